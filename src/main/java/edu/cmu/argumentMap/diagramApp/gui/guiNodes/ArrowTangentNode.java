/*
 * A small blue marker that stays centred on a point along an existing arrow. It is built from a
 * mouse event whose picked node must be an ArrowNode. It attaches an ArrowBarnacle at the event's
 * position on that arrow and recentres itself whenever the barnacle reports a move. The Source
 * methods it must provide do nothing, or return false or null, so the marker takes no part in
 * selection, cursors, menus or source naming.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.arrowShapes.ArrowHotSpot;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasCursorDelegate;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasMenuDelegate;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CursorListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.palette.Source;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.palette.SourceChangeListener;
import edu.cmu.argumentMap.diagramApp.gui.types.CanvasNode;
import edu.cmu.argumentMap.diagramApp.gui.types.DiagramNode;
import edu.cmu.argumentMap.diagramApp.gui.types.Mobility;
import edu.cmu.argumentMap.diagramApp.gui.types.PFullNode;
import edu.cmu.argumentMap.diagramApp.gui.types.SelectionListener;
import edu.cmu.argumentMap.util.UniqueId;
import edu.umd.cs.piccolo.event.PInputEvent;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.List;

public class ArrowTangentNode extends PFullNode implements Source {
    private UniqueId id;
    private ArrowHotSpot fromSpot;
    private ArrowHotSpot toSpot;
    private ArrowLabelNode2 label;
    private ArrowBarnacle barnacle;

    public ArrowTangentNode(PInputEvent event) {
        System.out.println("uh tangent...");
        // Any pick other than an ArrowNode is rejected before any state is set.
        if (!(event.getPickedNode() instanceof ArrowNode)) {
            throw new IllegalArgumentException("ArrowTangentNode needs " +
                                               "arrow");
        }

        ArrowNode an = (ArrowNode) event.getPickedNode();
        // The point is in the arrow's own coordinates, which is the frame the barnacle is given.
        Point2D p = event.getPositionRelativeTo(an);
        // The listener is an inner class, so reposition() reads this node's barnacle field.
        barnacle = new ArrowBarnacle(an,
                                     p,
                                     new BarnacleListener() {
            public void barnacleMoved(ArrowBarnacle barnacle) {
                reposition();
            }

            // When the barnacle is destroyed the marker is not moved or removed, so it stays where
            // it last was.
            public void barnacleDied(ArrowBarnacle barnacle) {
                // we don't care.
            }
        });

        // The size must be set before reposition() so that centring works on a 10x10 box. For
        // example, a barnacle at (50, 20) gives bounds (45, 15, 10, 10).
        setBounds(0, 0, 10, 10);
        setPaint(Color.BLUE);

        // Places the marker at the barnacle's starting point, because no move event has fired yet.
        reposition();
    }

    //
    // these methods are required by the Source interface,
    // but we don't need to use any of them.
    //

    public void setCanvasNodeListener(CanvasNodeListener cnl) {
    } // setCanvasNodeListener()

    public void setCanvasCursorListener(CanvasCursorDelegate cnl) {
    } // setCanvasCursorListener()

    public void setCanvasMenuDelegate(CanvasMenuDelegate md) {
    } // setCanvasMenuDelegate()

    public void addSelectionListener(SelectionListener sl) {
    } // addSelectionListener()

    public void removeSelectionListener(SelectionListener sl) {
    } // removeSelectionListener()

    public boolean isSelected() {
        return false;
    } // isSelected()

    public void setSelected(boolean isSelected, CanvasNode sourceNode) {
    } // setSelected()

    public void addCursorListener(CursorListener cl) {
    } // addCursorListener()

    public void removeCursorListener(CursorListener cl) {
    } // removeCursorListener()

    public Mobility getMobility() {
        return null;
    } // getMobility()

    public void setMobility(Mobility mobile) {
    } // setMobility()

    public void dissolve() {
    } // dissolve()

    public UniqueId getId() {
        return null;
    } // getId()

    public List<DiagramNode> getChildrenDiagramNodes() {
        return null;
    } // getChildrenDiagramNodes()

    /**
     * {@inheritDoc}.
     */
    public String getSourceName() {
        return null;
    } // getSourceName()

    public void addSourceChangeListener(SourceChangeListener sp) {
    } // addSourceChangeListener()

    public void removeSourceChangeListener(SourceChangeListener sp) {
    } // removeSourceChangeListener()

    ///////////////////////////////////////////////////////////////////////////
    // private utility methods
    ///////////////////////////////////////////////////////////////////////////

    private void reposition() {
        // Reads the barnacle's position twice, once for x and once for y, then moves this node's
        // bounds so their centre lies on that point.
        centerBoundsOnPoint(barnacle.getPosition().getX(),
                            barnacle.getPosition().getY());
    } // reposition()

} // class ArrowTangentNode
