/*
 * Draws the box being dragged out as a white rectangle with a black border, with a drop shadow
 * painted under it. The node's stored width and height include extra room for the shadow.
 * getBorder takes that room off again to give the rectangle itself, and each paint step draws
 * within that smaller area. The shadow image is rebuilt on every paint, so it follows the band as
 * it grows.
 */
package edu.cmu.argumentMap.diagramApp.gui.canvastools;

import edu.cmu.argumentMap.util.ResetGraphics;
import edu.cmu.argumentMap.util.Shadow;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/** 
 * A {@link PNode} that follows the mouse as the user pulls out a box.
 */
public class AddBoxRubberBand extends PNode {
  private Point2D startPoint;
  private boolean hasShadow = true;
  private Shadow shadow = new Shadow(5,Color.BLACK,0.5f);;
  private BufferedImage shadowImage;
  
  public void setStartPoint(Point2D p) { startPoint = p; }
  public Point2D getStartPoint() { return startPoint; }

  public boolean setWidth(double width) {
    // The shadow size is added to every width set, so the band can fit the shadow. For example, a
    // width of 60 with a shadow size of 5 stores 65, and getBorder later returns 60.
    return super.setWidth(width+shadow.getSize());
  }

  public boolean setHeight(double height) {
    return super.setHeight(height+shadow.getSize());
  }
  
  public Rectangle2D getBorder(){
    // The shadow room is taken off the stored size and the result truncated. For example, 65.7
    // minus 5 gives a border width of 60.
    return new Rectangle2D.Double(0,0,
        (int) (getWidth()-getShadowSize()),
        (int) (getHeight()-getShadowSize()));
  }
  
  /**
   * The whole box is always drawn at 0,0 in local coordinates.
   */
  protected void paint(PPaintContext paintContext) {
    super.paint(paintContext);
    Graphics2D g2 = paintContext.getGraphics();

    if (hasShadow){
      calcShadow();
      // The shadow is drawn first, so the fill and border painted next sit on top of it.
      g2.drawImage(shadowImage,0,0, null);
    }
    drawFill(g2);
    drawBorder(g2);
  }
  
  private void drawBorder(Graphics2D g2){
    ResetGraphics context = new ResetGraphics(g2);
    g2.setColor(Color.BLACK);
    g2.drawRect(0,0,(int)getBorder().getWidth(),(int)getBorder().getHeight());
    context.reset(g2);
  }
  
  private void drawFill(Graphics2D g2) {
    ResetGraphics context = new ResetGraphics(g2);
    g2.setColor(Color.WHITE);
    g2.fillRect(0,0,(int)getBorder().getWidth(),(int)getBorder().getHeight());
    context.reset(g2);
  }
  private final int getShadowSize(){
    return hasShadow?shadow.getSize():0;
  }
  private final void calcShadow(){
    //need always at least 1x1
    if (hasShadow){
      // BufferedImage rejects a zero or negative width or height. With a 60-wide border, the
      // buffer is 59 wide; a border width of 0 or 1 still gives a buffer 1 wide.
      int w = Math.max(1,(int)(this.getBorder().getWidth() - 1));
      int h = Math.max(1,(int)(this.getBorder().getHeight()- 1));
      BufferedImage buf = new BufferedImage(w,h,BufferedImage.TYPE_INT_RGB);
      drawFill((Graphics2D)buf.getGraphics());
      shadowImage = shadow.createDropShadow(buf);
    }
  }
  
}
