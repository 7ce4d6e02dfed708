package edu.cmu.argumentMap.diagramApp.gui.logic.argument;

/**
 * Arrow kind for an objects arrow, built by SupportLogic.getObjectsArrow.
 */
public class Objects implements Support {
	
	public static final String NAME = "Objects";
	
	@Override
	public String toString(){
		return "Objects";
	}

}
