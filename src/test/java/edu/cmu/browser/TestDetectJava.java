package edu.cmu.browser;

import junit.framework.TestCase;

/**
 * What DetectJava tells a page about the Java it runs on.
 */
public class TestDetectJava extends TestCase {
	public TestDetectJava(String name) { super(name); }

	public void testThisJavaIsFiveOrHigher() {
		assertTrue(new DetectJava().isVersionFiveOrHigher());
	}
}
