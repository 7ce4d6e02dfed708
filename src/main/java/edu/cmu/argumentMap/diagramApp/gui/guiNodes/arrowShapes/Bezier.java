package edu.cmu.argumentMap.diagramApp.gui.guiNodes.arrowShapes;

import java.awt.geom.CubicCurve2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Geometry on cubic bezier curves, shared by the curved edges. A relative position t along a curve
 * is the curve's own parameter: 0 at P1, 1 at P2, and 0.5 at the point where
 * {@link CubicCurve2D#subdivide(CubicCurve2D, CubicCurve2D) subdivide} splits it. Angles and the
 * sense of right and left are those of {@link Line}.
 */
public final class Bezier {
	
	/**
	 * Number of even steps in t at which the curve is sampled before the closest point is refined.
	 */
	private static final int SAMPLES = 100;
	/**
	 * Number of golden-section steps that refine the closest sample; each keeps 0.618 of the interval.
	 */
	private static final int REFINEMENTS = 50;
	
	private Bezier() {
	}
	
//===================================================================================================
	
	/**
	 * Returns the point on the curve closest to p.
	 * @param c The curve
	 * @param p The point to project onto the curve
	 * @return A new point on the curve, or null if c or p is null
	 * @see #findClosestRelativePositionAlongCurve(CubicCurve2D, Point2D)
	 */
	public static Point2D findClosestPointAlongCurve(final CubicCurve2D c, final Point2D p) {
		if (c == null || p == null) {
			return null;
		}
		return findPointAlongBezier(c, findClosestRelativePositionAlongCurve(c, p));
	}
	
	/**
	 * Returns the relative position t of the point on the curve closest to p. The curve is sampled at
	 * 100 even steps in t, and the best sample is refined between its neighbours.
	 * @param c The curve
	 * @param p The point to project onto the curve
	 * @return A value from 0 to 1, or -1 if c or p is null
	 */
	public static double findClosestRelativePositionAlongCurve(final CubicCurve2D c, final Point2D p) {
		if (c == null || p == null) {
			return -1;
		}
		int best = 0;
		double bestDist = Double.MAX_VALUE;
		for (int i = 0; i <= SAMPLES; i++) {
			double d = distanceSq(c, (double) i / SAMPLES, p);
			if (d < bestDist) {
				bestDist = d;
				best = i;
			}
		}
		
		// Golden-section search between the neighbouring samples, where the distance has one minimum
		// unless the curve bends sharply within a hundredth of its length.
		final double ratio = (Math.sqrt(5) - 1) / 2;
		double lo = Math.max(0, (best - 1.0) / SAMPLES);
		double hi = Math.min(1, (best + 1.0) / SAMPLES);
		double a = hi - ratio * (hi - lo);
		double b = lo + ratio * (hi - lo);
		double da = distanceSq(c, a, p);
		double db = distanceSq(c, b, p);
		for (int i = 0; i < REFINEMENTS; i++) {
			if (da <= db) {
				hi = b;
				b = a;
				db = da;
				a = hi - ratio * (hi - lo);
				da = distanceSq(c, a, p);
			}
			else {
				lo = a;
				a = b;
				da = db;
				b = lo + ratio * (hi - lo);
				db = distanceSq(c, b, p);
			}
		}
		double t = (lo + hi) / 2;
		// Never worse than the best sample, which also keeps the exact ends reachable.
		return distanceSq(c, t, p) <= bestDist ? t : (double) best / SAMPLES;
	}
	
	/**
	 * Returns the point where the curve leaves the rectangle, found as NoEdge finds where its curve
	 * leaves a node: within a pixel of the edge, on the outside.
	 * @param r The rectangle
	 * @param c The curve
	 * @return A new, modifiable list holding that point; empty if the curve does not leave r or r or
	 * c is null
	 */
	public static List<Point2D> findIntersectionsWithRectangle(final Rectangle2D r, final CubicCurve2D c) {
		List<Point2D> points = new ArrayList<Point2D>();
		Point2D end = NoEdge.findEnd(r == null ? null : r.getBounds(), c);
		if (end != null) {
			points.add(end);
		}
		return points;
	}
	
	/**
	 * Finds the point at the given distance to the side of the curve, beside the point at relative
	 * position t. Right and left are as seen on screen when travelling along the curve from P1 to P2,
	 * measured square to the tangent there, as in {@link Line#findOffset(Line2D, double, int, boolean)}.
	 * The curves NoEdge and XEdge build bow to the right.
	 * @param c The curve
	 * @param t Relative position of the point along the curve, from 0 to 1
	 * @param rise Distance in pixels between the point and the curve; a negative rise changes side
	 * @param isToRight Whether the point lies to the right of the curve
	 * @return The offset point, or null if c is null or t is outside 0 to 1
	 */
	public static Point2D findOffset(final CubicCurve2D c, final double t, final int rise, 
		final boolean isToRight) {
		
		Line2D tangent = findTangentAlongBezier(c, t);
		if (tangent == null) {
			return null;
		}
		return Line.findOffset(tangent, 0, rise, isToRight);
	}
	
	/**
	 * Returns the point on the curve at relative position t, the point subdividing the curve at t
	 * would split it at. t 0 gives P1 and t 1 gives P2.
	 * @param c The curve
	 * @param t The relative position, from 0 to 1
	 * @return A new point, or null if c is null or t is outside 0 to 1
	 */
	public static Point2D findPointAlongBezier(final CubicCurve2D c, final double t) {
		if (c == null || !(0 <= t && t <= 1)) {
			return null;
		}
		double[] s = deCasteljau(c, t);
		return new Point2D.Double(s[4], s[5]);
	}
	
	/**
	 * Returns the tangent to the curve at relative position t, as a line of length 1 that starts at
	 * the point on the curve and points the way the curve runs, from P1 toward P2. Its angle is the
	 * curve's direction there. Where the curve stands still (a control point on its end point) the
	 * direction comes from the points just around t, and if the whole curve is a single point the
	 * line has zero length.
	 * @param c The curve
	 * @param t The relative position, from 0 to 1
	 * @return A new line, or null if c is null or t is outside 0 to 1
	 */
	public static Line2D findTangentAlongBezier(final CubicCurve2D c, final double t) {
		if (c == null || !(0 <= t && t <= 1)) {
			return null;
		}
		double[] s = deCasteljau(c, t);
		// The last two de Casteljau points lie on the tangent, in the order the curve runs.
		double dx = s[2] - s[0];
		double dy = s[3] - s[1];
		if (isTiny(dx, dy)) {
			final double h = 1e-4;
			double[] before = deCasteljau(c, Math.max(0, t - h));
			double[] after = deCasteljau(c, Math.min(1, t + h));
			dx = after[4] - before[4];
			dy = after[5] - before[5];
		}
		if (isTiny(dx, dy)) {
			dx = c.getX2() - c.getX1();
			dy = c.getY2() - c.getY1();
		}
		double length = Math.sqrt(dx * dx + dy * dy);
		if (length > 0) {
			dx /= length;
			dy /= length;
		}
		return new Line2D.Double(s[4], s[5], s[4] + dx, s[5] + dy);
	}
	
//===================================================================================================
	
	/**
	 * Evaluates the curve at t by repeated interpolation, the same construction subdivide uses.
	 * Returns {x, y} of the two second-level points followed by {x, y} of the point on the curve.
	 */
	private static double[] deCasteljau(final CubicCurve2D c, final double t) {
		double ax = lerp(c.getX1(), c.getCtrlX1(), t);
		double ay = lerp(c.getY1(), c.getCtrlY1(), t);
		double bx = lerp(c.getCtrlX1(), c.getCtrlX2(), t);
		double by = lerp(c.getCtrlY1(), c.getCtrlY2(), t);
		double cx = lerp(c.getCtrlX2(), c.getX2(), t);
		double cy = lerp(c.getCtrlY2(), c.getY2(), t);
		
		double dx = lerp(ax, bx, t);
		double dy = lerp(ay, by, t);
		double ex = lerp(bx, cx, t);
		double ey = lerp(by, cy, t);
		
		return new double[] {dx, dy, ex, ey, lerp(dx, ex, t), lerp(dy, ey, t)};
	}
	
	private static double lerp(final double a, final double b, final double t) {
		return a + t * (b - a);
	}
	
	private static double distanceSq(final CubicCurve2D c, final double t, final Point2D p) {
		double[] s = deCasteljau(c, t);
		return p.distanceSq(s[4], s[5]);
	}
	
	private static boolean isTiny(final double dx, final double dy) {
		return dx * dx + dy * dy < 1e-24;
	}
}
