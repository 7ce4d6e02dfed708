package edu.cmu.argumentMap.diagramModel.types;

/**
 * Marker interface for causal models.
 */
public interface CausalModelElement extends DiagramElement {
}
