/*
 * Two selection callbacks, each given the CanvasNode that raised it.
 */
package edu.cmu.argumentMap.diagramApp.gui.types;

public interface SelectionListener {

	public void selectMeOnly(CanvasNode source);
	
	public void imSelected(CanvasNode source);
	
}
