package edu.cmu.argumentMap.diagramApp.gui.guiNodes.arrowShapes;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A positive arrow decorates a line with a positive sign near its end showing the user that it's
 * positive.
 */
public final class PositiveArrow implements ArrowShape {	
	/**
	 * All geometry and hit testing go to this arrow; this class only adds the plus sign.
	 */
	private PlainArrow arrow = new PlainArrow();
	
//===================================================================================================
	
	public boolean intersects(final Rectangle2D rect) {
		return this.arrow.intersects(rect);
	}
	
	@Override
	public boolean contains(Point point) {
		return this.arrow.contains(point);
	}
	
	/**
	 * This is the only way set the from and to shapes.
	 */
	public void refreshShapes(Point2D p1,  Shape s1,  Point2D p2,  Shape s2) {
		// Must run before drawing or label queries, because the wrapped arrow has no body until
		// then.
		arrow.refreshShapes(p1, s1, p2, s2);				
	}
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
		return this.arrow.calcNewRelativePositionOfLabel(d, dx, dy);
	}
	/**
	 * Given an absolute position, returns its relative position along the arrow.
	 */
	@Override
	public double calcNewRelativePositionOfLabel(final Point2D p) {
		return this.getRelativePosition(p);		
	}	
	/**
	 * Returns the relative position of the given point on the arrow.
	 */
	public double getRelativePosition(final Point2D p) {
		return this.arrow.getRelativePosition(p);
	}
	@Override
	/**
	 * Returns the angle the tangent follows at the given position.
	 * Provided so that labels can be placed where they don't intersect the line.
	 */
	public double getTangetAngleAt(final double d) {
		return this.arrow.getTangetAngleAt(d);
	}
	@Override
	public Point2D mapToAbsolutePosition(final double d) {
		return this.arrow.mapToAbsolutePosition(d);
	}
	@Override
	public Point2D projectOntoArrow(final Point2D p) {
		return this.mapToAbsolutePosition(this.getRelativePosition(p));
	}
//===================================================================================================
	
	@Override
	public void drawObscurable(final Graphics2D g) {
		this.arrow.drawObscurable(g);
	}

	
	@Override
	public void drawNonObscurable(final Graphics2D g) {
		this.arrow.drawNonObscurable(g);
		/*
		 * Draw the plus sign slightly beside the line, near its end.
		 */
		Point2D m = this.arrow.findOffset(0.96, 8, false);
		g.setColor(Color.LIGHT_GRAY);
		// For m at (100,100) the bars are (95,98,8,2) and (98,95,2,8); they cross at 98..100 on
		// both axes, so the sign centers about one pixel up and left of m.
		g.fillRect((int)m.getX() - 5, (int)m.getY() - 5 + 3, 8, 2);
		g.fillRect((int)m.getX() - 5 + 3, (int)m.getY() - 5, 2, 8);
	}
//===================================================================================================
}
