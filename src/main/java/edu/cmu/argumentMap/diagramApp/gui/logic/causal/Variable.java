package edu.cmu.argumentMap.diagramApp.gui.logic.causal;

import edu.cmu.argumentMap.diagramApp.gui.logic.LogicalBoxType;

/**
 * Box kind that CauseLogic requires at both ends of every causal arrow.
 */
public class Variable implements LogicalBoxType{

	public static final String NAME="Variable";
	

	@Override
	public String toString(){
		return "Variable";
	}
	
}
