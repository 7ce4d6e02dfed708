/*
 * Undoable command that swaps a magnetized canvas node, found by id, between an old and a new pair
 * of magnet configuration and magnet list. Instances come from the static editMagnet factory. doIt
 * applies the new state through reDo and then records itself in the history, while unDo reapplies
 * the old state. Every change goes through editMagnets, which casts the node to Magnetized, sets
 * its magnets and repaints the canvas. When newMagnets starts out null, the first reDo lets the
 * node settle its own magnets and then captures them, so that later redos replay that same list.
 */
package edu.cmu.argumentMap.diagramApp.gui.commands;

import edu.cmu.argumentMap.command.Command;
import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.MagnetInfo;
import edu.cmu.argumentMap.diagramApp.gui.types.Magnetized;
import edu.cmu.argumentMap.diagramApp.gui.types.Magnetized.MagnetConfiguration;
import edu.cmu.argumentMap.util.UniqueId;

import java.util.List;

public class EditMagnetsCommand implements Command
{
  public static EditMagnetsCommand editMagnet(Canvas canvas, CommandHistory history, UniqueId id,
                                              MagnetConfiguration oldMagnetConfig, MagnetConfiguration newMagnetConfig,
                                              List<MagnetInfo> oldMagnets, List<MagnetInfo> newMagnets)
  {
    return new EditMagnetsCommand(canvas, history, id, oldMagnetConfig, newMagnetConfig,
                                  oldMagnets, newMagnets);
  }

  public String toString()
  {
    return "Edited box magnets";
  }
  
  public void doIt() {
    // Applying before adding means the history only ever receives a command that has already run
    // once.
    this.reDo();
    this.history.add(this);
  }
  
  public void reDo()
  {
    // On the first run newMagnets may still be null, so the node is handed a null list here and
    // the capture below happens only after the node has applied it.
    editMagnets(this.canvas, this.id, this.newMagnetConfig, this.getNewMagnets());
    if(this.getNewMagnets() == null) {
      // The node under this id must be Magnetized, or the cast throws ClassCastException.
      Magnetized m = (Magnetized) this.canvas.getNode(this.id);
      this.newMagnets = m.getMagnetInfo();
    }
  }
  
  public void unDo()
  {
    // The old list is replayed as given; unlike reDo, nothing is captured if it is null.
    this.editMagnets(this.canvas, this.id, this.oldMagnetConfig, this.getOldMagnets());
  }

  public UniqueId getId()
  {
    return this.id;
  }

  public MagnetConfiguration getOldMagnetConfig()
  {
    return this.oldMagnetConfig;
  }

  public MagnetConfiguration getNewMagnetConfig()
  {
    return this.newMagnetConfig;
  }

  public List<MagnetInfo> getOldMagnets()
  {
    return this.oldMagnets;
  }

  public List<MagnetInfo> getNewMagnets()
  {
    return this.newMagnets;
  }


  /* This is private.  To construct an instance of this class, please use
   * EditMagnetsCommand#editMagnet.
   */
  private EditMagnetsCommand(Canvas canvas, CommandHistory history, UniqueId id,
                             MagnetConfiguration oldMagnetConfig, 
                             MagnetConfiguration newMagnetConfig,
                             List<MagnetInfo> oldMagnets, List<MagnetInfo> newMagnets)
  {
    this.canvas = canvas;
    this.history = history;

    this.id = id;

    this.oldMagnetConfig = oldMagnetConfig;
    this.newMagnetConfig = newMagnetConfig;
    this.oldMagnets = oldMagnets;
    this.newMagnets = newMagnets;
  }


  private void editMagnets(Canvas c, UniqueId id, MagnetConfiguration config, List<MagnetInfo> infos)
  {
    // The cast succeeds on a null node but then fails at setMagnets, so the id must still be on
    // the canvas.
    Magnetized m = (Magnetized)c.getNode(id);
    m.setMagnets(config, infos);
    // Repainting makes the changed magnets visible at once after a do, redo or undo.
    c.repaint();
  }



  private Canvas canvas;
  private CommandHistory history;

  private UniqueId id;
  private MagnetConfiguration oldMagnetConfig;
  private MagnetConfiguration newMagnetConfig;
  private List<MagnetInfo> oldMagnets;
  // if null, filled in from the node the first time the command is redone
  private List<MagnetInfo> newMagnets;
}
