package edu.cmu.argumentMap.diagramModel.types;

import edu.cmu.argumentMap.util.UniqueId;

/**
 * Common interface for argument elements and causal model elements.
 */
public interface DiagramElement {

    /**
     * The unique ID for an element
     *
     * @return id
     */
    public UniqueId getId();
}
