package edu.cmu.argumentMap.diagramApp.gui.inspectors;

/**
 * Declares no fields, methods or supertypes.
 */
class Inspector$1 {}
