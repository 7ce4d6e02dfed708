/*
 * Carries one edit of an arrow's label as a before-and-after pair of text, position and width,
 * along with the arrow and an id. Every field is set once by the constructor and is only read
 * through getters, so a listener can read either state of the label.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeEvent;
import edu.cmu.argumentMap.util.UniqueId;

/**
 * an event that fires when the label on an arrow is edited, either
 * its location, text, or width. This class also provides the edited
 * text and old text, location, width, and old location, width.
 *
 */
public class ArrowNodeEditLabelEvent implements CanvasNodeEvent {
    /**
     * The arrow whose label changed. The id below is stored separately and is not read from this
     * node.
     */
    private ArrowNode arrowNode;
    private UniqueId id;
    private LogosStyledDoc oldLabelText;
    private LogosStyledDoc newLabelText;
    /**
     * Position and width are plain doubles, so each is one number, not a point or a rectangle.
     */
    private double oldLabelPosition;
    private double newLabelPosition;
    private double oldLabelWidth;
    private double newLabelWidth;

    public ArrowNodeEditLabelEvent(ArrowNode arrowNode,
                                   UniqueId id,
                                   LogosStyledDoc oldLabelText,
                                   LogosStyledDoc newLabelText,
                                   double oldLabelPosition,
                                   double newLabelPosition,
                                   double oldLabelWidth,
                                   double newLabelWidth) {
        this.arrowNode = arrowNode;
        this.id = id;
        this.oldLabelText = oldLabelText;
        this.newLabelText = newLabelText;
        this.oldLabelPosition = oldLabelPosition;
        this.newLabelPosition = newLabelPosition;
        this.oldLabelWidth = oldLabelWidth;
        this.newLabelWidth = newLabelWidth;
    }

    @Override
    public String toString() {
        // Gives a fixed name rather than any of the stored values.
        return "ArrowLabel edited";
    }

    public UniqueId getId() {
        return id;
    }

    public LogosStyledDoc getOldLabelText() {
        return oldLabelText;
    }

    public LogosStyledDoc getNewLabelText() {
        return newLabelText;
    }

    public double getOldLabelPosition() {
        return oldLabelPosition;
    }

    public double getNewLabelPosition() {
        return newLabelPosition;
    }

    public double getOldLabelWidth() {
        return oldLabelWidth;
    }

    public double getNewLabelWidth() {
        return newLabelWidth;
    }

    public ArrowNode getArrowNode() {
        return arrowNode;
    }
}
