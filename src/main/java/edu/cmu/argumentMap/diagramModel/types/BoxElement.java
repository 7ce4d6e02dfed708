package edu.cmu.argumentMap.diagramModel.types;

import edu.cmu.argumentMap.util.UniqueId;

/**
 * Methods for diagram model elements that represent boxes on a diagram.
 *
 */
public interface BoxElement {
    /**
     * Get an unambiguous reference to the box
     *
     * @return a reference to the element that is unique within a diagram
     */
    public UniqueId getId();

    /**
     * Get the box's visible text
     *
     * @return text
     */
    public String getText();

    /**
     * Set the text
     *
     * @param aText
     */
    public void setText(String aText);

}
