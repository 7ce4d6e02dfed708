/*
 * Builds a filled-triangle arrow head at the end of a line and answers every java.awt.Shape query
 * by forwarding it to that triangle's path. A placeholder triangle is made when the object is
 * created. Each refresh(Line2D) replaces the path with one whose tip is the line's end point, so
 * queries see the most recently refreshed triangle.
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

/**
 * A Shape whose queries all go to one triangle path. Each instance holds its own path, so refresh
 * changes only the shape this instance reports.
 */
public final class ArrowHead implements Shape
{
  private Shape arrowHead;
	
	{
		// Runs on construction so arrowHead is never null, letting the forwarded Shape methods
		// work before the first refresh.
		final int headHeight = 10;
		final int headWidth = 10;
		final double [] xs = {0, headHeight, 0};
		final double [] ys = {headWidth, headWidth/2.0, headWidth};
		arrowHead = createPolygon(xs, ys);
	}
  
  public void refresh(Line2D pp)
  {
    final int headHeight = 10;
    final int headWidth = 10;
    
    // The end point is truncated to whole pixels, so the tip sits on an integer coordinate even
    // when the line ends at a fraction.
    final Point p2 = new Point ((int)pp.getP2().getX(), (int) pp.getP2().getY());
    
    final int x2 = (int)p2.getX();
    final int y2 = (int)p2.getY();
    final double theta = Util.getAngle(pp);
    final double dx = Math.cos(theta);
    final double dy = Math.sin(theta);

    // The base centre lies headHeight back from the tip along the line's direction, and the two
    // base corners sit half of headWidth to either side of it at right angles. For theta 0 and tip
    // (x2, y2) the points are (x2, y2), (x2-10, y2+5) and (x2-10, y2-5).
    final double x2noArrow = x2 - dx*headHeight;
    final double y2noArrow = y2 + dy*headHeight;
    final double dyArrow = dy*headWidth/2.0;
    final double dxArrow = dx*headWidth/2.0;

    final double [] xHeadPoints = {x2, x2noArrow + dyArrow, x2noArrow - dyArrow};
    final double [] yHeadPoints = {y2, y2noArrow + dxArrow, y2noArrow - dxArrow};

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
  
  private static Shape createPolygon(final double [] xpoints, final double [] ypoints)
  {
    final GeneralPath path = createPolylinePath(xpoints, ypoints);

    // Closing the path joins the last vertex back to the first, giving a closed triangle outline.
    path.closePath();

    return path;
  }
  
  /**
   * Joins the points in order from the first. Both arrays must be non-empty, ypoints must be at
   * least as long as xpoints, and coordinates are narrowed to float.
   */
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
