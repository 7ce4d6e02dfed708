/*
 * Node movement states; toString returns a fresh copy of each constant's lowercase label.
 */
package edu.cmu.argumentMap.diagramApp.gui.types;

public enum Mobility {

	MOBILE("mobile"),
	PINNED("pinned"),
	FROZEN("frozen");
	
	private String string;
	
	public String toString(){
		return new String(string);
	}

	private Mobility(String string){
		this.string = string;
	}
}
