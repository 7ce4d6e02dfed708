package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

/**
 * Represents a listener for drawn arrows.
 *
 */

public interface ArrowDrawnListener {

  /**
   * Called with the arrow that was drawn.
   */
  public void arrowDrawn(ArrowNode arrow);

}
