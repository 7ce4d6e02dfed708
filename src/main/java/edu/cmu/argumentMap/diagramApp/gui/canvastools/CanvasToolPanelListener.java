/*
 * A callback for a press of the tool panel's info button.
 */
package edu.cmu.argumentMap.diagramApp.gui.canvastools;

public interface CanvasToolPanelListener {
	void inspectorButtonPressed();
}
