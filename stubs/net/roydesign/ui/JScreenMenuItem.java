// Stand-in for MRJ Adapter's JScreenMenuItem: a plain Swing JMenuItem.
package net.roydesign.ui;

import javax.swing.JMenuItem;

/**
 * A menu item; here simply a Swing menu item.
 */
public class JScreenMenuItem extends JMenuItem {

	/**
	 * @param text the item's label.
	 */
	public JScreenMenuItem(String text) {
		super(text);
	}
}
