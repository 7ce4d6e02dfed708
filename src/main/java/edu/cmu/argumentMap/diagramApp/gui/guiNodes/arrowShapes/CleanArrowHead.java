/*
 * Builds an open arrow head, two strokes meeting at the tip of a line, and forwards every
 * java.awt.Shape query to that path. refresh(Line2D) must run before any query: the path starts
 * null, so each query throws NullPointerException until then.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes.arrowShapes;

import edu.cmu.argumentMap.util.Util;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class CleanArrowHead implements Shape
{
  /**
   * Depth from the tip back to the base line; half of headWidth sets how far each barb spreads
   * sideways.
   */
  private int headHeight = 5;
  private int headWidth = 10;
  private Shape arrowHead;
  
  public void refresh(final Line2D pp)
  {
    final Point p2 = new Point ((int)pp.getP2().getX(), (int) pp.getP2().getY());
    
    final int x2 = (int)p2.getX();
    final int y2 = (int)p2.getY();
    final double theta = Util.getAngle(pp);
    final double dx = Math.cos(theta);
    final double dy = Math.sin(theta);
    
    // With theta 0 and tip (x2, y2), the base centre is (x2-5, y2), and the points come out as
    // (x2-5, y2-5), then the tip, then (x2-5, y2+5).
    final double x2noArrow = x2 - dx*headHeight;
    final double y2noArrow = y2 + dy*headHeight;
    final double dyArrow = dy*headWidth/2.0;
    final double dxArrow = dx*headWidth/2.0;
    
    // The tip is the middle point, so the unclosed path runs barb, tip, barb and strokes as a V
    // with no base.
    final double [] xHeadPoints = {x2noArrow - dyArrow, x2, x2noArrow + dyArrow};
    final double [] yHeadPoints = {y2noArrow - dxArrow, y2, y2noArrow + dxArrow};
    
		arrowHead = createPolygon(xHeadPoints, yHeadPoints);
  }
  
	public Rectangle2D getBounds2D()
	{
		return arrowHead.getBounds2D();
	}
  
	public boolean contains(final double x, final double y)
	{
		return arrowHead.contains(x, y);
	}
  
	public boolean contains(final Point2D point2D)
	{
		return arrowHead.contains(point2D);
	}
  
  public boolean intersects(final double x, final double y, final double w, final double h)
	{
		return arrowHead.intersects(x, y, w, h);
	}
  
  public boolean intersects(final Rectangle2D rect)
  {
  	return arrowHead.intersects(rect);
  }
  
  public PathIterator getPathIterator(final AffineTransform affineTransform)
  {
  	return arrowHead.getPathIterator(affineTransform);
  }
  
  public PathIterator getPathIterator(final AffineTransform affineTransform, final double flatness)
	{
		return arrowHead.getPathIterator(affineTransform, flatness);
	}
  
	public boolean contains(final double x, final double y, final double w, final double h)
	{
		return arrowHead.contains(x, y, w, h);
	}
  
	public boolean contains(final Rectangle2D rectangle2D)
	{
		return arrowHead.contains(rectangle2D);
	}
  
	public Rectangle getBounds()
	{
		return arrowHead.getBounds();
	}
  
  /**
   * The path is left open here; area queries such as contains still treat it as closed, following
   * the Path2D rule.
   */
  private static Shape createPolygon(final double [] xpoints, final double [] ypoints)
  {
    final GeneralPath path = createPolylinePath(xpoints, ypoints);

    return path;
  }
  
  private static GeneralPath createPolylinePath(final double [] xpoints, final double [] ypoints)
  {
  
    final GeneralPath path = new GeneralPath();
    
    path.moveTo((float) xpoints[0], (float) ypoints[0]);
    
    for (int i = 1; i < xpoints.length; i++)
    {
      path.lineTo((float) xpoints[i], (float) ypoints[i]);
    }
    
    return path;
  }
}
