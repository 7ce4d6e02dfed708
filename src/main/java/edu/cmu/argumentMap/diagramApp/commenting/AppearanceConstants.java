/*
 * Holds the colours and fonts shared by the commenting panels. Every font is derived from the font
 * a fresh JLabel reports, so only size and style change from the look-and-feel's default.
 */
package edu.cmu.argumentMap.diagramApp.commenting;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * This class includes appearance constants for the commenting UI.
 */
public interface AppearanceConstants {
    public static final Color COMMENTARY_TITLE_BACKGROUND = new Color(103, 103, 103);
    public static final Color TOPIC_TITLE_BACKGROUND = new Color(219, 219, 219);
    /**
     * This is read once, when the interface is initialised, so later look-and-feel changes do not
     * reach these fonts.
     */
    public static final Font SYSTEM_DEFAULT_FONT = new JLabel().getFont();
    public static final Font DIALOG_FONT = SYSTEM_DEFAULT_FONT.deriveFont(10.0f);
    public static final Font BYLINE_FONT = SYSTEM_DEFAULT_FONT.deriveFont(9.0f);
    public static final Font TOPIC_FONT = SYSTEM_DEFAULT_FONT.deriveFont(Font.BOLD, 14.0f);
    public static final Font COMMENTARY_TITLE_FONT = SYSTEM_DEFAULT_FONT.deriveFont(Font.BOLD, 14.0f);
}
