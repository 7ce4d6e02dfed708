/*
 * Moves a node so the point grabbed stays under the pointer, and optionally brackets each drag
 * with BoundsComponent start and finish calls so a listener learns the bounds before and after. A
 * press records the start offset and the grab point, each drag sets a new offset, and the release
 * finishes the bounds edit once per press.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes.managers;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.BoundsComponent;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.BoundsEditableComponent;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.BoundsEditedListener;
import edu.cmu.argumentMap.diagramApp.gui.types.PBasicNode;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PInputEvent;

import java.awt.geom.Point2D;

public class SimpleDragBehavior implements DragBehavior {

	private PNode client;

	private Point2D nodeStart;
	private Point2D clickOffset;

	private BoundsComponent boundsComp;

	public SimpleDragBehavior(PBasicNode node, BoundsComponent boundsComp) {
		client = node;
		this.boundsComp = boundsComp;
	}
	
	public SimpleDragBehavior(PBasicNode node, BoundsEditedListener listener) {
		client = node;
		// The node itself serves as the BoundsEditable whose global bounds are compared before and
		// after the drag.
		boundsComp = new BoundsEditableComponent(node, listener);
	}

	public SimpleDragBehavior(PBasicNode node) {
		client = node;
		// With no bounds component, drags still move the node but report nothing.
		boundsComp = null;
	}

	public void moved(PInputEvent event) {

	}

	public void pressed(PInputEvent event) {
		// nodeStart also marks that a press happened, which released checks before finishing.
		nodeStart = client.getOffset();
		clickOffset = event.getPositionRelativeTo(client);
		client.repaint();
		startEditBounds(nodeStart.getX(), nodeStart.getY());
	}

	public void dragged(PInputEvent event) {
		// Example: grabbed at (10,5) inside an unscaled node with the pointer at parent-local
		// (100,50), the offset becomes (100,50) and then (90,45) after the translate.
		client.setOffset(client.getParent().globalToLocal(
				event.getPosition()));
		client.translate(-clickOffset.getX(), -clickOffset.getY());
		client.repaint();
	}

	public void released(PInputEvent event) {
		// A release with no preceding press does nothing, and clearing nodeStart keeps a second
		// release from finishing the edit twice.
		if (nodeStart != null) {
			finishEditBounds(nodeStart.getX(), nodeStart.getY(), 
					client.getXOffset(), client.getYOffset());
			nodeStart = null;
		}
	}
	
	public void clicked(PInputEvent event) {
		
	}
	
	private void startEditBounds(double startX, double startY) {
		if (boundsComp != null) {
			boundsComp.boundsEditStarted();
		}
	}
	
	private void finishEditBounds(double startX, double startY, 
			double endX, double endY) {
		if (boundsComp != null) {
			boundsComp.boundsEditFinished();
		}
	}
}
