/*
 * Positive cause arrow kind; toString matches the NAME constant exactly.
 */
package edu.cmu.argumentMap.diagramApp.gui.logic.causal;

public class Positive implements Cause{
	
	public static final String NAME = "Positive";
	
	@Override
	public String toString(){
		return "Positive";
	}
		
}
