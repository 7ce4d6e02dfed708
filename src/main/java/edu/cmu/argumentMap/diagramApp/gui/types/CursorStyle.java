/*
 * Text style read back as bold and italic flags, color, font family and font size.
 */
package edu.cmu.argumentMap.diagramApp.gui.types;

import java.awt.Color;

public interface CursorStyle {

	public boolean getIsBold();

	public boolean getIsItalic();

	public Color getColor();

	public String getFontFamily();

	public int getFontSize();
	
}
