package edu.cmu.argumentMap.diagramApp.gui.guiNodes.arrowShapes;

import edu.cmu.argumentMap.util.ResetGraphics;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The visible head at the end of an arrow: a CleanArrowHead chevron stroked in the arrow's colour.
 * The node has no transform of its own, so the tip is given in the coordinates of the node it is
 * added to, and its bounds follow the head. It draws nothing until the first refresh.
 */
public class ArrowHeadNode extends PNode {
	
	/**
	 * Length of the line handed to CleanArrowHead, which only reads the line's end and angle.
	 */
	private static final double SHAFT_LENGTH = 10;
	private static final float STROKE_WIDTH = 1.5f;
	
	/**
	 * Each node holds its own head: CleanArrowHead keeps its path per instance.
	 */
	private final CleanArrowHead head = new CleanArrowHead();
	private boolean isShaped = false;
	private Color color;
	
//===================================================================================================
	
	/**
	 * Creates a head drawn in the given colour.
	 */
	public ArrowHeadNode(final Color color) {
		this.color = color;
	}
	
	/**
	 * Sets the colour the head is drawn in. The node is only marked for repainting when the colour
	 * changes, because ArrowNode calls this from its own paint.
	 */
	public void setColor(final Color color) {
		if (color == null ? this.color != null : !color.equals(this.color)) {
			this.color = color;
			invalidatePaint();
		}
	}
	
	/**
	 * Moves the head so that its tip is at tip and it points in the given direction.
	 * @param tip Where the arrow ends; null hides the head
	 * @param angle The direction the arrow runs at its tip, in radians, growing clockwise on screen
	 * (Java2D's sense). This is what ArrowShape.getTangetAngleAt gives, the negative of
	 * {@link edu.cmu.argumentMap.util.Util#getAngle(Line2D) Util.getAngle}: 0 points right and PI/2
	 * points down.
	 */
	public void refresh(final Point2D tip, final double angle) {
		if (tip == null || Double.isNaN(angle) || Double.isInfinite(angle)) {
			isShaped = false;
			setBounds(0, 0, 0, 0);
			invalidatePaint();
			return;
		}
		// A line running into the tip from behind; with y growing downward, (cos, sin) of a clockwise
		// angle is the direction on screen.
		Line2D shaft = new Line2D.Double(tip.getX() - SHAFT_LENGTH * Math.cos(angle), 
			tip.getY() - SHAFT_LENGTH * Math.sin(angle), tip.getX(), tip.getY());
		head.refresh(shaft);
		isShaped = true;
		
		// Grown by the stroke width so the stroke's edges and corners are inside the bounds.
		Rectangle2D b = head.getBounds2D();
		setBounds(b.getX() - STROKE_WIDTH, b.getY() - STROKE_WIDTH, 
			b.getWidth() + 2 * STROKE_WIDTH, b.getHeight() + 2 * STROKE_WIDTH);
		invalidatePaint();
	}
	
//===================================================================================================
	
	@Override
	protected void paint(final PPaintContext paintContext) {
		if (!isShaped || color == null) {
			return;
		}
		final Graphics2D g2 = paintContext.getGraphics();
		final ResetGraphics context = new ResetGraphics(g2);
		
		g2.setColor(color);
		g2.setStroke(new BasicStroke(STROKE_WIDTH, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		// The chevron's path is open, so drawing strokes its two sides only.
		g2.draw(head);
		
		context.reset(g2);
	}
}
