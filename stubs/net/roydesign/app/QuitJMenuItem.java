// Stand-in for MRJ Adapter's QuitJMenuItem: a plain Swing menu item that does nothing by itself.
package net.roydesign.app;

import javax.swing.JMenuItem;

/**
 * The Quit item. It does not end the program by itself; the menu adds the
 * listener that closes the windows and exits.
 */
public class QuitJMenuItem extends JMenuItem {

	QuitJMenuItem() {
		super("Quit");
	}

	/**
	 * There is no platform application menu here, so the caller must place
	 * the item in its own menu.
	 * @return false.
	 */
	public static boolean isAutomaticallyPresent() {
		return false;
	}
}
