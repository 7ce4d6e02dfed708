/*
 * Logical box kind that SupportLogic accepts as both source and target of support arrows.
 */
package edu.cmu.argumentMap.diagramApp.gui.logic.argument;

import edu.cmu.argumentMap.diagramApp.gui.logic.LogicalBoxType;

public class Reason implements LogicalBoxType {

	public static final String NAME = "Reason";
	
	@Override
	public String toString(){
		return "Reason";
	}
	
}
