/*
 * Two callbacks about moving nodes; globalZoom is a boxed Double and may be null.
 */
package edu.cmu.argumentMap.diagramApp.gui.types;

public interface MovableListener {

	public void canvasNodeMoved(CanvasNode source, double tempXOffset, double tempYOffset, Double globalZoom);
	public void canvasNodeIsMoving(CanvasNode source);
	
}
