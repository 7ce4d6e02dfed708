/*
 * Wraps a TextNode2 so that changes reach a TextEditedListener as before/after document pairs
 * instead of one event per keystroke. A copy of the document is taken when an edit opens
 * (startEditingText or any font setter) and compared with the current document, by RTF, when the
 * edit is registered or finished; textEdited fires only if they differ. Each font setter first
 * reports any pending edit, then opens a new one, applies the change and registers it, so each
 * font change is reported as its own pair. setAlignment passes straight to the node, and
 * setTextViaCommand replaces the document while dropping the pending snapshot without firing.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes.components;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.LogosStyledDoc;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.TextNode2;
import edu.cmu.argumentMap.diagramApp.gui.types.Alignment;

import java.awt.Color;

/** 
 *     How textEdited listener is fired:  the clients have to declare start/finish of editing, otherwise we'd 
 * get too many events. */
public class TextEditableComponent {
	//--------------------------------------------------------------
	private TextNode2 text;
	/**
	 * Document at the start of the pending edit; null means no edit is pending, which both stops
	 * finishEditingText from firing and lets startNewEdit take a fresh copy.
	 */
	private LogosStyledDoc startText;
	/**
	 * Must be non-null whenever an edit changes the document, since finishEditingText calls it
	 * directly.
	 */
	private TextEditedListener listener;
	//--------------------------------------------------------------
	/* Initialize with a text component and listeners. */
	public TextEditableComponent(TextNode2 text, TextEditedListener listener) {
		this.text = text;
		this.listener = listener;
	}
	//--------------------------------------------------------------
	public boolean getEditing() {
		// The editing state is read from the node's pickable flag rather than kept here.
		return text.getPickable();
	}
	//--------------------------------------------------------------
	public String getDocumentAsText() {
		// RTF is the same form finishEditingText compares to detect a change.
		return text.getDocumentCopy().toRtf();
	}
	//--------------------------------------------------------------
	public LogosStyledDoc getText() {
		return text.getDocumentCopy();
	}
	//--------------------------------------------------------------
	public void selectAll() {
		text.selectAll();
	}
	//--------------------------------------------------------------
	public void setAlignment(Alignment alignment) {
		// No snapshot or registerEdit here, so an alignment change fires no textEdited by itself.
		text.setAlignment(alignment);
	}
	//--------------------------------------------------------------
	public void setFontSize(int size) {
		// Example: after typing "a" into "x", this first reports "x" to "xa" for the typing, then
		// snapshots "xa" so the size change is reported as a separate pair.
		restartEditingText();
		text.setFontSize(size);
		registerEdit();
	}
	//--------------------------------------------------------------
	public void setFontSizeForSelectedText(int size) {
		restartEditingText();
		text.setFontSizeOfSelectedText(size);
		registerEdit();
	}
	//--------------------------------------------------------------
	public void setFontFamily(String face) {
		restartEditingText();
		text.setFontFamily(face);
		registerEdit();
	}
	//--------------------------------------------------------------
	public void setFontFamilyOfSelectedText(String face) {
		restartEditingText();
		text.setFontFamilyOfSelectedText(face);
		registerEdit();
	}
	//--------------------------------------------------------------
	public void setFontWeight(boolean isBold) {
		restartEditingText();
		text.setFontWeight(isBold);
		registerEdit();
	}
	//--------------------------------------------------------------
	public void setFontWeightOfSelectedText(boolean isBold) {
		restartEditingText();
		text.setFontWeightOfSelectedText(isBold);
		registerEdit();
	}
	//--------------------------------------------------------------
	public void setFontPosture(boolean isItalic) {
		restartEditingText();
		text.setFontPosture(isItalic);
		registerEdit();
	}
	//--------------------------------------------------------------
	public void setFontPostureOfSelectedText(boolean isItalic) {
		restartEditingText();
		text.setFontPostureOfSelectedText(isItalic);
		registerEdit();
	}
	//--------------------------------------------------------------
	public void setFontColor(Color color) {
		restartEditingText();
		text.setFontColor(color);
		registerEdit();
	}
	//--------------------------------------------------------------
	public void setFontColorOfSelectedText(Color color) {
		restartEditingText();
		text.setFontColorOfSelectedText(color);
		registerEdit();
	}
	//--------------------------------------------------------------
	public void setTextViaCommand(LogosStyledDoc doc) {
		//be sure that this doesn't fire another edit!
		text.setDocument(doc);
		// With the snapshot cleared, the next finish or register sees no pending edit and fires
		// nothing, so a document applied by a command is not reported back as a new edit.
		startText = null;
	}
	//--------------------------------------------------------------
	/* Start editing the text. */
	public void startEditingText(double x, double y) {
		// Snapshot first, so the document before any typing is what the later report compares
		// against.
		startNewEdit();
		text.setEditing(true);
		text.setCursor(x, y);
	}
	//--------------------------------------------------------------
	/* Finish editing the text. */
	public void finishEditingText() {
		// Passing true also turns the node's editing mode off after reporting.
		finishEditingText(true);
	}
	//--------------------------------------------------------------
	/* Register that an edit has occurred without turning off editing. */
	public void registerEdit() {
		finishEditingText(false);
	}
	//--------------------------------------------------------------
	private void finishEditingText(boolean setNotEditing) {
		// This copy becomes the end document handed to the listener.
		LogosStyledDoc endText = text.getDocumentCopy();
		//only consider it an edit if doc changes
		if (startText != null && !startText.toRtf()
				.equals(endText.toRtf())) {
			// A finish with an unchanged RTF string fires nothing, as does one with no pending
			// snapshot.
			listener.textEdited(startText, endText);
		}
		// Cleared even when nothing fired, so each snapshot is reported at most once and later
		// typing needs startNewEdit or a setter to be tracked again.
		startText = null;
		//if instructed, turn off editing
		if (setNotEditing) {
			// registerEdit passes false, so the user stays in editing mode after a font change.
			text.setEditing(false);
		}
	}
	//--------------------------------------------------------------
	/* Finish and restart editing text. */
	private void restartEditingText() {
		// Order matters: registering first reports and clears the old snapshot, so startNewEdit is
		// able to take a new one.
		registerEdit();
		startNewEdit();
	}
	//--------------------------------------------------------------
	/* Don't override the existing text.  Only editor clients should
	 * reset this as appropriate.
	 */
	private void startNewEdit() {
		// Keeps an existing snapshot, so calling startEditingText again mid-edit does not lose the
		// original starting document.
		if (startText == null) {
			startText = text.getDocumentCopy();
		}
	}
	//--------------------------------------------------------------
}
