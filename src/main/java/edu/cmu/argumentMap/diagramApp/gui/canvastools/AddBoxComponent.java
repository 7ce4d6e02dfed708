/*
 * Turns a drag over the paper into a box request using a rubber band that the constructor hides
 * and adds to the canvas. The first drag over a PaperNode shows the band at the pointer and
 * remembers that point as the anchor. Later drags stretch the band between the anchor and the
 * pointer. Each release passes the band's offset and size to the AddBoxListener, then hides the
 * band and zeroes it for the next drag.
 */
package edu.cmu.argumentMap.diagramApp.gui.canvastools;

import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.PaperNode;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PInputEvent;

import java.awt.geom.Point2D;

public class AddBoxComponent {
  private AddBoxRubberBand lasso;
  private AddBoxListener listener;
  
  public AddBoxComponent(Canvas canvas, AddBoxListener listener) {
    this.listener = listener;
    lasso = new AddBoxRubberBand();
    lasso.setVisible(false);
    canvas.addChild(lasso);
  }
  
  public void mouseDraggedOnCanvas(PInputEvent event) {
    PNode pn = event.getPickedNode();
    // Drags whose picked node is not a PaperNode leave the band as it is.
    if (pn instanceof PaperNode) {
      if (lasso == null) return;
      if (!lasso.getVisible()) {
        lasso.setWidth(0);
        lasso.setHeight(0);
        lasso.setOffset(event.getPosition());
        lasso.setStartPoint(event.getPosition());
        lasso.setVisible(true);
      } else{
        Point2D p1 = lasso.getStartPoint();
        Point2D p2 = event.getPosition();
        // The offset takes the smaller coordinate on each axis, so dragging up or left still gives
        // a positive size. For example, anchor (100,50) and pointer (40,80) give offset (40,50),
        // width 60 and height 30.
        lasso.setOffset(Math.min(p1.getX(),p2.getX()),Math.min(p1.getY(),p2.getY()));
        lasso.setWidth(java.lang.Math.abs(p1.getX()-p2.getX()));
        lasso.setHeight(java.lang.Math.abs(p1.getY()-p2.getY()));
      }
    }
  }

  public void mouseReleasedOnCanvas(PInputEvent event) {
    if (lasso == null) return;
    
    listener.boxAddRequested(lasso.getXOffset(), lasso.getYOffset(), 
        lasso.getWidth(), lasso.getHeight());
    
    lasso.setVisible(false);
    lasso.setWidth(0);
    lasso.setHeight(0);
  }
}
