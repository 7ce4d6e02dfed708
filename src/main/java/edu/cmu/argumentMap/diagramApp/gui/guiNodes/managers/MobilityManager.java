/*
 * Holds one node's mobility state, starting as MOBILE, and tells each registered listener whenever
 * it is set; DragManager is the one shown using it.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes.managers;

import edu.cmu.argumentMap.diagramApp.gui.types.Mobility;
import edu.cmu.argumentMap.diagramApp.gui.types.MobilityListener;

import java.util.ArrayList;
import java.util.List;

public class MobilityManager {
	
	//Internal state
	private Mobility mobility = Mobility.MOBILE;	
	//Listeners
	private List<MobilityListener> listeners = 
		new ArrayList<MobilityListener>();
	//--------------------------------------------------------------------
	/* Get the mobility state. */
	public Mobility getMobility() {
		return mobility;
	}
	//--------------------------------------------------------------------
	/* Set the mobility state. */
	public void setMobility(Mobility mobile) {
		// Listeners are told on every call, even when the new value equals the old one, and null
		// is stored and passed on as given.
		this.mobility = mobile;
		for (MobilityListener ml : listeners) {
			// A listener must not add or remove mobility listeners from inside mobilityChange,
			// since the list is being iterated.
			ml.mobilityChange(mobility);
		}
	}
	//--------------------------------------------------------------------
	/* Add a mobility listener. */
	public void addMobilityListener(MobilityListener ml) {
		// Duplicates are kept, so a listener added twice is called twice per change and needs two
		// removals.
		listeners.add(ml);
	}
	//--------------------------------------------------------------------
	/* Remove a mobility listener. */
	public void removeMobilityListener(MobilityListener ml) {
		listeners.remove(ml);
	}
	//--------------------------------------------------------------------
	/* Convert to a string. */
	@Override
	public String toString() {
		return "Mobility: " + mobility;
	}
	//--------------------------------------------------------------------
}
