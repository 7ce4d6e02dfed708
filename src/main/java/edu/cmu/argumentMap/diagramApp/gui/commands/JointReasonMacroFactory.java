/*
 * Builds one undoable Macro that turns a group of reason boxes into a joint reason. It first
 * deletes every arrow leaving any of the boxes, then moves each box to the position
 * JointReasonNode computes for it, and finally constructs the joint reason over their ids, in that
 * order. The selection-based overload collects the Box nodes currently selected on the canvas and
 * delegates to the list-based overload. Commands are only added to the macro here, and running
 * them is left to the macro.
 */
package edu.cmu.argumentMap.diagramApp.gui.commands;

import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.command.Macro;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.JointReasonNode;
import edu.cmu.argumentMap.diagramApp.gui.logic.Box;
import edu.cmu.argumentMap.diagramApp.gui.types.DiagramNode;
import edu.cmu.argumentMap.diagramApp.gui.types.FullNode;
import edu.cmu.argumentMap.util.UniqueId;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class JointReasonMacroFactory
{
  /**
   * Throws IllegalArgumentException when no Box is selected, and passes a null joint id so the
   * construct command is built without a preset id.
   */
  public static Macro getInstance(final Canvas canvas, CommandHistory ch)
  {
    // automatically extracts selected diagram nodes
    List<Box> boxes = new ArrayList<Box>();
    Iterator iterator = canvas.getSelectedDiagramNodes().iterator();
    
    while (iterator.hasNext()) {
      // Each selected node must be a FullNode or this cast throws ClassCastException; only the Box
      // instances among them are kept.
      DiagramNode dn = (FullNode) iterator.next();
      if (dn instanceof Box)
        boxes.add((Box)dn);
    }
    if (boxes.size() == 0)
      throw new IllegalArgumentException("no diagram nodes selected");
    return getInstance(canvas, ch, boxes, null);
  }


  public static Macro getInstance(final Canvas canvas,
                                  final CommandHistory history,
                                  final List<Box> rns,
                                  final UniqueId jid)
  {
    Macro macro = new Macro("Add Joint Reason", history);
    
    Map<UniqueId, Point2D> positions = JointReasonNode.getReasonPositions(rns);
    // Arrows are gathered from the canvas at build time, not when the macro later runs.
    List<ArrowNode> ans = getOutgoingArrows(canvas, rns);

    
    // delete outbound arrows
    for (ArrowNode an : ans)
    {
      DeleteArrowCommand dcc = DeleteArrowCommand.getInstance(canvas, history, an.getId());
      macro.addCommand(dcc);
    }

    // move reasons
    for (Box rn : rns)
    {
      Point2D newP = positions.get(rn.getId());
      // The current offsets are captured as the old position, so undoing returns each box to where
      // it stood when the macro was built.
      MoveBoxCommand mbc = MoveBoxCommand.editBounds(canvas, history, rn.getId(),
                                                     rn.getXOffset(), rn.getYOffset(),
                                                     newP.getX(), newP.getY());
      macro.addCommand(mbc);
    }

    // construct joint reason
    List<UniqueId> ids = new ArrayList<UniqueId>();
    for (Box rn : rns)
    {
      ids.add(rn.getId());
    }
    ConstructJointReasonCommand cjrc;
    // With a null jid the construct command gets no id; otherwise the supplied id is passed
    // through.
    if (jid == null)
    {
      cjrc = ConstructJointReasonCommand.getInstance(canvas, history, ids);
    }
    else
    {
      cjrc = ConstructJointReasonCommand.getInstance(canvas, history, ids, jid);
    }
    macro.addCommand(cjrc);
    return macro;
  }

  
  /**
   * The per-box lists are concatenated without duplicates, because an arrow has a single from
   * node: an arrow from box A to box B appears only in A's list.
   */
  private static List<ArrowNode> getOutgoingArrows(Canvas canvas, List<Box> reasons) {
    List<ArrowNode> arrows = new ArrayList<ArrowNode>();
    for(Box reason : reasons) {
      arrows.addAll(getArrowsFrom(canvas, reason));
    }
    return arrows;
  }
  
  /**
   * Each call scans every diagram node on the canvas and matches arrows by from-node id, so n
   * boxes cost n full scans.
   */
  private static List<ArrowNode> getArrowsFrom(Canvas canvas, Box r) {
    List<ArrowNode> arrows = new ArrayList<ArrowNode>();
    
    Iterator iterator = canvas.getAllDiagramNodes().iterator();
    while (iterator.hasNext()) {
      
      DiagramNode dn = (DiagramNode)iterator.next();
      if (dn instanceof ArrowNode) {
        ArrowNode a = (ArrowNode)dn;
        if (r.getId().equals(a.getFromNode().getId())) {
          arrows.add(a);
        }
      }
    }
    return arrows;
  }
}
