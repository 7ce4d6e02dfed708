/*
 * Base for input states that add arrows. addArrow builds an ArrowNode from a target and logic,
 * adds it to the canvas as a node, and registers it as a source.
 */
package edu.cmu.argumentMap.diagramApp.gui.canvastools;

import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowNodeFactory;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.JointReasonNode;
import edu.cmu.argumentMap.diagramApp.gui.logic.ArrowLogic;
import edu.cmu.argumentMap.diagramApp.gui.types.ArrowTargetNode;

public abstract class CanvasInputStateAddArrow implements CanvasInputState {
  protected void addArrow(Canvas canvas, ArrowTargetNode p, ArrowLogic logic) {
    System.out.println("shouldn't be here...??");
    // A target nested in a JointReasonNode is replaced by that parent before the factory call.
    if (p.getParent() instanceof JointReasonNode) {
      p = (JointReasonNode) p.getParent();
    }
    ArrowNode a = ArrowNodeFactory.newInstance(p,logic);
    
    canvas.addCanvasNode(a);
    canvas.addSource(a);
  }
}
