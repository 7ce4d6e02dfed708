/*
 * Callbacks DragManager forwards for each mouse stage when its node is the picked node.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes.managers;

import edu.umd.cs.piccolo.event.PInputEvent;

public interface DragBehavior {
	
	public void moved(PInputEvent event);
	public void pressed(PInputEvent event);
	public void dragged(PInputEvent event);
	public void released(PInputEvent event);
	public void clicked(PInputEvent event);
}
