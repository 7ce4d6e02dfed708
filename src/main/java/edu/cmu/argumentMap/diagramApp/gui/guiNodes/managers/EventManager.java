/*
 * Gives a Timeline a DragManager and exposes only its selection and mobility operations.
 * Constructing it registers that DragManager as the node's input listener. No behaviors can be
 * added from here, so the drag manager's lists stay empty and mouse events only change selection
 * and mobility; double clicks never freeze because freezable is never set.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes.managers;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.Timeline;
import edu.cmu.argumentMap.diagramApp.gui.types.Mobility;
import edu.cmu.argumentMap.diagramApp.gui.types.SelectionListener;

public class EventManager {
	
	private DragManager drag;
	//--------------------------------------------------------------------
	public EventManager(Timeline node) {
		drag = new DragManager(node);
	}
	//--------------------------------------------------------------------
	public void addSelectionListener(SelectionListener sl) {
		drag.addSelectionListener(sl);
	}
	public void removeSelectionListener(SelectionListener sl) {
		drag.removeSelectionListener(sl);
	}
	
	public boolean isSelected() {
		return drag.isSelected();
	}
	//deselecting me sets mobile
	public void setSelected(boolean isSelected) {
		drag.setSelected(isSelected);
	}
	//--------------------------------------------------------------------
	public Mobility getMobility() {
		return drag.getMobility();
	}
	public void setMobility(Mobility mobile) {
		drag.setMobility(mobile);
	}
}
