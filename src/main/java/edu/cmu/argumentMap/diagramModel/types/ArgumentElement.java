package edu.cmu.argumentMap.diagramModel.types;

/**
 * Marker interface for argument models.
 */
public interface ArgumentElement extends DiagramElement {
}
