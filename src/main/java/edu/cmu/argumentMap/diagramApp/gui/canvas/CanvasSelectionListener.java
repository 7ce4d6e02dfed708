package edu.cmu.argumentMap.diagramApp.gui.canvas;

/**
 * CanvasSelectionListeners are notified after the selection state of the Canvas has changed.
 */
public interface CanvasSelectionListener {
  /**
   * Receives the canvas itself, and listeners read the new selection from it.
   */
  public void diagramSelectionChanged(Canvas canvas);

}
