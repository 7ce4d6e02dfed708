/*
 * Creates X arrows, whose logic is a CauseLogic wrapping None. A node press that picks an
 * ArrowTargetNode passes it to the inherited addArrow, and presses on other nodes only clear the
 * selection. Drags and releases do nothing in this state.
 */
package edu.cmu.argumentMap.diagramApp.gui.canvastools;

import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.CauseLogic;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.None;
import edu.cmu.argumentMap.diagramApp.gui.types.ArrowTargetNode;
import edu.umd.cs.piccolo.event.PInputEvent;

/**
 * User is in a state in which an X arrow can be created by drawing
 * a line to a box node.
 *  
 */
public class CanvasInputStateDrawingNoArrow extends CanvasInputStateAddArrow {

	private CanvasInputStateMachine canvasInputStateMachine;
	private Canvas canvas;
	private CanvasToolPanel canvasToolPanel;
	private boolean isStickyState;

	public CanvasInputStateDrawingNoArrow(CanvasInputStateMachine canvasInputStateMachine, Canvas canvas,
			CanvasToolPanel canvasToolPanel) {
		this.canvasInputStateMachine = canvasInputStateMachine;
		this.canvas = canvas;
		this.canvasToolPanel = canvasToolPanel;
	}

	public void stateEnabled(boolean isStickyState) {
		this.isStickyState = isStickyState;
		// Passing true makes the canvas children immobile while this state is active. The X-arrow
		// button is selected only after resetState has unselected every tool button.
		canvasInputStateMachine.resetState(true);
		canvasToolPanel.setXArrowSelected(true);
	}
	
	public void canvasPressed(PInputEvent event) {
	}

	public void canvasNodePressed(PInputEvent event) {
		canvas.deselectAll();
		if (event.getPickedNode() instanceof ArrowTargetNode) {
	
			super.addArrow(canvas, (ArrowTargetNode)event.getPickedNode(), new CauseLogic(new None()));
			// A non-sticky state lasts for one arrow, then returns control to the default state.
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
