package edu.cmu.argumentMap.diagramModel.types;

import edu.cmu.argumentMap.util.UniqueId;

/**
 * Methods for diagram model elements that represent arrows on a diagram.
 *
 */
public interface ArrowElement {
    /**
     * Get an unambiguous reference to the arrow
     *
     * @return a reference to the element that is unique within a diagram
     */
    public UniqueId getId();

    /**
     * Get an unambiguous reference to the box that the arrow is pointing
     * from.
     *
     * @return a reference to the element that is unique within a diagram
     */
    public UniqueId getFromId();

    /**
     * Get an unambiguous reference to the box that the arrow is pointing
     * to.
     *
     * @return a reference to the element that is unique within a diagram
     */
    public UniqueId getToId();

    /**
     * Get the arrow's visible label
     *
     * @return label
     */
    public String getLabel();

    /**
     * Set the label
     *
     * @param aLabel
     */
    public void setLabel(String aLabel);
}
