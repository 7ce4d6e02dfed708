package edu.cmu.argumentMap.diagramApp.gui.types;

import edu.umd.cs.piccolo.PNode;

/**
 * Piccolo PNode as a BasicCanvasNode
 */
public abstract class PBasicNode extends PNode implements BasicCanvasNode{
	
}
