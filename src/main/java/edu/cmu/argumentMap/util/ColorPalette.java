/*
 * Shared font and color constants: a default font family and size, and three blue shades given as
 * hexadecimal RGB components.
 */
package edu.cmu.argumentMap.util;

import java.awt.Color;

public class ColorPalette {

	public static final String DEFAULT_FONT_FAMILY = "Helvetica";
	public static final int DEFAULT_FONT_SIZE = 12;
	public static final Color LIGHT_BLUE = new Color(0x5D, 0x8F, 0xE5);
	public static final Color OUTLINE_BLUE = new Color(0x4B, 0x82, 0xDA);
	public static final Color FILL_BLUE = new Color(0xB5, 0xD5, 0xFF);
	
}
