// Stand-in for MRJ Adapter's JScreenMenuBar: a plain Swing JMenuBar.
package net.roydesign.ui;

import javax.swing.JMenuBar;

/**
 * A menu bar; here simply a Swing menu bar.
 */
public class JScreenMenuBar extends JMenuBar {

	public JScreenMenuBar() {
		super();
	}
}
