package edu.cmu.argumentMap.diagramApp.gui.guiNodes.components;

/** An object that will be notified when editing/creation events occur
 *  on neighbor objects.  We receive these generic events, rather
 *  than the actual objects, to provide support for coordination objects that
 *  are notified.  Cursor event objects or color editing objects. */
public interface CanvasNodeListener {
	/** The user performed an action that changes this nodes visible state. */
	void canvasNodeChanged(CanvasNodeEvent event);
}
