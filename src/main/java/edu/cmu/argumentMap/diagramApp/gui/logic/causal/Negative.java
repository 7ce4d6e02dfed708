/*
 * Negative cause arrow kind; toString matches the NAME constant.
 */
package edu.cmu.argumentMap.diagramApp.gui.logic.causal;

public class Negative implements Cause {

	public static final String NAME = "Negative";
	
	@Override
	public String toString(){
		return "Negative";
	}
	
}
