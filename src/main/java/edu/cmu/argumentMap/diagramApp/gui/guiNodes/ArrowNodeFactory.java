/*
 * Builds ArrowNode objects, choosing each arrow's drawn shape and colour from the logical type
 * held by its ArrowLogic. There are two entry points. newInstance starts a new arrow from a node,
 * leaving id, target and label null. getInstanceFromXml passes stored values through unchanged.
 * Both first check the source with checkFrom and the type with checkType, then map the type with
 * getArrowShape and getArrowColor. The logic argument must not be null, because getLogicalType()
 * is called on it before any check and would throw a NullPointerException.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.arrowShapes.ArrowShape;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.arrowShapes.NegativeArrow;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.arrowShapes.NoEdge;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.arrowShapes.PlainArrow;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.arrowShapes.PositiveArrow;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.arrowShapes.XEdge;
import edu.cmu.argumentMap.diagramApp.gui.logic.ArrowLogic;
import edu.cmu.argumentMap.diagramApp.gui.logic.LogicalArrowType;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.Objects;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.Supports;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.Correlation;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.Negative;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.None;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.Positive;
import edu.cmu.argumentMap.diagramApp.gui.types.ArrowTargetNode;
import edu.cmu.argumentMap.util.UniqueId;

import java.awt.Color;
import java.awt.geom.Point2D;

/**
 * Provides instances of ArrowNode
 */
public class ArrowNodeFactory {

    public static ArrowNode newInstance(ArrowTargetNode fromNode,
                                        ArrowLogic logic) {
        // A null fromNode fails here with IllegalArgumentException, because instanceof is false
        // for null.
        checkFrom(fromNode);
        checkType(logic.getLogicalType());

        // A node inside a joint reason may not start an arrow. The XML path below makes no such
        // check.
        if (fromNode.getParent() instanceof JointReasonNode) {
            String m = "from node is part of a joint reason, can't add arrow.";
            throw new IllegalArgumentException(m);
        }

        // Passes null for id, target, label text, label position and label width, so the new arrow
        // has only a source and a type.
        return new ArrowNode(null,
                             fromNode,
                             null,
                             getArrowShape(logic.getLogicalType()),
                             getArrowColor(logic.getLogicalType()),
                             logic,
                             null,
                             null,
                             null);
    }


    /**
     * fromNode and toNode are typed Object. The source must be an ArrowTargetNode or a Point2D,
     * and the target is passed on without any check here.
     */
    public static ArrowNode getInstanceFromXml(UniqueId id,
                                               Object fromNode,
                                               Object toNode,
                                               ArrowLogic logic,
                                               LogosStyledDoc label,
                                               Double labelPos,
                                               Double labelWidth) {
        checkFrom(fromNode);
        checkType(logic.getLogicalType());

        return new ArrowNode(id,
                             fromNode,
                             toNode,
                             getArrowShape(logic.getLogicalType()),
                             getArrowColor(logic.getLogicalType()),
                             logic,
                             label,
                             labelPos,
                             labelWidth);
    }

    /**
     * Accepts a node or a bare Point2D as the arrow's source. Anything else, including null,
     * throws IllegalArgumentException.
     */
    private static void checkFrom(Object fromObj) {
        if (!(fromObj instanceof ArrowTargetNode) &&
            !(fromObj instanceof Point2D)) {
            throw new IllegalArgumentException("from must be ArrowTargetNode " +
                                               "or Point2D");
        }
    }

    /**
     * Only null is rejected. A non-null type that matches no branch below still passes and gets a
     * null shape and a null colour.
     */
    private static void checkType(Object type) {
        if (type == null) {
            throw new IllegalArgumentException("type cannot be null");
        }
    }

    /**
     * @param type one of the arrow types in edu.cmu.argumentMap.diagramApp.gui.logic;
     *             any other type gives null.
     */
    private static ArrowShape getArrowShape(LogicalArrowType type) {
        // Supports and Objects both map to PlainArrow, so for those two types only the colour
        // tells them apart.
        if (type instanceof Positive) {
            return new PositiveArrow();
        }
        else if (type instanceof Negative) {
            return new NegativeArrow();
        }
        else if (type instanceof None) {
            return new XEdge();
        }
        else if (type instanceof Correlation) {
            return new NoEdge();
        }
        else if (type instanceof Supports) {
            return new PlainArrow();
        }
        else if (type instanceof Objects) {
            return new PlainArrow();
        }

        return null;
    }
   
    /**
     * Only Objects is red. For example, an Objects type gives PlainArrow in red, while Supports
     * gives PlainArrow in black. Any unlisted type returns null.
     */
    private static Color getArrowColor(LogicalArrowType type) {
        if (type instanceof Positive) {
            return Color.BLACK;
        }
        else if (type instanceof Negative) {
            return Color.BLACK;
        }
        else if (type instanceof None) {
            return Color.BLACK;
        }
        else if (type instanceof Correlation) {
            return Color.BLACK;
        }
        else if (type instanceof Supports) {
            return Color.BLACK;
        }
        else if (type instanceof Objects) {
            return Color.RED;
        }

        return null;
    }
}
