/*
 * Logical arrow kind implemented by Correlation, Negative, None and Positive.
 */
package edu.cmu.argumentMap.diagramApp.gui.logic.causal;

import edu.cmu.argumentMap.diagramApp.gui.logic.LogicalArrowType;

public interface Cause extends LogicalArrowType {

	
}
