/*
 * Draws a plain arrow plus a small light grey bar near its end. All geometry, hit tests and label
 * positions are forwarded to one PlainArrow held for the object's life; refreshShapes updates that
 * arrow and every query reads from it. The bar is painted only in the non-obscurable pass, after
 * the arrow itself.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes.arrowShapes;

import edu.cmu.argumentMap.util.ImageUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class NegativeArrow implements ArrowShape
{
  private PlainArrow arrow = new PlainArrow();
  private Image minus = ImageUtils.getImage(this, "-.png"); 
  
  public boolean intersects(final Rectangle2D rect)
  {
    return arrow.intersects(rect);    
  }

  public boolean contains(final Point point)
  {
    return arrow.contains(point);
  }
  
  public void refreshShapes(final Point2D fromPoint, final Shape from, final Point2D toPoint, final Shape to)
  {
    arrow.refreshShapes(fromPoint, from, toPoint, to); 
  }

  public double calcNewRelativePositionOfLabel(final double relPosition, final double dx, final double dy)
  {
    return arrow.calcNewRelativePositionOfLabel(relPosition, dx, dy);    
  }

  public double calcNewRelativePositionOfLabel(final Point2D p)
  {
    return getRelativePosition(p);
  }
  
  /**
   * Returns the relative position of p along the arrow, as computed
   * by the underlying plain arrow.
   * @param p The point to get the relative position on the line.
   * @return the relative position of p along the arrow
   */
  public double getRelativePosition(final Point2D p)
  {
    return arrow.getRelativePosition(p);
  }
  
  public double getTangetAngleAt(final double d)
  {
    return arrow.getTangetAngleAt(d);
  }
  
  public Point2D mapToAbsolutePosition(final double d)
  {
    return arrow.mapToAbsolutePosition(d);
  }

  /**
   * Maps p to a relative position and then back to a point, so the result lies on the arrow at p's
   * relative position instead of coming from PlainArrow.projectOntoArrow.
   */
  public Point2D projectOntoArrow(final Point2D p)
  {
    return mapToAbsolutePosition(getRelativePosition(p));
  }
  
  public void drawObscurable(final Graphics2D g)
  {
    arrow.drawObscurable(g);
  }
  
  public void drawNonObscurable(final Graphics2D g)
  {
    arrow.drawNonObscurable(g);
    // The 8 by 2 bar has its top-left corner at (m.x-5, m.y-2), so it spans x from m.x-5 to m.x+3
    // and y from m.y-2 to m.y. It is painted after the arrow so it sits on top.
    final Point2D m = arrow.findOffset(0.96, 8, false);
    g.setColor(Color.LIGHT_GRAY);
    g.fillRect((int) m.getX()-5,(int) m.getY()-5+3, 8, 2);
  }
}
