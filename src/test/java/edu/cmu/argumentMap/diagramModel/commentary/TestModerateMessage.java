/*
 * Checks that a ModerateMessage keeps the author and text given to its constructor, and that an
 * XML render followed by getInstanceFromXml yields an equal message; TestTopic reuses the sample
 * built here.
 */
package edu.cmu.argumentMap.diagramModel.commentary;

import junit.framework.TestCase;

import nu.xom.Element;

public class TestModerateMessage extends TestCase {

	public TestModerateMessage(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
	}

	public void testDiagram() {
		ModerateMessage m = makeSampleMessage();
		assertTrue(m.getAuthor().equals("sample_author"));
		assertTrue(m.getText().equals("blah balhb ablha"));
	}

	public void testParsing() {
		ModerateMessage m = makeSampleMessage();
		Element e = m.render();
		ModerateMessage m2 = ModerateMessage.getInstanceFromXml(e);
		assertTrue(m.equals(m2));
	}

	public static ModerateMessage makeSampleMessage() {
		return new ModerateMessage("sample_author", "blah balhb ablha");
	}

}
