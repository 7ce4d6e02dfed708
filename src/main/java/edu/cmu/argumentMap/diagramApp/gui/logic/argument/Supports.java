/*
 * Arrow kind for a supports arrow, built by SupportLogic.getSupportsArrow.
 */
package edu.cmu.argumentMap.diagramApp.gui.logic.argument;

public class Supports implements Support{

	public static final String NAME = "Supports";
	
	@Override
	public String toString(){
		return "Supports";
	}
	
}
