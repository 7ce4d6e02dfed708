package edu.cmu.argumentMap.diagramApp.gui.guiNodes.components;

/** An object that will receive events
 *  when an edit operation that updates the bounds completes.
 *  Doesnt support resize only move. */
public interface RelativeBoundsEditedListener {
	/** The user performed an action that changes this objects bounds. */
	public void boundsEdited(double posX, double posY);
}
