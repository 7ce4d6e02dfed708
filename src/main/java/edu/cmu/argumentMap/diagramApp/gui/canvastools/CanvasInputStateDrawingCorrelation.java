/*
 * Creates correlation arrows. Once the state is enabled, a press that picks an ArrowTargetNode
 * passes that node, with a CauseLogic wrapping a Correlation, to the inherited addArrow. The state
 * machine sends background presses to canvasPressed and every other press to canvasNodePressed, so
 * only canvasNodePressed acts; drags and releases are ignored.
 */
package edu.cmu.argumentMap.diagramApp.gui.canvastools;

import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.CauseLogic;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.Correlation;
import edu.cmu.argumentMap.diagramApp.gui.types.ArrowTargetNode;
import edu.umd.cs.piccolo.event.PInputEvent;

/**
 * User is in a state in which a correlation arrow can be created by drawing
 * a line to a box node.
 *
 */
public class CanvasInputStateDrawingCorrelation extends CanvasInputStateAddArrow {
    
    private CanvasInputStateMachine canvasInputStateMachine;
    private Canvas canvas;
    private CanvasToolPanel canvasToolPanel;
    private boolean isStickyState;
    
    public CanvasInputStateDrawingCorrelation(CanvasInputStateMachine canvasInputStateMachine, Canvas canvas,
            CanvasToolPanel canvasToolPanel) {
        this.canvasInputStateMachine = canvasInputStateMachine;
        this.canvas = canvas;
        this.canvasToolPanel = canvasToolPanel;
    }
    
    public void stateEnabled(boolean isStickyState) {
        this.isStickyState = isStickyState;
        // Passing true makes the canvas children immobile while drawing; resetState also clears
        // the selection and the tool buttons and takes keyboard focus.
        canvasInputStateMachine.resetState(true);
    }
    
    public void canvasPressed(PInputEvent event) {
    }
    
    public void canvasNodePressed(PInputEvent event) {
        // The selection is cleared on every node press, even when the picked node cannot take an
        // arrow and nothing else happens.
        canvas.deselectAll();
        if (event.getPickedNode() instanceof ArrowTargetNode) {
            super.addArrow(canvas, (ArrowTargetNode) event.getPickedNode(), new CauseLogic(new Correlation()));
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
