/*
 * Cause arrow kind whose toString returns the same text as NAME.
 */
package edu.cmu.argumentMap.diagramApp.gui.logic.causal;

public class Correlation implements Cause{

	public static final String NAME = "Correlation";
	
	@Override
	public String toString(){
		return "Correlation";
	}
	
}
