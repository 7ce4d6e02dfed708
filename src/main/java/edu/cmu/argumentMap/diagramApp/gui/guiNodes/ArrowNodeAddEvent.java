/*
 * Canvas node event carrying the arrow node that was added, with a fixed text description.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeEvent;

public class ArrowNodeAddEvent implements CanvasNodeEvent
{
  public ArrowNodeAddEvent(ArrowNode arrow)
  {
    this.arrow = arrow;
  }
  
  public ArrowNode getArrow()
  {
    return arrow;
  }

  public String toString()
  {
    return "ArrowNode Added";
  }  

  private ArrowNode arrow;
}
