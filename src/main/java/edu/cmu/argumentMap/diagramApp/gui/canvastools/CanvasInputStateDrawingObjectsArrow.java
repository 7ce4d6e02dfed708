/*
 * Creates arrows carrying a SupportLogic wrapping Objects. When a node press picks an
 * ArrowTargetNode, that node goes to the inherited addArrow; any other node press just clears the
 * selection.
 */
package edu.cmu.argumentMap.diagramApp.gui.canvastools;

import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.Objects;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.SupportLogic;
import edu.cmu.argumentMap.diagramApp.gui.types.ArrowTargetNode;
import edu.umd.cs.piccolo.event.PInputEvent;

public class CanvasInputStateDrawingObjectsArrow extends CanvasInputStateAddArrow {

	private CanvasInputStateMachine canvasInputStateMachine;
	private Canvas canvas;
	private CanvasToolPanel canvasToolPanel;
	/**
	 * Set by stateEnabled; when false, the first created arrow returns the machine to its default
	 * state.
	 */
	private boolean isStickyState;
	
	public CanvasInputStateDrawingObjectsArrow(CanvasInputStateMachine canvasInputStateMachine, Canvas canvas,
			CanvasToolPanel canvasToolPanel) {
		this.canvasInputStateMachine = canvasInputStateMachine;
		this.canvas = canvas;
		this.canvasToolPanel = canvasToolPanel;
	}

	public void stateEnabled(boolean isStickyState) {
		this.isStickyState = isStickyState;
		canvasInputStateMachine.resetState(true);
		// Called after resetState has cleared all tool buttons, so the red-edge button stays
		// selected.
		canvasToolPanel.setDrawRedEdgeSelected(true);
	}
	
	public void canvasPressed(PInputEvent event) {
	}

	public void canvasNodePressed(PInputEvent event) {
		// Deselecting first leaves the selection empty whether or not an arrow is added.
		canvas.deselectAll();
		if (event.getPickedNode() instanceof ArrowTargetNode) {
			super.addArrow(canvas, (ArrowTargetNode)event.getPickedNode(), new SupportLogic(new Objects()));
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
