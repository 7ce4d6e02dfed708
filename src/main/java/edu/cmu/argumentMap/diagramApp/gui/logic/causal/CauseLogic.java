/*
 * Decides which boxes a causal arrow may join: both ends must report a Variable box type, so the
 * target and source checks always give the same answer.
 */
package edu.cmu.argumentMap.diagramApp.gui.logic.causal;

import edu.cmu.argumentMap.diagramApp.gui.logic.ArrowLogic;
import edu.cmu.argumentMap.diagramApp.gui.logic.LogicalArrowType;
import edu.cmu.argumentMap.diagramApp.gui.logic.LogicalBoxType;
import edu.cmu.argumentMap.diagramApp.gui.types.ArrowTargetNode;

/**
 * defines the logical behaviour of a causal arrow
 */
public class CauseLogic implements ArrowLogic{

	/**
	 * Only returned by getLogicalType; the pointing rules ignore it.
	 */
	private Cause cause;
	
	public CauseLogic(Cause cause) {		
		this.cause = cause;
		
	}

	@Override
	public LogicalArrowType getLogicalType() {
		return cause;
	}

	@Override
	public boolean canPointTo(ArrowTargetNode someObjectWithAnOpenFace) {
		//like canPointFrom
		LogicalBoxType lbt = someObjectWithAnOpenFace.getLogicalType();
		// A null logical type is not a Variable, so it is rejected.
		if(lbt instanceof Variable){
			return true;
		}
		return false;		
	}
	
	@Override
	public boolean canPointFrom(ArrowTargetNode someObject) {
		//like canPointTo
		LogicalBoxType lbt = someObject.getLogicalType();
		if(lbt instanceof Variable){
			return true;
		}
		return false; 
	}	
}
