/*
 * Turns the canvas-based selection callback into one that receives the selected Box nodes and the
 * counts of selected Reason and JointReason boxes. Each change rescans every diagram node on the
 * canvas. Subclasses override canvasSelectionChanged, which does nothing here.
 */
package edu.cmu.argumentMap.diagramApp.gui.canvastools;

import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.canvas.CanvasSelectionListener;
import edu.cmu.argumentMap.diagramApp.gui.logic.Box;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.JointReason;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.Reason;
import edu.cmu.argumentMap.diagramApp.gui.types.DiagramNode;
import edu.cmu.argumentMap.diagramApp.gui.types.FullNode;

import java.util.ArrayList;
import java.util.List;

public class BasicCanvasSelectionListener implements CanvasSelectionListener {

  public void diagramSelectionChanged(Canvas canvas) {
    List<FullNode> selectedNodes = new ArrayList<FullNode>();
    
    int numReasons = 0;
    int numJointReasons = 0;
    for (DiagramNode d : canvas.getAllDiagramNodes()) {
      // Only Box nodes are looked at; other selected diagram nodes appear neither in the list nor
      // in the counts.
      if (d instanceof Box) {
        Box dn = (Box) d;
        if (dn.isSelected()) selectedNodes.add(dn);
        // For example, four selected boxes with logical types Reason, Reason, JointReason and some
        // other type give a list of 4 with counts 2 and 1.
        if (dn.getLogicalType() instanceof Reason) {
          if (dn.isSelected()) numReasons++;
          
        } else if (dn.getLogicalType() instanceof JointReason) {
          if (dn.isSelected()) numJointReasons++;
        }
      }
    }
    canvasSelectionChanged(selectedNodes, numReasons, numJointReasons);
  }

  /**
   * Called after the selection state of the Canvas has changed,
   * but more conveniently passes a list of the selected 
   * {@link FullNode}s rather than the {@link Canvas}.
   */
  public void canvasSelectionChanged(List<FullNode> selectedNodes, 
      int selectedReasonsCount, int selectedJointReasonsCount) {
  }
}
