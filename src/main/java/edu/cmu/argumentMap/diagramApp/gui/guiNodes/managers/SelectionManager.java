package edu.cmu.argumentMap.diagramApp.gui.guiNodes.managers;

import edu.cmu.argumentMap.diagramApp.gui.types.CanvasNode;
import edu.cmu.argumentMap.diagramApp.gui.types.PCanvasNode;
import edu.cmu.argumentMap.diagramApp.gui.types.SelectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one node's selected flag, which starts false, and tells its listeners when the node
 * asks to be selected.
 */
public class SelectionManager {

	//Internal state
	private boolean selected = false;
	//Listeners
	private List<SelectionListener> listeners =
		new ArrayList<SelectionListener>();
	//--------------------------------------------------------------------
	/* Is the node selected. */
	public boolean isSelected() {
		return selected;
	}
	//--------------------------------------------------------------------
	/* Set the selected flag; the listeners are not told. */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	//--------------------------------------------------------------------
	/* Tell the listeners that the node joined the selection. */
	public void imSelected(PCanvasNode node) {
		for (SelectionListener sl : new ArrayList<SelectionListener>(listeners)) {
			sl.imSelected(node);
		}
	}
	//--------------------------------------------------------------------
	/* Ask the listeners to make the node the only one selected. */
	public void selectMeOnly(CanvasNode node) {
		for (SelectionListener sl : new ArrayList<SelectionListener>(listeners)) {
			sl.selectMeOnly(node);
		}
	}
	//--------------------------------------------------------------------
	/* Add a selection listener. */
	public void addSelectionListener(SelectionListener sl) {
		listeners.add(sl);
	}
	//--------------------------------------------------------------------
	/* Remove a selection listener. */
	public void removeSelectionListener(SelectionListener sl) {
		listeners.remove(sl);
	}
	//--------------------------------------------------------------------
	/* The listeners, in the order they were added. */
	public List<SelectionListener> getSelectionListeners() {
		return listeners;
	}
	//--------------------------------------------------------------------
	/* Remove every selection listener. */
	public void removeAllSelectionChangeListeners() {
		listeners.clear();
	}
	//--------------------------------------------------------------------
}
