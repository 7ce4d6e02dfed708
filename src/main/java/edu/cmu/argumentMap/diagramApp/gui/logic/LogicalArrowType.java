package edu.cmu.argumentMap.diagramApp.gui.logic;

/**
 * LogicalArrows have type objects which are pointed to or from by 
 * various PNodes, which in turn are translated into canvas nodes.
 * 
 * LogicalArrows tell those it points to whether it can do that or not.
 * their LogicalType tells them the same.
 *
 */
public interface LogicalArrowType {
	
}
