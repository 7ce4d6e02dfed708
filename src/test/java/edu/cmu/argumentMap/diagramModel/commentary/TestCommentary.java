/*
 * JUnit 3 tests for Commentary; the one test with assertions renders a commentary holding two
 * topics, parses it back, and compares the XML of both.
 */
package edu.cmu.argumentMap.diagramModel.commentary;

import edu.cmu.argumentMap.util.UniqueId;

import junit.framework.TestCase;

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

	/**
	 * A commentary with two topics, saved and loaded, keeps its topic order.
	 */
	public void testTopicOrder() {
		Commentary c = new Commentary(UniqueId.newId(), "Claim");
		c.addTopic(new Topic("first", null));
		c.addTopic(new Topic("second", null));
		String xml = c.render().toXML();
		// Comparing whole XML strings means any change in topic order or content after the parse
		// makes the test fail.
		assertEquals(xml, Commentary.getInstanceFromXml(c.render()).render().toXML());
	}

}
