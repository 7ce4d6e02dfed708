/*
 * Input state for drawing new reason boxes. Drags and releases are forwarded to an
 * AddBoxComponent. That component hands the final rectangle back through an AddBoxListener to
 * addBox, which runs an AddBoxCommand with a new Reason. Being enabled marks the add-reason tool
 * as selected.
 */
package edu.cmu.argumentMap.diagramApp.gui.canvastools;

import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.commands.AddBoxCommand;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.Reason;
import edu.umd.cs.piccolo.event.PInputEvent;

/**
 * CanvasInputState used when user is adding boxes to the 
 * diagram canvas via dragging on the diagram. 
 */
public class CanvasInputStateAddingReasons  implements CanvasInputState{
  private CanvasInputStateMachine canvasInputStateMachine;
  private Canvas canvas;
  private CommandHistory history;
  private CanvasToolPanel canvasToolPanel;
  private boolean isStickyState;
  private AddBoxComponent boxComp; 
  
  public CanvasInputStateAddingReasons(
      CanvasInputStateMachine canvasInputStateMachine, Canvas canvas,
      CommandHistory history, CanvasToolPanel canvasToolPanel) {
    this.canvasInputStateMachine = canvasInputStateMachine;
    this.canvas = canvas;
    this.history = history;
    this.canvasToolPanel = canvasToolPanel;
    // This anonymous listener is the only path from the component to addBox. The component also
    // adds its own rubber band to the canvas here, once for each state object.
    boxComp = new AddBoxComponent(canvas, new AddBoxListener(){
      public void boxAddRequested(double x, double y, double width, double height) {
        addBox(x,y,width,height);
      }
    });
  }

  public void stateEnabled(boolean isStickyState) {
    this.isStickyState = isStickyState;
    canvasInputStateMachine.resetState(false);
    canvasToolPanel.setAddReasonSelected(true);
  }

  /**
   * Presses are ignored here; boxes come only from a drag followed by a release.
   */
  public void canvasNodePressed(PInputEvent event) {}
  public void canvasPressed(PInputEvent event) {}

  public void mouseDraggedOnCanvas(PInputEvent event) {
    boxComp.mouseDraggedOnCanvas(event);
  }

  public void mouseReleasedOnCanvas(PInputEvent event) {
    boxComp.mouseReleasedOnCanvas(event);
    // The component reports the box before this line runs, so a non-sticky state returns to
    // default only after one box is added.
    if (!isStickyState) canvasInputStateMachine.setInputStateToDefault();
  }
  
  private void addBox(double x, double y, double width, double height) {
    // Each box gets a new Reason and the rectangle exactly as the rubber band reported it.
    AddBoxCommand.getInstance(canvas, history, new Reason(), x, y, width, height).
      doIt();
  }
  
}
