/*
 * Abstract PNode-based node that takes on the CanvasNode contract.
 */
package edu.cmu.argumentMap.diagramApp.gui.types;

public abstract class PCanvasNode extends PBasicNode implements CanvasNode{

}
