// Stand-in for MRJ Adapter's AboutJMenuItem: a plain Swing menu item that does nothing by itself.
package net.roydesign.app;

import javax.swing.JMenuItem;

/**
 * The About item. It has no action of its own; the menu adds the listener.
 */
public class AboutJMenuItem extends JMenuItem {

	/**
	 * System property naming the application in the About item.
	 */
	private static final String NAME_PROPERTY = "com.apple.mrj.application.apple.menu.about.name";

	/**
	 * Labels the item "About" followed by the application name, if one is set.
	 */
	AboutJMenuItem() {
		String name = System.getProperty(NAME_PROPERTY);
		setText(name == null || name.isEmpty() ? "About" : "About " + name);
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
