/*
 * Undoable move of a Box, identified by id, between an old and a new absolute offset. The
 * editBounds factory boxes the four coordinates. doIt runs reDo and then adds itself to the
 * history, while reDo and unDo each look the box up afresh, set its offset and repaint. toString
 * names the box's logical type, or the word "box" when the id no longer resolves to a node.
 */
package edu.cmu.argumentMap.diagramApp.gui.commands;

import edu.cmu.argumentMap.command.Command;
import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.logic.Box;
import edu.cmu.argumentMap.util.UniqueId;

public class MoveBoxCommand implements Command
{
  public static MoveBoxCommand editBounds(Canvas canvas, CommandHistory history, UniqueId id,
                                          double oldX, double oldY, double newX, double newY)
  {
    return new MoveBoxCommand(canvas, history, id,
                              new Double(oldX), new Double(oldY),
                              new Double(newX), new Double(newY));
  }
  
  public String toString()
  {
    // The cast succeeds on null, so a box that is no longer on the canvas falls through to the
    // generic word.
    Box b = (Box) this.canvas.getNode(this.getId());
    String m;
    if(b != null) {
      m = b.getLogicalType().toString();
    } else {
      m = "box";
    }
    return "Moved " + m;
  }
  
  public void doIt() {
    this.reDo();
    this.history.add(this);
  }
  
  public void reDo()
  {
    // The box is fetched by id on each call instead of being held, so the move applies to whatever
    // node the canvas holds under that id; if there is none, editBounds throws
    // NullPointerException.
    Box rn = (Box) this.canvas.getNode(this.getId());
    this.editBounds(rn, this.getNewX().doubleValue(), this.getNewY().doubleValue());
  }
  
  public void unDo()
  {
    Box rn = (Box) this.canvas.getNode(this.getId());
    this.editBounds(rn, this.getOldX().doubleValue(), this.getOldY().doubleValue());
  }
  
  public UniqueId getId() {return this.id;}
  public Double getOldX() {return this.oldX;}
  public Double getOldY() {return this.oldY;}
  public Double getNewX() {return this.newX;}
  public Double getNewY() {return this.newY;}
  

  /* This is private.  To construct an instance of this class, please use
   * MoveBoxCommand#editBounds.
   */
  private MoveBoxCommand(Canvas canvas, CommandHistory history, UniqueId id,
                         Double oldX, Double oldY, Double newX, Double newY)
  {
    this.canvas = canvas;
    this.history = history;
    
    this.id = id;
    this.oldX = oldX;
    this.oldY = oldY;
    this.newX = newX;
    this.newY = newY;
  }

  
  private void editBounds(Box rn, double x, double y)
  {
    // setOffset takes absolute coordinates, so the stored values are positions rather than deltas:
    // undoing a move from (10,20) to (40,20) sets (10,20) again.
    rn.setOffset(x, y);
    
    this.canvas.repaint();
  }
  
  
  private Canvas canvas;
  private CommandHistory history;
  
  private UniqueId id;
  private Double oldX;
  private Double oldY;
  private Double newX;
  private Double newY;
}
