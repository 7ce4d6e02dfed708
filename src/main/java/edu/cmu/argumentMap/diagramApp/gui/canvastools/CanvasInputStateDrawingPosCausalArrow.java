/*
 * Creates positive causal arrows. Enabling the state immobilizes the canvas children and selects
 * its tool button. A node press that picks an ArrowTargetNode sends that node, with a CauseLogic
 * wrapping Positive, to the inherited addArrow. Background presses, drags and releases have no
 * effect here.
 */
package edu.cmu.argumentMap.diagramApp.gui.canvastools;

import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.CauseLogic;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.Positive;
import edu.cmu.argumentMap.diagramApp.gui.types.ArrowTargetNode;
import edu.umd.cs.piccolo.event.PInputEvent;

/**
 * User is in a state in which a positive causal arrow can be created by drawing
 * a line to a box node.
 *  
 */
public class CanvasInputStateDrawingPosCausalArrow extends CanvasInputStateAddArrow {
	
	private CanvasInputStateMachine canvasInputStateMachine;
	private Canvas canvas;
	private CanvasToolPanel canvasToolPanel;
	private boolean isStickyState;

	public CanvasInputStateDrawingPosCausalArrow(CanvasInputStateMachine canvasInputStateMachine, Canvas canvas,
			CanvasToolPanel canvasToolPanel) {
		this.canvasInputStateMachine = canvasInputStateMachine;
		this.canvas = canvas;
		this.canvasToolPanel = canvasToolPanel;
	}

	public void stateEnabled(boolean isStickyState) {
		this.isStickyState = isStickyState;
		canvasInputStateMachine.resetState(true);
		// Runs after resetState, which unselects every tool button.
		canvasToolPanel.setPosCausalArrowSelected(true);
	}
	
	public void canvasPressed(PInputEvent event) {
	}

	public void canvasNodePressed(PInputEvent event) {
		System.out.println("oops??");
		canvas.deselectAll();
		System.out.println("---end oops---");
		// The machine routes every non-background press here, so nodes other than arrow targets
		// are filtered out and only lose their selection.
		if (event.getPickedNode() instanceof ArrowTargetNode) {
			super.addArrow(canvas, (ArrowTargetNode)event.getPickedNode(), new CauseLogic(new Positive()));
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
