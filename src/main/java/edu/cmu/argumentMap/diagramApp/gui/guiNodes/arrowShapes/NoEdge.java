package edu.cmu.argumentMap.diagramApp.gui.guiNodes.arrowShapes;

import edu.cmu.argumentMap.util.Util;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Draws a dashed curve from node to node, with no arrow head on
 * the endpoints.
 */
public final class NoEdge implements ArrowShape
{
  /**
   * Outlines of the connected nodes. fromShape must be set before the curve is rebuilt.
   */
  private Shape fromShape;
  private Shape toShape;
  /**
   * Null until refreshShapes runs, and every query checks for that.
   */
  private CubicCurve2D curve;
  /**
   * end1 and end2 are where the curve leaves each node's bounding box. gap1 and gap2 are where it
   * crosses a radius-30 circle around that end, joined with the node.
   */
  private Point2D end1; //ends of curve
  private Point2D end2;
  private Point2D gap1;
  private Point2D gap2;
  
  public NoEdge()
  {
  }
  
  /**
   * Returns whether the arrow's curve intersects this rect (enlarged by a margin).
   * If the rect is 2x2 then this method returns true only if the rect's center
   * is within 10 pixels of the curve.
   * <p>
   * If the rect intersects the shape of the start or end node then this method returns false.
   * <p>
   * If the curve is null then this method returns false.
   * @param rect a Rectangle2D which could intersect this arrow.
   * @return whether this rect intersects the curve
   */
  public boolean intersects(final Rectangle2D rect)
  {
    if (curve == null) return false;
    // A hit inside either node doesn't count as a hit on the edge.
    if (fromShape != null && fromShape.intersects(rect)) return false;
    if (toShape != null && toShape.intersects(rect)) return false;
    
    final double extra = 10;
    
    // Grows the rect by 5 on every side: (10,10,2,2) becomes (5,5,12,12).
    final Rectangle2D newRect = new Rectangle2D.Double(rect.getX() - extra/2, rect.getY() - extra/2, rect.getWidth() + extra, rect.getHeight() + extra);
    
    final boolean intersectsArc = curve.intersects(newRect);
    // CubicCurve2D.intersects tests the area between the curve and its chord. A 2x2 rect is
    // treated as a click and must also land within 10 of the curve point at the click's relative
    // position, when the ends give one.
    if (intersectsArc && rect.getWidth() == 2 && rect.getHeight() == 2)
    {
     final Point2D click = new Point2D.Double(rect.getCenterX(), rect.getCenterY());
     final Point2D closestPointOnCurve = mapToArrow(click);
     return closestPointOnCurve == null || click.distance(closestPointOnCurve) < extra;
    }
    else 
    {
      return intersectsArc;
    }
  }

  public boolean contains(final Point p)
  {
    if (curve == null) return false;
    if (fromShape != null && fromShape.contains(p)) return false;
    if (toShape != null && toShape.contains(p)) return false;
    // Like intersects, this tests the area the curve encloses with its chord, not the stroke
    // alone.
    return curve.contains(p);
  }

  /**
   * from must not be null, because the rebuild reads its bounds. If to is null, end2 and gap2 keep
   * their earlier values.
   */
  public void refreshShapes(final Point2D fromPoint, final Shape from, final Point2D toPoint, final Shape to)
  {
    fromShape = from;
    toShape = to;
    refreshShapes(new Line2D.Double(fromPoint, toPoint));
  }

  /**
   * It's like trying to take a relative position along the line, adding 
   * the x and y position of the label (in relation with this relative)
   * to it and then re-projecting the point onto the edge and determining 
   * the new relative position along the edge
   */
  public double calcNewRelativePositionOfLabel(final double relPosition, final double dx, final double dy)
  {
    // Works on the chord between end1 and end2, which must already be set, not on the curve's own
    // endpoints.
    final Line2D line = new Line2D.Double(end1, end2);
    final Point2D p1 = Line.lerp(line, relPosition);
    final Point2D p2 = new Point2D.Double(p1.getX() +dx, p1.getY() + dy);
    return Line.projectOntoRelativePositionAlongLine(p2, line);
  }

  public double calcNewRelativePositionOfLabel(final Point2D p)
  {
    return -1;
  }
  
  /**
   * Projects a point onto the straight line between the curve's ends
   * and returns the point on the curve at that relative position.
   * @param p the point to project onto the curve
   * @return a point on the curve near the projection of p, or null if none was found
   */
  public Point2D mapToArrow(final Point2D p)
  {
    // The position comes from the chord between the ends, so the result is the curve point at that
    // fraction. It isn't always the curve point nearest p.
    if (end1 == null || end2 == null) return null;
    final Line2D line = new Line2D.Double(end1, end2);
    final double d = translatePointToDistanceAlongCurve(p, line);
    return getPointAlongCurve(curve, d);
  }
  
  /**
   * Returns a number on the interval [0, 1] which denotes
   * the relative position of the projection of p on the straight
   * line between the two ends of the curve.
   * <p>
   * If p is null or the ends are not known then -1 will be returned.
   * @param p The point to get the relative position on the line.
   * @return A value between [0, 1] denoting the relative position of p
   * along the line between the ends
   */
  public double getRelativePosition(final Point2D p)
  {
    if (p == null) return -1;
    if (end1 == null || end2 == null) return -1;
    
    final Line2D line = new Line2D.Double(end1, end2);
    return translatePointToDistanceAlongCurve(p, line);
  }
  
  public double getTangetAngleAt(final double d)
  {
    return -Util.getAngle(Bezier.findTangentAlongBezier(curve, d)); 
  }
  
  public Point2D mapToAbsolutePosition(final double d)
  {
    // Positions outside [0, 1] give null instead of being clamped.
    if (d < 0 || d > 1) return null;
    return getPointAlongCurve(curve, d);
  }

  public Point2D projectOntoArrow(final Point2D p)
  {
    return Bezier.findClosestPointAlongCurve(curve, p);
  }

  public void drawObscurable(final Graphics2D g)
  {
    // Needs a clip on g, because Area is built from it. The original clip is put back at the end.
    final Shape startClip = g.getClip(); 
    final Area curveClip = new Area(g.getClip());
    // Removing the node areas keeps the dashes from being drawn over the nodes.
    if (fromShape != null) curveClip.subtract(new Area(fromShape));
    if (toShape != null) curveClip.subtract(new Area(toShape));
    
    if (toShape != null)
    {
      // Keeps only the parts of the curve within 30 of each end, so the edge is drawn as two short
      // stubs.
      double r = 30;
      if (end1 != null && end2 != null)
      {
        final Ellipse2D circle1 = new Ellipse2D.Double(end1.getX() - r, end1.getY() - r, r*2, r*2);
        final Ellipse2D circle2 = new Ellipse2D.Double(end2.getX() - r, end2.getY() - r, r*2, r*2);
        final Area endCircles = new Area(circle1);
        endCircles.add(new Area(circle2));
        curveClip.intersect(endCircles);
        
        r = 5;
        if (gap1 != null && gap2 != null)
        {
          final Ellipse2D smallCircle1 = new Ellipse2D.Double(gap1.getX() - r, gap1.getY() - r, r*2, r*2);
          final Ellipse2D smallCircle2 = new Ellipse2D.Double(gap2.getX() - r, gap2.getY() - r, r*2, r*2);
          final Area gapCircles = new Area(smallCircle1);
          gapCircles.add(new Area(smallCircle2));
          
          // The full circles are drawn through discs of radius 5 around the gap points, leaving
          // only short arcs where the curve crosses each circle.
          final Area endPointClip = new Area(g.getClip());
          endPointClip.intersect(gapCircles);
          g.setClip(endPointClip);
          
          g.draw(circle1);
          g.draw(circle2);
        }
      }
    }
    
    // Replaces the small-disc clip set above. curveClip was built from the clip as it stood before
    // that.
    g.setClip(curveClip);
    // Dashes are 5 on and 5 off. The stroke is then set to a default BasicStroke, not to the one g
    // had before.
    final float [] dash = { 5, 5 };
    g.setStroke(new BasicStroke(1f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10f, dash, 0f));
    g.draw(curve);
    g.setStroke(new BasicStroke());
    g.setClip(startClip);
  }
  
  public void drawNonObscurable(final Graphics2D g)
  {
  }
  
  /**
   * Rebuilds the curve between the start and end of the given line and
   * recomputes its ends and gaps at the from and to shapes.
   * 
   * @param pp the line that contains the from and to points used to create the curve
   */
  private void refreshShapes(final Line2D pp)
  {
    // Control points sit 40 from each end at plus and minus 45 degrees to the line, so the curve
    // bows to one side. For (0,0) to (200,0) they are about (28.3,28.3) and (171.7,28.3).
    final double dist = 40;
    final double controlAngle = Math.PI/4;
    
    final Point2D p1 = pp.getP1();
    final Point2D p2 = pp.getP2();
    
    final double lineAngle = calcLineAngle(p1, p2);
    
    curve = new CubicCurve2D.Double(p1.getX(), p1.getY(), 
                                      dist * Math.sin(lineAngle + controlAngle) + p1.getX(), 
                                      dist * Math.cos(lineAngle + controlAngle) + p1.getY(),
                                      
                                      dist * Math.sin(lineAngle - controlAngle) + p2.getX(), 
                                      dist * Math.cos(lineAngle - controlAngle) + p2.getY(), 
                                                        p2.getX(), p2.getY());
    
    // end2 and gap2 are only updated when end1 was found.
    end1 = findEnd(fromShape.getBounds(), (CubicCurve2D) curve.clone());
    if (end1 != null)
    {
      gap1 = findGap(fromShape, end1, 30, (CubicCurve2D) curve.clone());
      if (toShape != null)
      {
        end2 = findEnd(toShape.getBounds(), (CubicCurve2D) curve.clone());
        gap2 = findGap(toShape, end2, 30, (CubicCurve2D) curve.clone());
      }
    }
    else
    {
      System.out.println("say! hey!");
    }
  }
  
  /**
   * Finds the relative position along the given line of the projection
   * of the point p onto that line, measured from the line's start.
   * 
   * @param p the point that is to be projected onto the line
   * @param line the line to translate against
   * @return the relative position along the segment, clamped to [0, 1]
   */
  static double translatePointToDistanceAlongCurve(final Point2D p, final Line2D line)
  {
    if (p != null && line != null)
    {
      // By Pythagoras, the distance from the start is sqrt(hyp^2 - h^2). For the line
      // (0,0)-(100,0) and p at (30,40): hyp 50, h 40, d 30, result 0.3.
      final double length = Point2D.distance(line.getX2(), line.getY2(), line.getX1(), line.getY1());
      final double hyp = Point2D.distance(line.getX1(), line.getY1(), p.getX(), p.getY());
      // ptSegDist measures to the segment, so a point behind the start gives h equal to hyp and d
      // of 0.
      final double h = line.ptSegDist(p);
      final double d = Math.sqrt(Math.pow(hyp, 2) - Math.pow(h, 2));
      final double pc = d/length;
      
      return Math.max(0, Math.min(1, pc));
    }
    else
    {
      throw new IllegalArgumentException();
    }
  }
  
  /**
   * Returns a point (x, y) on the bezier curve found by subdividing the curve
   * until its relative position is close to the given distance.
   * @param cu the curve to search
   * @param distance the relative position at which 
   * the desired point lies (that is valid domain is from 0..1)
   * @return the xy-coords of the position which is at distance along the curve
   * or null if cu is null or distance was invalid
   */
  private Point2D getPointAlongCurve(CubicCurve2D cu, double distance)
  {
    if (cu == null) return null;
    if (distance < 0 || distance > 1) return null;
    
    // Clamps to the part of the curve between end1 and end2, outside the nodes.
    final double min = getRelativePosition(end1);
    final double max = getRelativePosition(end2);
    distance = Math.max(min, Math.min(max, distance));
    
    final CubicCurve2D left = new CubicCurve2D.Double();
    final CubicCurve2D right = new CubicCurve2D.Double();
    // Bisects by parameter. The first midpoint is at t 0.5, and each pass keeps the half toward
    // the target. It stops within 0.01 or after 10 more halvings.
    cu.subdivide(left, right);
    
    Point2D m = left.getP2();
    double pos = getRelativePosition(m);
    for (int i = 0; Math.abs(pos - distance) > 0.01 && i < 10; i++)
    {
      cu = distance >= pos ? right : left;
      cu.subdivide(left, right);
      m = left.getP2();
      pos = getRelativePosition(m);
      if (pos < 0 || 1 < pos) return null;
    }
    return m;
  }
  
  
  /**
   * Returns a point on the intersection of the curve and the rectangle or null if 
   * there is no intersection or both ends of the curve lie within the rectangle.
   * <p>
   * Returns null if cur or r is null.
   * @param r the bounds to intersect with the curve
   * @param cur the curve
   * @return the point at which the curve intersects the rectangle, or null
   */
  static Point2D findEnd(final Rectangle r, final CubicCurve2D cur)
  {
    if (cur == null || r == null) return null;
    if (r.contains(cur.getP1()) && r.contains(cur.getP2())) return null;
    if (!cur.intersects(r)) return null;
    
    CubicCurve2D cu;
    // Orients the curve to start at P1 when P1 is inside r, and otherwise at P2.
    if (r.contains(cur.getP1()))
    {
      cu = new CubicCurve2D.Double(cur.getX1(), cur.getY1(), cur.getCtrlX1(), cur.getCtrlY1(), cur.getCtrlX2(), cur.getCtrlY2(), cur.getX2(), cur.getY2()); 
    }
    else
    {
      cu = new CubicCurve2D.Double(cur.getX2(), cur.getY2(), cur.getCtrlX2(), cur.getCtrlY2(), cur.getCtrlX1(), cur.getCtrlY1(), cur.getX1(), cur.getY1());
    }
    
    final CubicCurve2D left = new CubicCurve2D.Double();
    final CubicCurve2D right = new CubicCurve2D.Double();
    
    // Keeps the half that touches r without lying wholly inside it, which holds the boundary
    // crossing, until the piece is within 1 px on each axis.
    while (Math.abs(cu.getX1() - cu.getX2()) > 1 || Math.abs(cu.getY1() - cu.getY2()) > 1)
    {
      cu.subdivide(left, right);
      
      if ( left.intersects(r) && !r.contains(left.getBounds2D()))
      {
        cu = left;
      }
      else if ((right.intersects(r) && !r.contains(right.getBounds2D())))
      {
        cu = right;
      }
      else
      {
        System.out.println("huh????");
        // Neither half straddles the edge of r, so a point from whichever half touches r is
        // returned.
        if (left.intersects(r))
        {
          return left.getP2();
        }
        else if (right.intersects(r))
        {
          return right.getP1();
        }
        
        return left.getP1();
      }
    }
    
    // Returns the piece's endpoint that lies outside r.
    return (r.contains(cu.getP1())) ? cu.getP2() : cu.getP1();
  }
  
  
  /**
   * Returns the point at which the curve crosses the boundary of the union
   * of the shape and a circle of radius rad around end, or null if neither
   * end of the curve lies within that union.
   * <p>
   * Returns null if a parameter is null.
   * 
   * @param r the shape
   * @param end the center of the circle
   * @param rad the radius of the circle
   * @param cu a CubicCurve2D 
   * @return the point at which the curve crosses the boundary, or null
   */
  private static Point2D findGap(final Shape r, final Point2D end, final double rad, CubicCurve2D cu)
  {
    if (r == null || end == null || cu == null) return null;
    
    // The region is the node joined with a circle of radius rad around end. The curve's crossing
    // of its boundary is sought.
    final Ellipse2D cir = new Ellipse2D.Double(end.getX() - rad, end.getY() - rad, rad*2, rad*2);
    final Area circle = new Area(cir);
    circle.add(new Area(r));
    
    if (circle == null || cu == null) return null;
    if (!circle.contains(cu.getP1()) && !circle.contains(cu.getP2())) return null;
    
    final CubicCurve2D left = new CubicCurve2D.Double();
    final CubicCurve2D right = new CubicCurve2D.Double();
   
    // Bisects toward the half whose endpoints differ in containment, until the piece spans at most
    // 1 px on each axis.
    while (Math.abs(cu.getX1() - cu.getX2()) > 1 || Math.abs(cu.getY1() - cu.getY2()) > 1)
    {
      cu.subdivide(left, right);
      if (circle.contains(left.getP1()) != circle.contains(left.getP2()))
      {
        cu = left;
      }
      else if (circle.contains(right.getP1()) != circle.contains(right.getP2()))
      {
        cu = right;
      }
      else
      {
        if (circle.contains(left.getP1()) && circle.contains(left.getP2()))
        {
          return left.getP2();
        }
        else if (circle.contains(right.getP1()) && circle.contains(right.getP2()))
        {
          return right.getP1();
        }
        
        return null;
      }
    }
    
    // Returns the endpoint that lies outside the region.
    return (circle.contains(cu.getP1()) ? cu.getP2() : cu.getP1()); 
  }
  
  /**
   * Finds the angle of the line from fromPoint to toPoint, in radians
   * in the range [0, 2pi).
   * @param fromPoint the start point of the line
   * @param toPoint the end point of the line
   * @return the angle of the line in radians
   */
  private static double calcLineAngle(final Point2D fromPoint, final Point2D toPoint)
  {
    final double dy = toPoint.getY() - fromPoint.getY();
    final double dx = toPoint.getX() - fromPoint.getX();
    // y is flipped so angles count upward on screen. Toward (10,-10) gives pi/4, and toward
    // (10,10) gives 7pi/4.
    final double atan = Math.atan(dy/dx);
    if (dx > 0) 
    {
      if (dy <= 0) // Q1
      {
        return Math.abs(atan);
      }
      else // Q4
      {
        return 2*Math.PI - atan;
      }
    }
    else
    {
      // The atan above is unused here. A zero-length line (dx and dy both 0) returns 3pi/2.
      if (dx == 0) return dy < 0 ? Math.PI/2 : 3*Math.PI/2;
      
      if (dy < 0) // Q2
      {
        return Math.PI - atan;
      }
      else // Q3
      {
        return Math.abs(atan) + Math.PI;
      }
    }
  }
}
