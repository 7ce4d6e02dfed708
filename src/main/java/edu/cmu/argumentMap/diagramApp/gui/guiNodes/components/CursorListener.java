package edu.cmu.argumentMap.diagramApp.gui.guiNodes.components;

import edu.cmu.argumentMap.diagramApp.gui.types.CursorStyle;

/** An object that is notified of changes to the cursor.
 *  @see CursorStyle*/
public interface CursorListener {
	/** The user moved the cursor. */
	void cursorMoved(CursorStyle cursor);
}
