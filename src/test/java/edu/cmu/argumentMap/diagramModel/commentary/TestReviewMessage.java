/*
 * Checks a ReviewMessage's author, text and title, and that rendering and parsing it yields an
 * equal message; the sample's deadline is three days after its creation, and TestTopic reuses it.
 */
package edu.cmu.argumentMap.diagramModel.commentary;

import junit.framework.TestCase;

import nu.xom.Element;

public class TestReviewMessage extends TestCase {

	public TestReviewMessage(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
	}

	public void testDiagram() {
		ReviewMessage m = makeSampleMessage();
		assertTrue(m.getAuthor().equals("sample_author"));
		assertTrue(m.getText().equals("blah balhb ablha"));
		assertTrue(m.getTitle().equals("title"));
	}

	public void testParsing() {
		ReviewMessage m = makeSampleMessage();
		Element e = m.render();
		ReviewMessage m2 = ReviewMessage.getInstanceFromXml(e);
		System.out.println(m);
		System.out.println(m2);
		// Equality holds because both times are stored in the element as exact millisecond counts.
		assertTrue(m.equals(m2));
	}

	public static ReviewMessage makeSampleMessage() {
		return new ReviewMessage("sample_author", "blah balhb ablha", "title", 3);
	}

}
