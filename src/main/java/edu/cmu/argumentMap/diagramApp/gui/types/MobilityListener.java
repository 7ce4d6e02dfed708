/*
 * Single-method callback handed a Mobility value through mobilityChange.
 */
package edu.cmu.argumentMap.diagramApp.gui.types;

public interface MobilityListener {

	public void mobilityChange(Mobility mobility);
	
}
