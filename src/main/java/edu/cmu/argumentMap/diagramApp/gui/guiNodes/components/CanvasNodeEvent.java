package edu.cmu.argumentMap.diagramApp.gui.guiNodes.components;

/** An event describing a change to a canvas node. */
public interface CanvasNodeEvent {
}
