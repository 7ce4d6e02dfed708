// Stand-in for MRJ Adapter's JScreenMenu: a plain Swing JMenu.
package net.roydesign.ui;

import javax.swing.JMenu;

/**
 * A menu; here simply a Swing menu.
 */
public class JScreenMenu extends JMenu {

	/**
	 * @param text the menu's title.
	 */
	public JScreenMenu(String text) {
		super(text);
	}
}
