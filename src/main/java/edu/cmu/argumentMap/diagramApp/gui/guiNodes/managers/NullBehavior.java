/*
 * Ignores every callback; DragManager adds one shared instance to its frozen list when the node is
 * made freezable.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes.managers;

import edu.umd.cs.piccolo.event.PInputEvent;

/** Null Class which blocks default event Behavior. */
public class NullBehavior implements DragBehavior {

	public void moved(PInputEvent event) {}

	public void pressed(PInputEvent event) {}

	public void dragged(PInputEvent event) {}

	public void released(PInputEvent event) {}
	
	public void clicked(PInputEvent event) {}
}
