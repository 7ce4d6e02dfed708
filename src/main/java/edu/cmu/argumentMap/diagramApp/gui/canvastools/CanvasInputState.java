/*
 * One mode of canvas mouse handling. It is told on entry whether it stays active after use, then
 * gets mouse events.
 */
package edu.cmu.argumentMap.diagramApp.gui.canvastools;

import edu.umd.cs.piccolo.event.PInputEvent;

public interface CanvasInputState {

  public void stateEnabled(boolean isStickyState);
  
  public void canvasPressed(PInputEvent event);
  
  public void canvasNodePressed(PInputEvent event);
  public void mouseDraggedOnCanvas(PInputEvent event);
  public void mouseReleasedOnCanvas(PInputEvent event);
}
