/*
 * Callback telling listeners the canvas's new zoom factor.
 */
package edu.cmu.argumentMap.diagramApp.gui.canvas;

public interface CanvasZoomListener {

  public void canvasZoomChanged(double zoom);
  
}
