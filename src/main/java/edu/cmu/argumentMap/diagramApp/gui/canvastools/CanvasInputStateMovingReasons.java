package edu.cmu.argumentMap.diagramApp.gui.canvastools;

import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.PaperNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.RubberBand;
import edu.cmu.argumentMap.diagramApp.gui.types.DiagramNode;
import edu.cmu.argumentMap.diagramApp.gui.types.FullNode;
import edu.cmu.argumentMap.diagramApp.gui.types.PSubjectNode;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PInputEvent;

import java.awt.geom.Point2D;
import java.util.Iterator;

/**
 * Select/move tool state. Dragging on the paper draws a lasso that selects the nodes it
 * intersects. Dragging on any other node shifts the other selected subject nodes by the same
 * amount.
 */
public class CanvasInputStateMovingReasons implements CanvasInputState {
	private Canvas canvas;
	private CanvasToolPanel canvasToolPanel;


	// cached lasso of the canvas
	private RubberBand lasso;

	public CanvasInputStateMovingReasons(Canvas canvas, CanvasToolPanel canvasToolPanel) {
		this.canvas = canvas;
		this.canvasToolPanel = canvasToolPanel;
		// Read once here. If the canvas has no lasso, the release and paper-drag handlers return
		// without doing anything.
		this.lasso = canvas.getLasso();
	}

	/**
	 * isSticky is ignored: this state acts the same whether it is sticky or not.
	 */
	public void stateEnabled(boolean isStickyState) {
		setEnabledQuietly();

		// put canvas back into original mode
		canvas.setChildrenImmobile(false);
	}	
	
	public void setEnabledQuietly() {
		canvasToolPanel.unselectToolButtons();
		canvasToolPanel.setMoveSelected(true);
	}
	
	/*
	 * Handle case where the user clicks on the canvas with the mouse
	 */
	public void canvasPressed(PInputEvent event) { 
		// do nothing
	}

	/*
	 * Handle case where the user clicks on a node of the canvas with the mouse
	 */
	public void canvasNodePressed(PInputEvent event) {

		// allow subtypes and subobjects to be moved as well as the whole object
		canvas.setChildrenImmobile(false);
	}

	/*
	 * User let up the mouse on the canvas
	 */
	public void mouseReleasedOnCanvas(PInputEvent event) {
		// if rubberband is null, return
		if (lasso == null) {
			return;
		}

		// hide the lasso and make it's size 0 when the mouse is let up
		lasso.setVisible(false);
		lasso.setWidth(0);
		lasso.setHeight(0);
	}

	/*
	 * User dragged the mouse on the canvas
	 */	
	public void mouseDraggedOnCanvas(PInputEvent event) {
		PNode pn = event.getPickedNode();

		// Draw a rubber band if this is on the paper so we can see which items are being selected.
		if (pn instanceof PaperNode) {
			if (lasso == null) {
				return;
			}
			// The first drag after the lasso was hidden only anchors the start point. Later drags
			// resize the lasso from that point.
			if (!lasso.getVisible()) {
				lasso.setWidth(0);
				lasso.setHeight(0);
				lasso.setOffset(event.getPosition());
				lasso.setStartPoint(event.getPosition());
				lasso.setVisible(true);
			} else {				
				Point2D p1 = lasso.getStartPoint();
				Point2D p2 = event.getPosition();
				
				// Puts the offset at the top-left corner so width and height stay non-negative.
				// For example, start (50,80) and current (20,100) give offset (20,80), width 30
				// and height 20.
				lasso.setOffset(Math.min(p1.getX(), p2.getX()),
						Math.min(p1.getY(), p2.getY()));
				lasso.setWidth(Math.abs(p1.getX() - p2.getX()));
				lasso.setHeight(Math.abs(p1.getY() - p2.getY()));
				canvas.setIntersectingNodesSelected(lasso.getGlobalFullBounds());
			}
		} else if (pn != null) {
			// we picked on the node, if we are selecting it, move all the others
			Iterator iterator = canvas.getSelectedDiagramNodes().iterator();
			while (iterator.hasNext()) {
				// Every selected node must be a FullNode, or this cast throws ClassCastException.
				DiagramNode dn = (FullNode)iterator.next();
				
				// drag other selected children
				if (dn instanceof PSubjectNode && dn != pn) {
					// The delta is the movement since the previous drag event, so the offsets
					// build up one event at a time.
					double x = event.getDelta().getWidth();
					double y = event.getDelta().getHeight();
					dn.setOffset(dn.getOffset().getX() + x, dn.getOffset().getY() + y);
				}
			}
		}
	}
}
