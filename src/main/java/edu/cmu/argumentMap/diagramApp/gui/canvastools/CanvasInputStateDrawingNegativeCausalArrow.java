/*
 * Creates negative causal arrows. After stateEnabled, a press that picks an ArrowTargetNode passes
 * it, with a CauseLogic wrapping Negative, to the inherited addArrow; presses on other nodes only
 * clear the selection. Unless the state was enabled as sticky, one created arrow returns the
 * machine to its default state.
 */
package edu.cmu.argumentMap.diagramApp.gui.canvastools;

import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.CauseLogic;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.Negative;
import edu.cmu.argumentMap.diagramApp.gui.types.ArrowTargetNode;
import edu.umd.cs.piccolo.event.PInputEvent;

/**
 * User is in a state in which a negative causal arrow can be created by drawing
 * a line to a box node.
 *  
 */
public class CanvasInputStateDrawingNegativeCausalArrow extends CanvasInputStateAddArrow {

	private CanvasInputStateMachine canvasInputStateMachine;
	private Canvas canvas;
	private CanvasToolPanel canvasToolPanel;
	private boolean isStickyState;

	public CanvasInputStateDrawingNegativeCausalArrow(CanvasInputStateMachine canvasInputStateMachine, Canvas canvas,
			CanvasToolPanel canvasToolPanel) {
		this.canvasInputStateMachine = canvasInputStateMachine;
		this.canvas = canvas;
		this.canvasToolPanel = canvasToolPanel;
	}

	public void stateEnabled(boolean isStickyState) {
		this.isStickyState = isStickyState;
		canvasInputStateMachine.resetState(true);
		// Must follow resetState, which unselects all tool buttons and would otherwise clear this
		// one.
		canvasToolPanel.setNegCausalArrowSelected(true);
	}
	
	public void canvasPressed(PInputEvent event) {
	}

	public void canvasNodePressed(PInputEvent event) {
		canvas.deselectAll();
		if (event.getPickedNode() instanceof ArrowTargetNode) {
	
			super.addArrow(canvas, (ArrowTargetNode)event.getPickedNode(), new CauseLogic(new Negative()));
			// A non-sticky state ends after one arrow, while a press on a node of another kind
			// keeps it active.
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
