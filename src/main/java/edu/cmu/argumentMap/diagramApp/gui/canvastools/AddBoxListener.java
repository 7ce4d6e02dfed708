/*
 * Receives the canvas rectangle a user dragged out for a new box.
 */
package edu.cmu.argumentMap.diagramApp.gui.canvastools;

public interface AddBoxListener {

  public void boxAddRequested(double x, double y, double width, double height);
}
