package edu.cmu.argumentMap.diagramApp.gui.guiNodes.components;

import javax.swing.JPopupMenu;

/** The Canvas's representation of a menu.  Lets a user of the resulting menu
 *  show it without referencing the canvas directly. */
public interface CanvasMenuDelegate {
	/** Show the menu at the given position. */
	public void showMenu(JPopupMenu menu, int x, int y);
}
