/*
 * Creates supports arrows. After the selection is cleared, a node press that picks an
 * ArrowTargetNode hands that node, with a SupportLogic wrapping Supports, to the inherited
 * addArrow. The state stays active for more arrows only if it was enabled as sticky.
 */
package edu.cmu.argumentMap.diagramApp.gui.canvastools;

import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.SupportLogic;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.Supports;
import edu.cmu.argumentMap.diagramApp.gui.types.ArrowTargetNode;
import edu.umd.cs.piccolo.event.PInputEvent;

/**
 * User is in a state in which a supports arrow can be created by drawing
 * a line to a box node.
 *  
 */
public class CanvasInputStateDrawingSupportsArrow extends CanvasInputStateAddArrow {

	private CanvasInputStateMachine canvasInputStateMachine;
	private Canvas canvas;
	private CanvasToolPanel canvasToolPanel;
	private boolean isStickyState;
	
	public CanvasInputStateDrawingSupportsArrow(CanvasInputStateMachine canvasInputStateMachine, Canvas canvas,
			CanvasToolPanel canvasToolPanel) {
		this.canvasInputStateMachine = canvasInputStateMachine;
		this.canvas = canvas;
		this.canvasToolPanel = canvasToolPanel;
	}

	public void stateEnabled(boolean isStickyState) {
		this.isStickyState = isStickyState;
		// Passing true makes the canvas children immobile. resetState also clears the selection,
		// unselects every tool button and takes keyboard focus, so the black-edge button is
		// selected after it.
		canvasInputStateMachine.resetState(true);
		canvasToolPanel.setDrawBlackEdgeSelected(true);
	}
	
	public void canvasPressed(PInputEvent event) {
	}

	public void canvasNodePressed(PInputEvent event) {
		canvas.deselectAll();
		if (event.getPickedNode() instanceof ArrowTargetNode) {
			super.addArrow(canvas, (ArrowTargetNode)event.getPickedNode(), new SupportLogic(new Supports()));
			// When not sticky, the state allows one arrow and then returns to the default state.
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
