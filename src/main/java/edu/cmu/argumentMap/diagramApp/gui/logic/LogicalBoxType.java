package edu.cmu.argumentMap.diagramApp.gui.logic;

/**
 * marker type for the logical kind of a box
 *
 */
public interface LogicalBoxType {
	
}
