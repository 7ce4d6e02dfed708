package edu.cmu.argumentMap.diagramApp.gui.guiNodes.arrowShapes;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * Represents a line {@link java.awt.geom.Line2D Line2D}) in polar 
 * coordinates, suitable for projecting stuff onto them.
 */
public final class Polar {

	private double radius;
	private double angle;
	private Point2D center;
	
	/**
	 * Creates a polar line segment from the given cartesian line, centered at the line's first
	 * point.
	 */
	public Polar(final Line2D line) {
		// A new point, so the center does not share the line's P1 object.
		this.setCenter(new Point2D.Double(line.getP1().getX(), line.getP1().getY()));
		this.setAngle(calcLineAngle(line.getP1(), line.getP2()));
		double dx = line.getP2().getX() - line.getP1().getX();
		double dy = line.getP2().getY() - line.getP1().getY();
		this.setRadius(Math.sqrt(dx * dx + dy * dy)); 
	}	
		
	/**
	 * Given a polar transform, outputs the equivalent cartesian transform.
	 */
	public Line2D toCartesian() {
		double vx = this.center.getX() + this.radius * Math.cos(this.angle);
		// Subtracted because the angle grows counterclockwise on screen while Java2D's y grows
		// downward.
		double vy = this.center.getY() - this.radius * Math.sin(this.angle);
		
		return new Line2D.Double(this.center, new Point2D.Double(vx, vy));
	}

	/**
	 * Given a cartesian line, calculate it's angle from the x axis.
	 * <p>
	 * The angle grows counterclockwise on screen; since Java2D's y axis points down, a negative
	 * dy gives an angle below PI.
	 * @see edu.cmu.argumentMap.util.Util#getAngle(Line2D) 
	 */
	public static double calcLineAngle(Point2D fromPoint, Point2D toPoint) {
		double dy = toPoint.getY() - fromPoint.getY();
		double dx = toPoint.getX() - fromPoint.getX();
		// A dx of 0 makes this infinite or NaN, but the dx == 0 branch below never uses it; two
		// equal points give 3*PI/2.
		double atan = Math.atan(dy / dx);
		if (Math.signum(dx) > 0) {
			if (Math.signum(dy) <= 0) {
				// dx 1, dy -1 (up and right) gives PI/4.
				return Math.abs(atan);
			}
			else {
				// dx 1, dy 1 gives 2*PI - PI/4 = 7*PI/4.
				return Math.PI * 2 - atan;				
			}
		}
		else {
			if (dx == 0) {
				return dy < 0 ? Math.PI / 2 : Math.PI + Math.PI / 2;
			}
			else {
				if (dy < 0) {
					// dx -1, dy -1 gives PI - PI/4 = 3*PI/4.
					return Math.PI - atan;
				}
				else {
					// dx -1, dy 1 gives PI/4 + PI = 5*PI/4; a dy of 0 gives PI.
					return Math.abs(atan) + Math.PI;
				}
			}
		}
	}
	
	/**
	 * Magnitude of the line, or distance from originX, originY.
	 */
	public double getRadius() {
		return radius;
	}
	public void setRadius(final double magnitude) {
		this.radius = magnitude;
	}
	
	/**
	 * Angle of the polar line.
	 */
	public double getAngle() {
		return angle;
	}
	public void setAngle(final double angle) {
		/*
		 * Trig functions wrap around for angles above 2 * PI, so one cannot prevent infinite
		 * increase downstream, one must trim it when it happens.
		 */
		this.angle = angle % (Math.PI * 2);
	}
	
	/**
	 * This is used by other classes to anchor the origin of a new polar line.
	 */
	public Point2D getCenter() {
		return center;
	}
	public void setCenter(final Point2D center) {
		this.center = center;
	}
}
