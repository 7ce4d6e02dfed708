package edu.cmu.argumentMap.diagramApp.gui.guiNodes.components;

import java.awt.Cursor;

/** The Canvas's representation of a cursor stack. */
public interface CanvasCursorDelegate {
	/** Make the cursor current. */
	public void pushCursor(Cursor cursor);
	/** Revert to the previous cursor.  */
	public void popCursor();
}
