package edu.cmu.argumentMap.diagramApp.gui.guiNodes.arrowShapes;

import edu.cmu.argumentMap.util.ResetGraphics;
import edu.cmu.argumentMap.util.Util;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * "Plain" arrow: a simple line with an arrowhead on the end.
 */
public final class PlainArrow implements ArrowShape {
	/**
	 * Union of the thick body and the head; stays null until the first layout, and intersects
	 * treats null as nothing to hit.
	 */
	private Shape arrowShape;
	private Line2D arrowBody;
	private double bodyWidth = 3;	
	private int headHeight = 10;
	private ArrowHead arrowHead = new ArrowHead();
	
//===================================================================================================	
	
	/**
	 * Checks if the rectangle, grown by a small margin, intersects the arrow.
	 */
	@Override
	public boolean intersects(final Rectangle2D rect) {
		if (arrowShape == null) {
			return false;
		}
		else {
			final double extra = 10;
			// Grows the rectangle by 5 on every side, so a 20x10 rectangle at (100,50) becomes
			// 30x20 at (95,45).
			Rectangle2D newRect = new Rectangle2D.Double(rect.getX() - extra / 2.0, rect.getY()- extra / 2.0, rect.getWidth() + extra, rect.getHeight() + extra);
			// Tests the thin body line and the head separately, not the union held in arrowShape.
			return arrowBody.intersects(newRect) || arrowHead.intersects(newRect); 
		}		
	}
	
	@Override
	public boolean contains(Point point) {
		final double dist = 10;
		// Only the body segment counts: a point within 10 pixels of it is inside, and the head is
		// not checked.
		return arrowBody.ptSegDist(point) < dist;		
	}	
	/**
	 * This is the [only] way to set each shape's from and to points.
	 * Calculates from & to arrow shapes, laying out the arrow given the two bounds, and the connection points. If null is passed for the bounds, the corresponding point is used, otherwise they're the things that get checked against for intersections.
	 * Note that the real drawing points may not be exactly from and to, since they may be adjusted so that the line doesn't start at the center of a shape.
	 */
	@Override
	public void refreshShapes(Point2D fromPoint, Shape  s1, Point2D toPoint, Shape  s2) {		
		if (fromPoint == null) {
			throw new IllegalArgumentException("fromPoint is null");
		}
		if (toPoint == null) {
			throw new IllegalArgumentException("toPoint is null");
		}
		
		Point2D end1;
		if (s1 == null) {
			end1 = fromPoint;
		}
		else {
			// The line is reversed so that the crossing of s1's bounds nearest toPoint is chosen,
			// which is the side facing the other end.
			Point2D p = getBestIntersection(new Line2D.Double(toPoint, fromPoint), s1.getBounds());
			// Null when the line meets the bounds but no crossing point comes back; the given
			// point is kept then.
			end1 =  p == null ? fromPoint : p;			 
		}
		Point2D end2;
		if (s2 == null) {
			end2 = toPoint;
		}
		else {
			Point2D p = getBestIntersection(new Line2D.Double(fromPoint, toPoint), s2.getBounds());
			end2 =  p == null ? toPoint : p; 
		}
		
		refreshShapes(new Line2D.Double(end1, end2));			
	}
	/**
	 * Returns the crossing of r's edge nearest the line's first point, or the second point when
	 * the first lies inside r or the line misses r; can return null.
	 */
	private Point2D getBestIntersection(final Line2D line, final Rectangle2D r) {
		/*
		 * If the from point exists inside the rectangle it looks crazy to have the arrowhead go
		 * behind the box, so the line's other end is used instead.
		 */
		if (r.contains(line.getP1())) {
			return line.getP2();
		}
		else if (!r.intersectsLine(line)) {
			return line.getP2();
		}
		else {
			Point2D best = null;
			double min = Double.MAX_VALUE;
			for (Point2D p : Line.findIntersectionsWithRectangle(r, line)) {
				// Squared distances keep the same order as real ones without needing a square
				// root.
				if (p.distanceSq(line.getP1()) < min) {
					min = p.distanceSq(line.getP1());
					best = p;
				}
			}
			return best;
		}
	}
//===================================================================================================	
	
	/**
	 * Given a relative position on another line, give a projected position on this to make a 
	 * user-defined label's relative position.
	 * @param d The point's relative position on the other line
	 * @param dx Horizontal offset of the point
	 * @param dy Vertical offset of the point
	 * @return The new point's relative position on this line.
	 * @see {@link GuiLabel#getPosition() GuiLabel.getPosition()}
	 */
	@Override
	public double calcNewRelativePositionOfLabel(final double d, final double dx, final double dy) {
		// Offsets the point at d by (dx, dy), then projects it back to get a relative position
		// on this body.
		Point2D p1 = Line.lerp(arrowBody, d);
		Point2D p2 = new Point2D.Double(p1.getX() + dx, p1.getY() + dy);
		return Line.projectOntoRelativePositionAlongLine(p2, arrowBody);
	}
	/**
	 * Given an absolute position, returns its relative position along the arrow.
	 */
	@Override
	public double calcNewRelativePositionOfLabel(final Point2D p) {
		return getRelativePosition(p);		
	}	
	/**
	 * Returns the relative position of the given point on the arrow.
	 */
	public double getRelativePosition(final Point2D p) {
		// Before the first layout every point maps to 0.
		if (arrowBody == null) {
			return 0;
		}
		else {
			return Line.projectOntoRelativePositionAlongLine(p, arrowBody);
		}
	}
	@Override
	/**
	 * Returns the angle the tangent follows at the given position.
	 * Provided so that labels can be placed where they don't intersect the line.
	 */
	public double getTangetAngleAt(final double d) {
		// The body is straight, so the angle is the same for every d and d is ignored.
		return-Util.getAngle(arrowBody);
	}
	@Override
	public Point2D mapToAbsolutePosition(final double d) {
		// d is not clamped; values outside 0 to 1 extrapolate past the ends.
		return getPointAlongCurve(arrowBody, d);
	}
	/**
	 * Move the point onto the arrow so that labels, drawn based on this point, don't look weird
	 * because they're offset from the line.
	 */
	@Override
	public Point2D projectOntoArrow(final Point2D p) {
		return this.mapToAbsolutePosition(this.getRelativePosition(p));
	}
	/**
	 * Finds the point at the given distance to the side of the arrow's body.
	 * @param t Relative position of point along line
	 * @param rise Distance between the point and the line
	 * @param isToRight Whether the point lies to the right of the line
	 * @return The offset point
	 */
	public Point2D findOffset(final double t, final int rise, final boolean isToRight) {
		return Line.findOffset(arrowBody, t, rise, isToRight);
	}
//====================================================================================================
	
	@Override
	public void drawObscurable(Graphics2D  g2) {
		final ResetGraphics context = new ResetGraphics(g2);
		
		g2.setStroke(new BasicStroke(0.5f));			
		g2.draw(arrowBody);
		
		context.reset(g2);
	}
	/**
	 * Fills the arrowhead.
	 */
	public void drawNonObscurable(final Graphics2D  g2) { 
		final ResetGraphics context = new ResetGraphics(g2);
				
		g2.setStroke(new BasicStroke());			
		g2.fill(arrowHead);
		
		context.reset(g2);
	}

//===================================================================================================
	
	/**
	 * Returns the point along the curve specified by the relative parameter.
	 * @param line The curve to map along.
	 * @param proj The place on the curve, from 0 to 1.
	 * @return The point along the curve.
	 */
	private static Point2D getPointAlongCurve(final Line2D line, final double proj) {
		double dx = line.getX2() - line.getX1();
		double dy = line.getY2() - line.getY1();
		
		// For the line (0,0)-(10,20) and proj 0.5 this gives (5,10).
		return new Point2D.Double(dx * proj  + line.getX1(), dy * proj + line.getY1());	
	}
	
	private void refreshShapes(final Line2D pp) {
		// Casting truncates toward zero, so 2.7 becomes 2 and -2.7 becomes -2; everything below
		// uses these whole-pixel ends.
		Point p1 = new Point((int)pp.getP1().getX(), (int)pp.getP1().getY());
		Point p2 = new Point((int)pp.getP2().getX(), (int)pp.getP2().getY());
				
		int x1 = (int)p1.getX();
		int x2 = (int)p2.getX();
		int y1 = (int)p1.getY();
		int y2 = (int)p2.getY();
		
		double theta = Util.getAngle(pp);
		double dx = Math.cos(theta);
		double dy = Math.sin(theta);
		
		double x2noArrow = x2 - dx * headHeight;
		double y2noArrow = y2 + dy * headHeight;
		
		double dxBody = dx * bodyWidth;
		double dyBody = dy * bodyWidth;	
		
		// Four corners bodyWidth to each side of the line, ordered so the outline doesn't cross
		// itself; at theta 0 they are (x1,y1-3), (x1,y1+3), (x2,y2+3), (x2,y2-3).
		double[] xBodyPoints = {x1 - dyBody, x1 + dyBody, x2 + dyBody, x2 - dyBody};
		double[] yBodyPoints = {y1 - dxBody, y1 + dxBody, y2 + dxBody, y2 - dxBody};			
		
		arrowBody = new Line2D.Double(x1, y1, x2, y2);
		arrowHead.refresh(arrowBody);
		/*
		 * GeneralPath's region is defined by the  segments' endpoints.
		 */		
		Shape thickBody = this.createPolygon(xBodyPoints,yBodyPoints);

				
		Area arrowArea = new Area(arrowHead);
		arrowArea.add(new Area(thickBody));
		arrowShape = arrowArea;
	}
	private static GeneralPath createPolylinePath(double[] xpoints, double[] ypoints) {
		GeneralPath path = new GeneralPath();
		// Needs at least one point, since empty arrays throw an index error; coordinates lose
		// precision in the float cast.
		path.moveTo((float) xpoints[0], (float) ypoints[0]); 
		for (int i = 1; i < xpoints.length; i++) {      
			path.lineTo((float) xpoints[i], (float) ypoints[i]);
		}
		return path;
	}	
	private static Shape createPolygon(double[] xpoints, double[] ypoints) {
		GeneralPath path = PlainArrow.createPolylinePath(xpoints, ypoints);
		// Closing joins the last corner back to the first, so the body becomes a filled
		// quadrilateral.
		path.closePath();
		return path;
	}
}
