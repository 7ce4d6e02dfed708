/*
 * Text styling contract with paired setters: one form styles the whole text and the OfSelectedText
 * form only the current selection; setTextViaCommand takes a LogosStyledDoc.
 */
package edu.cmu.argumentMap.diagramApp.gui.types;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.LogosStyledDoc;

import java.awt.Color;

/**
 * for things you can set text for, like TextContainer
 *
 */
public interface TextEditable {

	public boolean getEditing();
	public void setTextViaCommand(LogosStyledDoc lsd);
	
	
	public void setFontSize(int size);	
	public void setFontSizeForSelectedText(int toSet);
	public void setFontFamily(String family);
	public void setFontFamilyOfSelectedText(String family);
	public void setFontWeight(boolean b);
	public void setFontWeightOfSelectedText(boolean b);
	/**
	 * Weight and posture take booleans, matching the bold and italic flags of CursorStyle.
	 */
	public void setFontPosture(boolean b);
	public void setFontPostureOfSelectedText(boolean b);
	
	public void setFontColor(Color color);
	
	public void setFontColorOfSelectedText(Color color);
	
}
