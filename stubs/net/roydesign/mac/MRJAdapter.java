// Stand-in for MRJ Adapter's MRJAdapter (Mac OS integration): only the frameless menu bar call, which has nothing to do off the Mac.
package net.roydesign.mac;

import javax.swing.JMenuBar;

/**
 * Mac OS hooks used by the application.
 */
public final class MRJAdapter {

	private MRJAdapter() {
	}

	/**
	 * Sets the menu bar shown on the Mac screen menu bar when no window is open.
	 * Without a screen menu bar (as here) every menu bar lives in its own frame,
	 * so there is nothing to do and the menu bar is ignored.
	 * @param menuBar the menu bar for the frameless state.
	 */
	public static void setFramelessJMenuBar(JMenuBar menuBar) {
	}
}
