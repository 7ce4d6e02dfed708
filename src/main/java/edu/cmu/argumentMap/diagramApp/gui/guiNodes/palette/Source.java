package edu.cmu.argumentMap.diagramApp.gui.guiNodes.palette;

/**
 * Interface for objects which represent a source of argument maps,
 * and to which listeners for changes can be attached.
 */

public interface Source {
    /**
     * Sources with this name are listed under SourcesPanel's "common knowledge" label, and
     * SourcesPanel looks them up by this name when that label is toggled.
     */
    public static final String DEFAULT_SOURCE_NAME ="";
    
    /**
     * Returns the source name for this source of arguments.
     * Common Knowledge is represented by the empty string, "".
     */
    public String getSourceName();
    
    /**
     * Adds a listener for the source.
     */
    public void addSourceChangeListener(SourceChangeListener l);
    
    /**
     * Removes the specified listener for the source.
     */
    public void removeSourceChangeListener(SourceChangeListener l);
    
    /**
     * Set the transparency level of this source. A transparency level
     * 1.0f means the source will show up normally, while 0.0f means
     * it won't show up at all.
     */
    public void setTransparency(float level);
}
