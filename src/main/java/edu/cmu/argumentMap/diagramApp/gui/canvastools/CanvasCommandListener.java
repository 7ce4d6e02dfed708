/*
 * Turns node-change events from the canvas into undoable commands. Each event is matched against
 * the known event types in turn, and its before and after values go to the matching command
 * factory together with the canvas and the history. Most commands are then run with doIt. Box
 * bounds and text edits that report they are already finished are only added to the history.
 * Events of any other type are logged and otherwise ignored.
 */
package edu.cmu.argumentMap.diagramApp.gui.canvastools;

import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.commands.AddArrowCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.EditArrowCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.EditArrowLabelCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.EditBoxBoundsCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.EditBoxTextCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.MoveBoxCommand;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowNodeAddEvent;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowNodeEditEndEvent;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowNodeEditLabelEvent;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.BoxBoundsEditedEvent;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.BoxTextEditedEvent;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.JointReasonNodeBoundsEditedEvent;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeEvent;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeListener;
import edu.cmu.argumentMap.util.UniqueId;

public class CanvasCommandListener implements CanvasNodeListener {
  private Canvas canvas;
  private CommandHistory history;
  
  public CanvasCommandListener(Canvas canvas, CommandHistory history) {
    this.canvas = canvas;
    this.history = history;
  }

  public void canvasNodeChanged(CanvasNodeEvent event) {
    // Every event is printed to standard output, including types that no branch handles.
    System.out.println("node changed: " + event);

    if (event instanceof ArrowNodeAddEvent) {
      ArrowNodeAddEvent anae = (ArrowNodeAddEvent) event;
      AddArrowCommand.getInstance(canvas, history, anae.getArrow()).doIt();
      
    } else if (event instanceof ArrowNodeEditEndEvent) {
      ArrowNodeEditEndEvent aneee = (ArrowNodeEditEndEvent) event;
      UniqueId id = aneee.getArrow().getId();
      Object oldEnd = aneee.getOldEnd();
      Object newEnd = aneee.getNewEnd();
      // The event's isFrom flag selects which end of the arrow changed; false means the TO end.
      EditArrowCommand.End end = aneee.isFrom() ? EditArrowCommand.End.FROM : 
        EditArrowCommand.End.TO;
      // The arrow is passed by its id, together with the old and new endpoint objects, rather than
      // as the node itself.
      EditArrowCommand.getInstance(canvas, history, id, end, oldEnd, newEnd).doIt();
      
    } else if (event instanceof ArrowNodeEditLabelEvent) {
      ArrowNodeEditLabelEvent anele = (ArrowNodeEditLabelEvent) event;
      EditArrowLabelCommand.editLabel(canvas, history, anele.getId(), 
          anele.getOldLabelText(), anele.getNewLabelText(), 
          anele.getOldLabelPosition(), anele.getNewLabelPosition(),
          anele.getOldLabelWidth(), anele.getNewLabelWidth()).doIt();
      
    } else if (event instanceof JointReasonNodeBoundsEditedEvent) {
      // This test comes before the BoxBoundsEditedEvent test, so an event matching both would go
      // to MoveBoxCommand here.
      JointReasonNodeBoundsEditedEvent jrnbee =
        (JointReasonNodeBoundsEditedEvent) event;
      // Only the start and end positions are passed, with no sizes, so this branch records a move
      // rather than a resize.
      MoveBoxCommand.editBounds(canvas, history, jrnbee.getJointReasonNode().getId(), 
          jrnbee.getStartX(), jrnbee.getStartY(), 
          jrnbee.getEndX(), jrnbee.getEndY()).doIt();
      
    } else if (event instanceof BoxBoundsEditedEvent) {
      BoxBoundsEditedEvent e = (BoxBoundsEditedEvent) event;
      EditBoxBoundsCommand ebbc = EditBoxBoundsCommand.editBounds(canvas, history, 
          e.getReasonNode().getId(), 
          e.getStartX(), e.getStartY(), e.getStartWidth(), e.getStartHeight(),
          e.getEndX(), e.getEndY(), e.getEndWidth(), e.getEndHeight());
      // A finished edit is already shown on the canvas, so the command is added to the history for
      // undo without being run. An unfinished edit is run through doIt.
      if (e.isEditAlreadyFinished()) history.add(ebbc);
      else ebbc.doIt();
      
    } else if (event instanceof BoxTextEditedEvent) {
      BoxTextEditedEvent e = (BoxTextEditedEvent) event;
      EditBoxTextCommand ebtc = EditBoxTextCommand.editText(canvas, history, 
          e.getReasonNode().getId(), e.getOldText(), e.getNewText());
      // This follows the same rule as box bounds: finished text edits are only recorded, and
      // unfinished ones are run.
      if (e.isEditAlreadyFinished()) history.add(ebtc);
      else ebtc.doIt();
    }
  }
}
