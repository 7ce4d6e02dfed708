/*
 * Abstract canvas node that adds the FullNode diagram-node contract.
 */
package edu.cmu.argumentMap.diagramApp.gui.types;

public abstract class PFullNode extends PCanvasNode implements FullNode {

	
	
}
