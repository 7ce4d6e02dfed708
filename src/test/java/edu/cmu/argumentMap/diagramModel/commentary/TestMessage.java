/*
 * Checks that a Message keeps the author and text given to its constructor, and that rendering it
 * to XML and parsing the element back gives an equal message; makeSampleMessage is shared with
 * TestTopic.
 */
package edu.cmu.argumentMap.diagramModel.commentary;

import junit.framework.TestCase;

import nu.xom.Element;

public class TestMessage extends TestCase {

	public TestMessage(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
	}

	public void testDiagram() {
		Message m = makeSampleMessage();
		assertTrue(m.getAuthor().equals("sample_author"));
		assertTrue(m.getText().equals("blah balhb ablha"));
	}

	public void testParsing() {
		Message m = makeSampleMessage();
		Element e = m.render();
		Message m2 = Message.getInstanceFromXml(e);
		assertTrue(m.equals(m2));
	}

	public static Message makeSampleMessage() {
		return new Message("sample_author", "blah balhb ablha");
	}

}
