/*
 * Callback told an arrow node's label changed, with old and new text.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

public interface ArrowLabelChangeListener
{

  public void arrowLabelChanged(String oldLabel, String newLabel, ArrowNode an);

}
