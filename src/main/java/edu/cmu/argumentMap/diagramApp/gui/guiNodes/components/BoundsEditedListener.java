package edu.cmu.argumentMap.diagramApp.gui.guiNodes.components;

import java.awt.geom.Rectangle2D;

/** An object that will receive events
 *  when an edit operation that updates the bounds completes.
 *  Edit ops that don't change bounds aren't posted. */
public interface BoundsEditedListener {
	/** The user performed an action that changes this objects bounds. */
	void boundsEdited(Rectangle2D oldBounds, Rectangle2D newBounds);
}
