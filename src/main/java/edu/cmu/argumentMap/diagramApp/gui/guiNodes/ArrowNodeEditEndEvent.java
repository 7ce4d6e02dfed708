/*
 * Canvas node event for a changed end of an arrow: it holds the arrow, the old and new end as
 * untyped objects, and the isFrom flag telling which of the two ends changed.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeEvent;

public class ArrowNodeEditEndEvent implements CanvasNodeEvent
{
  public ArrowNodeEditEndEvent(ArrowNode arrow, Object oldEnd, Object newEnd, boolean isFrom)
  {
    this.arrow = arrow;
    this.oldEnd = oldEnd;
    this.newEnd = newEnd;
    this.isFrom = isFrom;
  }
  
  public ArrowNode getArrow()
  {
    return arrow;
  }

  public Object getOldEnd()
  {
    return oldEnd;
  }

  public Object getNewEnd()
  {
    return newEnd;
  }
  
  public boolean isFrom()
  {
    return isFrom;
  }
  
  private ArrowNode arrow;
  private Object oldEnd;
  private Object newEnd;
  private boolean isFrom;
}
