package edu.cmu.argumentMap.diagramApp.gui.guiNodes.components;

import java.awt.geom.Rectangle2D;

/** Records a client's bounds at the start of an edit and reports
 *  the change to a listener when the edit finishes. */
public class BoundsEditableComponent implements BoundsComponent {
	//--------------------------------------------------------------
	private Rectangle2D startBounds;
	private BoundsEditable client;
	private BoundsEditedListener listener;
	//--------------------------------------------------------------
	/* Create with objects to get/set bounds. */
	public BoundsEditableComponent(BoundsEditable client,
			BoundsEditedListener listener) {
		this.client = client;
		this.listener = listener;
	}
	//--------------------------------------------------------------
	public void boundsEditStarted() {
		// Stores the object the client returns, not a copy. If the client later changes that same
		// object, the comparison at finish sees no change.
		startBounds = client.getGlobalBounds();
	}
	//--------------------------------------------------------------
	public void boundsEditFinished() {
		//only consider it an edit if operation changes the bounds
		Rectangle2D endBounds = client.getGlobalBounds();
		// boundsEditStarted must run first, since startBounds is null otherwise. Exact double
		// comparison means any nonzero move or resize counts.
		if (startBounds.getX() != endBounds.getX() ||
			startBounds.getY() != endBounds.getY() ||
			startBounds.getWidth() != endBounds.getWidth() ||
			startBounds.getHeight() != endBounds.getHeight()) {
			//only notify if listening
			if (listener != null) {
				listener.boundsEdited(startBounds, endBounds);
			}
		}
		// Cleared so each finish needs its own start.
		startBounds = null;
	}
	//--------------------------------------------------------------
}
