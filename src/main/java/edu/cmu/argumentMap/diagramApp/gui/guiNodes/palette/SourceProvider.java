package edu.cmu.argumentMap.diagramApp.gui.guiNodes.palette;

import java.util.List;

/**
 * Interface for classes which provide objects which represent sources
 * of argument maps.
 *
 * @see Source
 */

public interface SourceProvider
{
  /**
   * Get all the sources
   */
  public List<Source> getSources();
  
	/**
	 * Get the sources whose names are equal to the given string.
	 */
  public List<Source> getSourcesWithName(String name);
}
