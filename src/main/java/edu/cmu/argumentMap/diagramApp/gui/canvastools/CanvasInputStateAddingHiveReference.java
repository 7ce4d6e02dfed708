/*
 * Input state for placing hive icons. When enabled, it stores the sticky flag, resets the state
 * machine and marks the hive button as selected on the tool panel. Each press routed to
 * canvasPressed adds an icon at the pointer through AddHiveIconCommand.
 */
package edu.cmu.argumentMap.diagramApp.gui.canvastools;

import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.commands.AddHiveIconCommand;
import edu.umd.cs.piccolo.event.PInputEvent;

import java.awt.geom.Point2D;

public class CanvasInputStateAddingHiveReference implements CanvasInputState {
  private CanvasInputStateMachine canvasInputStateMachine;
  private Canvas canvas;
  private CommandHistory history;
  private CanvasToolPanel canvasToolPanel;
  private boolean isStickyState;
  
  public CanvasInputStateAddingHiveReference(
      CanvasInputStateMachine canvasInputStateMachine, Canvas canvas,
      CommandHistory history, CanvasToolPanel canvasToolPanel) {
    this.canvasInputStateMachine = canvasInputStateMachine;
    this.canvas = canvas;
    this.history = history;
    this.canvasToolPanel = canvasToolPanel;
  }

  public void stateEnabled(boolean isStickyState) {
    this.isStickyState = isStickyState;
    canvasInputStateMachine.resetState(true);
    canvasToolPanel.setHiveLiveSelected(true);
  }

  /**
   * Presses on nodes, drags and releases do nothing in this state, so icons come only from
   * canvasPressed.
   */
  public void canvasNodePressed(PInputEvent event) {}

  public void canvasPressed(PInputEvent event) {
    Point2D p = event.getPosition();
    AddHiveIconCommand.getInstance(canvas, history, p.getX(), p.getY()).
      doIt();
    // A non-sticky state returns to the default after one icon, while a sticky one stays for
    // further clicks.
    if (!isStickyState) canvasInputStateMachine.setInputStateToDefault();
  }

  public void mouseDraggedOnCanvas(PInputEvent event) {}
  public void mouseReleasedOnCanvas(PInputEvent event) {}
}
