package edu.cmu.argumentMap.diagramApp.gui.guiNodes.arrowShapes;

import edu.cmu.argumentMap.util.ImageUtils;
import edu.cmu.argumentMap.util.Util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Dashed cubic curve between two shapes, marked with a small red X near its end.
 */
public final class XEdge implements ArrowShape {
	/**
	 * Kept so that hit tests and clipping leave out the area the end shapes cover; null means
	 * there is no shape at that end.
	 */
	private Shape  fromShape;
	private Shape  toShape; 
	private CubicCurve2D curve;
	private Image x = ImageUtils.getImage(this, "x.png");
	
//===================================================================================================	
	
	/**
	 * Checks if the rectangle intersects the curve, ignoring the from and to shapes.
	 */
	@Override
	public boolean intersects(final Rectangle2D rect) {
		if (curve == null) {
			return false;
		}
		else {
			// A rectangle touching either end shape never hits this edge.
			if (fromShape != null && fromShape.intersects(rect)) {
				return false;
			}
			if (toShape != null && toShape.intersects(rect)) {
				return false;
			}
			final double extra = 10;
			Rectangle2D newRect = new Rectangle2D.Double(rect.getX() - extra / 2.0, rect.getY()- extra / 2.0, rect.getWidth() + extra, rect.getHeight() + extra);
			// Only the curve point closest to the rectangle's center is tested, so a rectangle
			// crossing the curve away from that point can miss.
			Point2D p = new Point2D.Double(rect.getCenterX(), rect.getCenterY());
			Point2D p2 = Bezier.findClosestPointAlongCurve(curve, p);
			return newRect.contains(p2);
		}		
	}

	@Override
	public boolean contains(Point point) {
		if (curve == null) {
			return false;
		}
		else {
			if (fromShape != null && fromShape.contains(point)) {
				return false;
			}
			if (toShape != null && toShape.contains(point)) {
				return false;
			}
			else {
				final double dist = 5;
				// CubicCurve2D's interior is the region between the curve and its chord, so points
				// in that area also hit, not only points near the drawn line.
				return this.curve.intersects(new Rectangle2D.Double(point.getX() - dist,
					point.getY() - dist, dist * 2, dist * 2));		
			}			
		}
	}	
	@Override
	public void refreshShapes(final Point2D fromPoint,  Shape  fromShape, 
		final Point2D toPoint,  Shape  toShape) {
					
		// Stored first because hit tests and drawing read these fields, while the layout reads
		// only its arguments.
		this.fromShape = fromShape;
		this.toShape = toShape;

		refreshShapes(fromShape, fromPoint, toShape, toPoint);
	}
//===================================================================================================	

	/**
	 * Given a relative position on another line, give a projected position on this line to make a 
	 * user-defined label's relative position.
	 * @param d The point's relative position on the other line
	 * @param dx Horizontal offset of the point
	 * @param dy Vertical offset of the point
	 * @return The new point's relative position on this line.
	 * @see {@link GuiLabel.getPosition() GuiLabel.getPosition()}
	 */
	@Override
	public double calcNewRelativePositionOfLabel(final double d, final double dx, final double dy) {
		// Uses the straight chord between the curve's ends rather than the curve itself.
		Line2D line = calcDrawnLine();
		Point2D p1 = Line.lerp(line, d);
		Point2D p2 = new Point2D.Double(p1.getX() + dx, p1.getY() + dy);
		return Line.projectOntoRelativePositionAlongLine(p2, line);
	}
	/**
	 * Given an absolute position, returns the relative position of the closest point on the curve.
	 */
	@Override
	public double calcNewRelativePositionOfLabel(final Point2D p) {		
		return Bezier.findClosestRelativePositionAlongCurve(curve, p);		
	}	
	@Override
	/**
	 * Returns the angle the tangent follows at the given position.
	 * Provided so that labels can be placed where they don't intersect the line.
	 */
	public double getTangetAngleAt(final double p) {
		return -Util.getAngle(Bezier.findTangentAlongBezier(curve, p));
	}
	@Override
	public Point2D mapToAbsolutePosition(final double p) {
		// Both 0 and 1 are allowed.
		if (p < 0 || 1 < p) {
			throw new IllegalArgumentException("p must be between 1 and 0");
		}
		else {
			return Bezier.findPointAlongBezier(curve, p);
		}		
	}
	/**
	 * Move the point onto the arrow so that labels, drawn based on this point, don't look weird
	 * because they're offset from the line.
	 */
	@Override
	public Point2D projectOntoArrow(final Point2D p) {
		return Bezier.findClosestPointAlongCurve(curve, p);		
	}
//===================================================================================================	
	
	public void drawObscurable(final Graphics2D g) {
		/*
		 * Clip out the from and to shapes so the curve isn't drawn over them.
		 */
		Shape startClip = g.getClip();
		// Needs a clip set on g; without one getClip returns null, which Area does not accept.
		Area curveClip = new Area(g.getClip());
		if (fromShape != null) {
			curveClip.subtract(new Area(fromShape)); 
		}
		if (toShape != null) {
			curveClip.subtract(new Area(toShape));
		}
		g.setClip(curveClip); 
		// 5 pixels drawn, then 5 skipped.
		float[] dash = {5, 5};
		g.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10, dash, 0));					
		g.draw(curve);
		g.setClip(startClip);
	}
	
	/**
	 * Draws a small red X near the end of the curve.
	 */
	public void drawNonObscurable(final Graphics2D g) { 

		// 95% of the way along and 7 pixels to the right, the opposite side from PositiveArrow's
		// plus sign.
		Point2D m = Bezier.findOffset(curve, 0.95, 7, true);
		Color c = g.getColor();
		g.setStroke(new BasicStroke(2));
		int w = 2;
		g.setColor(new Color(155, 0, 0));
		g.drawLine((int)m.getX() - w, (int)m.getY() - w, (int)m.getX() + w, (int)m.getY() + w);
		g.drawLine((int)m.getX() - w, (int)m.getY() + w, (int)m.getX() + w, (int)m.getY() - w);
		// The colour is restored, but the stroke is reset to a default BasicStroke rather than the
		// caller's stroke.
		g.setColor(c);
		g.setStroke(new BasicStroke());
	}
	private Line2D.Double calcDrawnLine() {						
		return new Line2D.Double(curve.getP1(), curve.getP2());
	}
//===================================================================================================
	
	private void refreshShapes(final Shape from, Point2D fromPoint, final Shape to, Point2D toPoint) {
				
		// cos(PI/3) is 0.5, so dist below is half the end-to-end distance: ends 200 apart give
		// control points 100 from their ends.
		double controlAngle = Math.PI / 3; 
		double lineAngle = Polar.calcLineAngle(fromPoint, toPoint);
		
		double dist = Line.getDistance(fromPoint, toPoint) / 4.0 / Math.cos(controlAngle);
		this.curve = new CubicCurve2D.Double(fromPoint.getX(), fromPoint.getY(), 
			dist * Math.sin(lineAngle + controlAngle) + fromPoint.getX(), dist * Math.cos(lineAngle + controlAngle) + fromPoint.getY(), 
			dist * Math.sin(lineAngle - controlAngle) + toPoint.getX(), dist * Math.cos(lineAngle - controlAngle) + toPoint.getY(),
			toPoint.getX(), toPoint.getY());

		/*
		 * Move the end points to where the curve meets the shapes' bounds, then rebuild the curve.
		 */
		if (from != null) {
			// Both trims use the first curve, because curve is only rebuilt after both ends are
			// found.
			fromPoint = getBestIntersection(curve, from.getBounds(), false);
		}
		if (to != null) {
			toPoint = getBestIntersection(curve, to.getBounds(), true);
		}

		// lineAngle is not recomputed, so the control points keep the direction of the untrimmed
		// ends.
		dist = Line.getDistance(fromPoint, toPoint) / 4.0 / Math.cos(controlAngle);
		this.curve = new CubicCurve2D.Double(fromPoint.getX(), fromPoint.getY(), 
				dist * Math.sin(lineAngle + controlAngle) + fromPoint.getX(), dist * Math.cos(lineAngle + controlAngle) + fromPoint.getY(), 
				dist * Math.sin(lineAngle - controlAngle) + toPoint.getX(), dist * Math.cos(lineAngle - controlAngle) + toPoint.getY(),
				toPoint.getX(), toPoint.getY());
	}
	private Point2D getBestIntersection(final CubicCurve2D curve, final Rectangle2D r, boolean isFrom) {
		// isFrom picks the roles: when true, P1 is tested for containment and P2 is the fallback;
		// when false, the two are swapped.
		Point2D to = isFrom ? curve.getP2() : curve.getP1();
		Point2D from = isFrom ? curve.getP1() : curve.getP2();
		/*
		 * If the from point exists inside the rectangle it looks crazy to have the arrowhead go
		 * behind the box, so the curve's other end is used instead.
		 */
		if (r.contains(from)) {
			return to;
		}
		else if (!curve.intersects(r)) {
			return to;
		}
		else {			
			// Starting at the fallback end means this never returns null, unlike the straight
			// arrow's version.
			Point2D best = to; 
			double min = Double.MAX_VALUE;
			for (Point2D p : Bezier.findIntersectionsWithRectangle(r, curve)) {
				// Distance is always measured from the curve's first point, whichever end is being
				// trimmed.
				if (p.distanceSq(curve.getP1()) < min) {
					min = p.distanceSq(curve.getP1());
					best = p;
				}
			}
			return best;
		}
	}
}
