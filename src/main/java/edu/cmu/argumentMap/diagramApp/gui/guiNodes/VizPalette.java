/*
 * A collapsible palette node: a header with a title and a triangle button, and one content node
 * hung below the header. A bounds listener makes the palette's size follow the content. Clicking
 * the triangle flips the shared isExpanded flag, turns the triangle and animates the palette
 * between full height and header height. addContent must run before the triangle is clicked,
 * because the expand and collapse code reads the content node.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.activities.PActivity;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.nodes.PText;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Draw a palette with a title and a tray, with a triangle button to open and
 * close the tray
 */
public class VizPalette extends PNode {

	/**
	 * Starts true, matching the open triangle and visible content. Only the button's handler
	 * toggles it.
	 */
	private boolean isExpanded = true;
	/**
	 * Duration in milliseconds for both the palette resize and the triangle turn.
	 */
	private int animateTime = 90;
	private int headerHeight = 20;
	private int bodyHeight = 200;
	private int triangleX = 5;
	private int triangleY = 7;

	private PNode content;

	// /////////////////// PUBLIC METHODS //////////////////////

	/**
	 * CREATE PALETTE WITH TITLE
	 */
	public VizPalette(final String title) {
		setWidth(100);
		// Until addContent runs, the node is 100 by 220: a 20-high header plus a 200-high body.
		setHeight(bodyHeight + headerHeight);
		setTransparency(0.9f);

		final TriangleButton triangle = new TriangleButton();
		triangle.setBounds(0, 0, 10, 10);
		triangle.setOffset(triangleX, triangleY);
		addChild(triangle);

		final PText ptitle = new PText(title);
		ptitle.setBounds(0, 0, 100, headerHeight);
		ptitle.setOffset(30, 5);
		addChild(ptitle);
	}

	/**
	 * ADD GUI ELEMENT TO PALETTE
	 * 
	 * @param stuff
	 */
	public void addContent(final PNode stuff) {
		content = stuff;
		content.setOffset(0, headerHeight);
		addChild(content);
		// The palette takes the content's width and adds the header to its height, so 150 by 80
		// content makes it 150 by 100. The listener keeps this true whenever the content is
		// resized.
		setWidth(content.getWidth());
		setHeight(headerHeight + content.getHeight());
		content.addPropertyChangeListener(PNode.PROPERTY_BOUNDS,
				new PropertyChangeListener() {
					public void propertyChange(final PropertyChangeEvent pce) {
						setWidth(content.getWidth());
						setHeight(headerHeight + content.getHeight());
					}
				});
	}

	// /////////////////// PROTECTED AND PRIVATE METHODS //////////////////////

	/**
	 * DRAW BG AND BORDER OF PALETTE
	 */
	@Override
	protected void paint(final PPaintContext paintContext) {
		super.paint(paintContext);
		final Graphics2D g2 = paintContext.getGraphics();

		// draw title bar
		final GradientPaint gp = new GradientPaint(0, 0, Color.WHITE, 0,
				headerHeight, Color.LIGHT_GRAY);
		g2.setPaint(gp);
		// The gradient runs top to bottom from white to light gray across the header. The fill
		// starts at y 1, inside the border.
		g2.fillRect(0, 1, (int) getWidth(), headerHeight);

		// draw bg of body
		g2.setColor(Color.WHITE);
		// The body fill stops 2 pixels above the bottom edge, so a height of 100 fills rows 20
		// through 97.
		g2.fillRect(0, headerHeight, (int) getWidth(), (int) (getHeight()
				- headerHeight - 2));

		// draw border
		g2.setStroke(new BasicStroke(1.0f));
		g2.setColor(Color.LIGHT_GRAY);
		// Subtracting 1 from width and height keeps the one-pixel border inside the node's bounds.
		g2.drawRect(0, 0, (int) (getWidth() - 1), (int) (getHeight() - 1));
		g2.setColor(Color.GRAY);
		g2.drawLine(0, headerHeight, (int) getWidth() - 1, headerHeight);
	}

	/**
	 * OPEN OR CLOSE PALETTE BODY
	 * 
	 * @param isExpanded
	 */
	private void expandPalette(final boolean isExpanded) {
		if (isExpanded) {
			animateToBounds(getX(), getY(), content.getWidth(), headerHeight
					+ content.getHeight(), animateTime);
			// A zero-length activity scheduled animateTime ms from now. The content is shown and
			// made pickable as the grow animation ends, rather than while the bounds are still
			// growing.
			final PActivity showStuff = new PActivity(0, 0, System
					.currentTimeMillis()
					+ animateTime) {
				protected void activityStarted() {
					super.activityStarted();
				}

				protected void activityFinished() {
					super.activityFinished();
					content.setVisible(true);
					content.setPickable(true);
				}
			};
			addActivity(showStuff);
		} else {
			animateToBounds(getX(), getY(), content.getWidth(), headerHeight,
					animateTime);
			// When collapsing, the content is hidden at once, before the shrink animation starts.
			content.setVisible(false);
			content.setPickable(false);
		}
	}

	// //////////// COVER CLASSES /////////////

	/**
	 * DRAW TRIANGLE BUTTON @ TOP LEFT OF PALETTE
	 */
	class TriangleButton extends PNode {

		public TriangleButton() {
			addInputEventListener(new PBasicInputEventHandler() {
				public void mouseReleased(final PInputEvent event) {
					// The shared flag is flipped first, and both the triangle and the palette then
					// follow the new state.
					isExpanded = !isExpanded;
					expandTriangle(isExpanded);
					expandPalette(isExpanded);
				}
			});
		}

		protected void paint(final PPaintContext paintContext) {
			super.paint(paintContext);
			final Graphics2D g2 = paintContext.getGraphics();
			g2.setColor(Color.DARK_GRAY);
			final Polygon p = makeTriangle(0, 0);
			g2.fill(p);
		}

		private void expandTriangle(final boolean isOpen) {
			double x = triangleX;
			double y = triangleY;
			double a = 0;
			// When closed, the triangle turns a quarter turn counter-clockwise so its tip points
			// right. The rotation is about the node's origin, so with 10 by 10 bounds the offset
			// moves from (5, 7) to (5, 15), keeping the triangle near its old spot.
			if (!isOpen) {
				x = getBounds().getWidth() / 2;
				y += -2 + getBounds().getHeight();
				a = isOpen ? 0 : -Math.PI / 2;
			}
			animateToPositionScaleRotation(x, y, 1, a, animateTime);
			repaint();
		}

		private Polygon makeTriangle(final int x, final int y) {
			final double width = getBounds().getWidth();
			final double height = getBounds().getHeight();
			final Polygon poly = new Polygon();
			poly.addPoint(x, y);
			// The apex is at the bottom middle: 10 by 10 bounds give the points (0, 0), (5, 10),
			// (10, 0), a triangle pointing down.
			poly.addPoint((int) (x + width / 2), (int) (y + height));
			poly.addPoint((int) (x + width), y);
			return poly;
		}
	}

}
