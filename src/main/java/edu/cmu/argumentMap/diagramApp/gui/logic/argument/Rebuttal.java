/*
 * Empty marker interface; unlike Support, it extends no logical arrow type.
 */
package edu.cmu.argumentMap.diagramApp.gui.logic.argument;

public interface Rebuttal {
}
