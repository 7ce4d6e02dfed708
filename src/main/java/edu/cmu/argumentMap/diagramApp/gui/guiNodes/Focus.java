package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.diagramApp.gui.types.CanvasNode;
import edu.cmu.argumentMap.diagramApp.gui.types.DiagramNode;
import edu.cmu.argumentMap.diagramApp.gui.types.MovableListener;
import edu.cmu.argumentMap.util.ImageUtils;
import edu.umd.cs.piccolo.nodes.PImage;

import java.awt.geom.Point2D;

/**
 * Image that marks the currently focused DiagramNode.
 */
public final class Focus extends PImage implements MovableListener {

    DiagramNode selectedNode;
    
    public Focus() {
        setImage(ImageUtils.getImage(this, "focus.png"));
        setPickable(false);
        // Starts fully transparent, and is unpickable so clicks reach the nodes underneath.
        setTransparency(0);
        selectedNode = null;
    }
    
    /**
     * Refocusing the same node (by identity) does nothing; passing null fades the image out.
     */
    public void focusOn(DiagramNode selectedNode, boolean quick) {
        if (selectedNode == this.selectedNode)return;
        this.selectedNode = selectedNode;
        if (this.selectedNode != null) {
            focus(quick);
        } else {
            setFocusVisible(false);
        }
    }
    
    public void canvasNodeIsMoving(CanvasNode node) {
        focus(true);
    }
    
    public void canvasNodeMoved(CanvasNode node, double endX, double endY, Double width) {
        focus(true);
    }
    
    private void setFocusVisible(boolean isVisible) {
        float trans = (isVisible)? 1f: 0f;
        // Fades over 100 ms.
        animateToTransparency(trans, 100);
    }
    
    private void focus(boolean quick) {
        // a watched node moving while no node is focused leaves the image hidden
        if (selectedNode == null) return;
        // Becomes opaque at once, with no fade.
        setTransparency(1);

        Point2D p = selectedNode.getGlobalFullBounds().getCenter2D();
        
        // center the focus image on the point
        double x = p.getX() - (getWidth() / 2);
        // Centres the image on the node; a 40x40 image on a node centred at (100,50) gets the
        // offset (80,30).
        double y = p.getY() - (getHeight() / 2);
        setOffset(x, y);
    }

}
