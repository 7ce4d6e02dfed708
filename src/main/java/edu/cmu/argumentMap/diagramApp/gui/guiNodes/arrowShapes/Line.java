package edu.cmu.argumentMap.diagramApp.gui.guiNodes.arrowShapes;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Geometry on straight line segments, shared by the arrow shapes. Relative positions are fractions
 * along the segment, 0 at P1 and 1 at P2. Angles follow {@link Polar#calcLineAngle(Point2D, Point2D)}:
 * radians, growing counterclockwise on screen.
 */
public final class Line {
	
	/**
	 * Points closer than this are treated as the same point, so a crossing at a corner of a
	 * rectangle is reported once.
	 */
	private static final double SAME_POINT = 1e-9;
	
	private Line() {
	}
	
//===================================================================================================
	
	/**
	 * Returns the point at the given relative position along the line. t is not clamped, so values
	 * outside 0 to 1 extrapolate past the ends: for (0,0)-(10,20) and t 0.5 this gives (5,10).
	 * @param line The line to map along
	 * @param t The relative position, 0 at P1 and 1 at P2
	 * @return A new point
	 */
	public static Point2D lerp(final Line2D line, final double t) {
		checkLine(line);
		return new Point2D.Double(line.getX1() + t * (line.getX2() - line.getX1()), 
			line.getY1() + t * (line.getY2() - line.getY1()));
	}
	
	/**
	 * Projects p onto the line and returns the relative position of the projection, clamped to
	 * [0, 1]. For the line (0,0)-(100,0) and p at (30,40) this is 0.3; a point behind P1 gives 0 and
	 * one past P2 gives 1.
	 * @param p The point to project
	 * @param line The line to project onto
	 * @return The relative position of the projection, from 0 to 1
	 */
	public static double projectOntoRelativePositionAlongLine(final Point2D p, final Line2D line) {
		return NoEdge.translatePointToDistanceAlongCurve(p, line);
	}
	
	/**
	 * Returns the points where the segment crosses the edges of the rectangle, ordered along the
	 * line from P1. The list is empty when the segment misses the edges, including when it lies
	 * wholly inside the rectangle. Where the segment runs along an edge, the ends of the shared
	 * part are returned. A crossing at a corner is returned once.
	 * @param r The rectangle whose edges are tested
	 * @param line The segment
	 * @return A new, modifiable list of new points; never null
	 */
	public static List<Point2D> findIntersectionsWithRectangle(final Rectangle2D r, final Line2D line) {
		checkLine(line);
		if (r == null) {
			throw new IllegalArgumentException("r is null");
		}
		List<Point2D> points = new ArrayList<Point2D>();
		double minX = r.getMinX();
		double maxX = r.getMaxX();
		double minY = r.getMinY();
		double maxY = r.getMaxY();
		
		// Left and right edges, then top and bottom.
		addCrossings(points, line, minX, true, minY, maxY);
		addCrossings(points, line, maxX, true, minY, maxY);
		addCrossings(points, line, minY, false, minX, maxX);
		addCrossings(points, line, maxY, false, minX, maxX);
		
		final Point2D start = line.getP1();
		Collections.sort(points, new Comparator<Point2D>() {
			public int compare(final Point2D a, final Point2D b) {
				return Double.compare(a.distanceSq(start), b.distanceSq(start));
			}
		});
		
		List<Point2D> distinct = new ArrayList<Point2D>();
		for (Point2D p : points) {
			if (distinct.isEmpty() || distinct.get(distinct.size() - 1).distance(p) > SAME_POINT) {
				distinct.add(p);
			}
		}
		return distinct;
	}
	
	/**
	 * Finds the point at the given distance to the side of the line, beside the point at relative
	 * position t. Right and left are as seen on screen when travelling from P1 to P2, so for a
	 * rightward line (0,0)-(100,0), t 0.5 and rise 8, the right-hand point is (50,8), below the line,
	 * and the left-hand one is (50,-8). A line of zero length points down, as its angle is 3*PI/2.
	 * @param line The line to offset from
	 * @param t Relative position of the point along the line; not clamped
	 * @param rise Distance in pixels between the point and the line; a negative rise changes side
	 * @param isToRight Whether the point lies to the right of the line
	 * @return The offset point
	 */
	public static Point2D findOffset(final Line2D line, final double t, final int rise, 
		final boolean isToRight) {
		
		Point2D base = lerp(line, t);
		// A quarter turn clockwise from the line's direction is its right-hand side; a quarter turn
		// counterclockwise is its left.
		double angle = Polar.calcLineAngle(line.getP1(), line.getP2()) 
			+ (isToRight ? -Math.PI / 2 : Math.PI / 2);
		// Minus on y because the angle grows counterclockwise on screen while y grows downward, as in
		// Polar.toCartesian.
		return new Point2D.Double(base.getX() + rise * Math.cos(angle), 
			base.getY() - rise * Math.sin(angle));
	}
	
	/**
	 * Returns the straight-line distance between the two points.
	 */
	public static double getDistance(final Point2D p1, final Point2D p2) {
		if (p1 == null || p2 == null) {
			throw new IllegalArgumentException("point is null");
		}
		return p1.distance(p2);
	}
	
//===================================================================================================
	
	/**
	 * Adds the points where the segment meets one edge of a rectangle. The edge lies on x = at when
	 * isVertical, otherwise on y = at, and spans from to to along the other axis.
	 */
	private static void addCrossings(final List<Point2D> points, final Line2D line, final double at, 
		final boolean isVertical, final double from, final double to) {
		
		// Swapping the axes for horizontal edges lets one piece of code handle both.
		double a1 = isVertical ? line.getX1() : line.getY1();
		double b1 = isVertical ? line.getY1() : line.getX1();
		double a2 = isVertical ? line.getX2() : line.getY2();
		double b2 = isVertical ? line.getY2() : line.getX2();
		double da = a2 - a1;
		
		if (da == 0) {
			// Parallel to the edge: only a segment lying on the edge's line meets it, along the part
			// the two share.
			if (a1 == at) {
				double low = Math.max(Math.min(b1, b2), from);
				double high = Math.min(Math.max(b1, b2), to);
				if (low <= high) {
					points.add(makePoint(at, low, isVertical));
					points.add(makePoint(at, high, isVertical));
				}
			}
		}
		else {
			double s = (at - a1) / da;
			if (0 <= s && s <= 1) {
				double b = b1 + s * (b2 - b1);
				if (from <= b && b <= to) {
					points.add(makePoint(at, b, isVertical));
				}
			}
		}
	}
	
	private static Point2D makePoint(final double a, final double b, final boolean isVertical) {
		return isVertical ? new Point2D.Double(a, b) : new Point2D.Double(b, a);
	}
	
	private static void checkLine(final Line2D line) {
		if (line == null) {
			throw new IllegalArgumentException("line is null");
		}
	}
}
