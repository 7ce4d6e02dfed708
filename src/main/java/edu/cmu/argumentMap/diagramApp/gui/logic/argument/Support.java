/*
 * Logical arrow kind shared by Supports and Objects, held by SupportLogic.
 */
package edu.cmu.argumentMap.diagramApp.gui.logic.argument;

import edu.cmu.argumentMap.diagramApp.gui.logic.LogicalArrowType;

public interface Support extends LogicalArrowType {

	
}
