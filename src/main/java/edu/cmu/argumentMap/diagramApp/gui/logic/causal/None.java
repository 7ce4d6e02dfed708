/*
 * Cause arrow kind named None; toString matches the NAME constant.
 */
package edu.cmu.argumentMap.diagramApp.gui.logic.causal;

public class None implements Cause{

	public static final String NAME = "None";
	
	@Override
	public String toString(){
		return "None";
	}
	
}
