/*
 * Joins the diagram-node and canvas-node contracts, both built on BasicCanvasNode.
 */
package edu.cmu.argumentMap.diagramApp.gui.types;

public interface FullNode extends DiagramNode, CanvasNode {

}
