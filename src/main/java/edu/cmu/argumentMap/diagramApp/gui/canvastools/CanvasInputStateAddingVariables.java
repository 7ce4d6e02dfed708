/*
 * Lets the user add causal variable boxes by dragging on the canvas. The state machine calls
 * stateEnabled, then forwards drags and releases here, and both go to an AddBoxComponent. That
 * component reports a rectangle through its listener, and addBox runs an AddBoxCommand holding a
 * new Variable at that position and size. Presses do nothing in this state, since the box
 * component works only from drags and releases.
 */
package edu.cmu.argumentMap.diagramApp.gui.canvastools;

import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.commands.AddBoxCommand;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.Variable;
import edu.umd.cs.piccolo.event.PInputEvent;

public class CanvasInputStateAddingVariables implements CanvasInputState {

    private CanvasInputStateMachine canvasInputStateMachine;
    private Canvas canvas;
    private CommandHistory history;
    private CanvasToolPanel canvasToolPanel;
    /**
     * Set on each enable; when false, the first release sends the machine back to its default
     * state.
     */
    private boolean isStickyState;

    private AddBoxComponent boxComp;

    public CanvasInputStateAddingVariables(CanvasInputStateMachine canvasInputStateMachine, Canvas canvas, CommandHistory history,
        CanvasToolPanel canvasToolPanel) {
        this.canvasInputStateMachine = canvasInputStateMachine;
        this.canvas = canvas;
        this.history = history;
        this.canvasToolPanel = canvasToolPanel;

        boxComp = new AddBoxComponent(canvas, new AddBoxListener() {
            public void boxAddRequested(double x, double y, double width, double height) {
                addBox(x, y, width, height);
            }
        }
        );
    }

    public void stateEnabled(boolean isStickyState) {
        this.isStickyState = isStickyState;
        // resetState(false) leaves the canvas children mobile, unlike the arrow states, and
        // unselects every tool button, so the add-variable button has to be selected after it.
        canvasInputStateMachine.resetState(false);
        canvasToolPanel.setAddVariableSelected(true);
    }

    public void canvasPressed(PInputEvent event) {
    }

    public void canvasNodePressed(PInputEvent event) {
    }

    public void mouseDraggedOnCanvas(PInputEvent event) {
        boxComp.mouseDraggedOnCanvas(event);
    }

    public void mouseReleasedOnCanvas(PInputEvent event) {
        // The release goes to the box component before any state change, so the box is added while
        // this state is still current.
        boxComp.mouseReleasedOnCanvas(event);
        if (!isStickyState) {
            canvasInputStateMachine.setInputStateToDefault();
        }
    }

    private void addBox(double x, double y, double width, double height) {
        AddBoxCommand.getInstance(canvas, history, new Variable(), x, y, width, height).doIt();
    }

}
