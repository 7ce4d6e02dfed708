package edu.cmu.argumentMap.diagramModel.commentary;

import junit.framework.TestCase;

/**
 * JUnit 3 test case; JUnit finds public test methods by their "test" name prefix.
 */
public class TestCommentary extends TestCase {

	public TestCommentary(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
	}

	public void testCommentary() {
	}

	public void testParsing() {
	}

}
