package edu.cmu.argumentMap.diagramApp.gui.guiNodes.components;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.LogosStyledDoc;

/** An object that will receive events
 *  when an edit operation that updates the text completes.
 *  Edit ops that don't change text aren't posted. */
public interface TextEditedListener {
	/** The user performed an action that changes this objects text. */
	public void textEdited(LogosStyledDoc startText, LogosStyledDoc endText);
}
