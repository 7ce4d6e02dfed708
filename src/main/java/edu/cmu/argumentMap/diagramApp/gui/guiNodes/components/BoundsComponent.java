package edu.cmu.argumentMap.diagramApp.gui.guiNodes.components;

/** A component for getting and broadcasting the start/end of a bounds edit.
 *  Used to coordinate receiving & firing such clients.
 */
public interface BoundsComponent {
	/** Start a bounds edit operation. */
	void boundsEditStarted();
	/** Finish a bounds edit operation. */
	void boundsEditFinished();
}
