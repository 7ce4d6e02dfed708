package edu.cmu.argumentMap.diagramApp.gui.types;

/**
 * This are things you can click on, drag around, etc. and
 * they move with the canvas, but also do stuff like contain
 * data about something, contain other stuff (children), etc.
 */
public abstract class PSubjectNode extends PFullNode{

}
