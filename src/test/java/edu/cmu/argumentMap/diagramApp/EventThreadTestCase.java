package edu.cmu.argumentMap.diagramApp;

import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * A TestCase whose setUp, test and tearDown run on Swing's event thread, as the program's own
 * code does.
 */
public abstract class EventThreadTestCase extends TestCase {

	public void runBare() throws Throwable {
		final Throwable[] thrown = new Throwable[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				super.runBare();
			} catch (Throwable t) {
				thrown[0] = t;
			}
		});
		if (thrown[0] != null) {
			throw thrown[0];
		}
	}
}
