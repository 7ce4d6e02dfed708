/*
 * JUnit 3 test case for Discussion; setUp and both test methods have empty bodies, so they pass
 * trivially.
 */
package edu.cmu.argumentMap.diagramModel.commentary;

import junit.framework.TestCase;

public class TestDiscussion extends TestCase {

	public TestDiscussion(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
	}

	public void testDiscussion() {
	}

	public void testParsing() {

	}

}
