/*
 * Logical box kind that SupportLogic accepts as a support arrow's source but never as its target.
 */
package edu.cmu.argumentMap.diagramApp.gui.logic.argument;

import edu.cmu.argumentMap.diagramApp.gui.logic.LogicalBoxType;

public class JointReason implements LogicalBoxType {

	public static final String NAME = "JointReason";
	
	@Override
	public String toString(){
		return "JointReason";
	}
	
}
