/*
 * Attaches warrants to arrows. A node press that picks an ArrowNode builds an ArrowTangentNode
 * from the press event and adds it to the canvas as a node and as a source. Unless the state is
 * sticky, the machine then returns to its default state. It extends CanvasInputStateAddArrow but
 * never calls addArrow.
 */
package edu.cmu.argumentMap.diagramApp.gui.canvastools;

import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowTangentNode;
import edu.umd.cs.piccolo.event.PInputEvent;

/**
 * User is in a state in which a warrant can be attached to an arrow
 * by clicking on that arrow.
 *  
 */
public class CanvasInputStateDrawingWarrant extends CanvasInputStateAddArrow {

	private CanvasInputStateMachine canvasInputStateMachine;
	private Canvas canvas;
	private CanvasToolPanel canvasToolPanel;
	private boolean isStickyState;
	
	public CanvasInputStateDrawingWarrant(CanvasInputStateMachine canvasInputStateMachine, Canvas canvas,
			CanvasToolPanel canvasToolPanel) {
		this.canvasInputStateMachine = canvasInputStateMachine;
		this.canvas = canvas;
		this.canvasToolPanel = canvasToolPanel;
	}

	public void stateEnabled(boolean isStickyState) {
		this.isStickyState = isStickyState;
		// Passing true immobilizes the canvas children while attaching, and the warrant button is
		// selected after resetState unselects all buttons.
		canvasInputStateMachine.resetState(true);
		canvasToolPanel.setWarrantSelected(true);
	}
	
	public void canvasPressed(PInputEvent event) {
	}

	public void canvasNodePressed(PInputEvent event) {
		canvas.deselectAll();
		// Only presses that pick an ArrowNode act; presses on boxes or other nodes just clear the
		// selection.
		if (event.getPickedNode() instanceof ArrowNode) {
			ArrowTangentNode tangentNode = new ArrowTangentNode(event);
			canvas.addCanvasNode(tangentNode);
			canvas.addSource(tangentNode);
			if (!isStickyState) {
				canvasInputStateMachine.setInputStateToDefault();
			}
		}
	}

	public void mouseReleasedOnCanvas(PInputEvent event) {
	}
	
	public void mouseDraggedOnCanvas(PInputEvent event) {
	}
	
}
