package edu.cmu.argumentMap.diagramApp.gui.logic;

import edu.cmu.argumentMap.diagramApp.gui.types.ArrowTargetNode;

/**
 * E.g., should I point someObject of ArrowTargetNode with someArrow?
 *
 *
 */
public interface ArrowLogic{

	public LogicalArrowType getLogicalType();


	/**
	 * True only if this arrow may end at the given node, judged by the node's logical box type.
	 */
	public boolean canPointTo(ArrowTargetNode someObjectWithAnOpenFace);
	//return true or false

	public	boolean canPointFrom(ArrowTargetNode someObject);

}
