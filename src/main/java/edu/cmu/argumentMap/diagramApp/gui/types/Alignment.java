package edu.cmu.argumentMap.diagramApp.gui.types;

/**
 * The horizontal alignment of a text.
 */
public enum Alignment {
	LEFT, CENTER, RIGHT
}
