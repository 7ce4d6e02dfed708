/*
 * Checks a VoteMessage's author, text and title, and that a message with one recorded ballot
 * survives rendering and parsing with equals still holding; TestTopic reuses the sample.
 */
package edu.cmu.argumentMap.diagramModel.commentary;

import junit.framework.TestCase;

import nu.xom.Element;

public class TestVoteMessage extends TestCase {

	public TestVoteMessage(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
	}

	public void testDiagram() {
		VoteMessage m = makeSampleMessage();
		assertTrue(m.getAuthor().equals("sample_author"));
		assertTrue(m.getText().equals("blah balhb ablha"));
		assertTrue(m.getTitle().equals("title"));
	}

	public void testParsing() {
		VoteMessage m = makeSampleMessage();
		Element e = m.render();
		VoteMessage m2 = VoteMessage.getInstanceFromXml(e);
		assertTrue(m.equals(m2));
	}

	public static VoteMessage makeSampleMessage() {
		VoteMessage vm = new VoteMessage("sample_author", "blah balhb ablha", "title",
				3);
		// The ballot makes the round trip exercise ballot elements, since equals also compares the
		// vote map.
		vm.recordVote("sample_voter", "hella");
		return vm;
	}

}
