package edu.cmu.argumentMap.diagramApp.gui.guiNodes.palette;

import javax.swing.text.StyledDocument;

/**
 * Interface for classes which need to listen for changes on
 * certain source argument displays.
 */

public interface SourceChangeListener
{
  /**
	 * Called whenever there is a change to a source map's statement label.
	 */
	public void sourceChanged(StyledDocument newText,
                            StyledDocument oldText,
                            Source source);
  
  /**
   * Called whenever a source is added to the diagram.
   */
  public void sourceAdded(Source c);
  
  /**
	 * Called whenever a source is removed from the diagram.
	 */
	public void sourceDeleted(Source c);
}
