/*
 * Builds a topic holding one message of each of the four kinds and checks that rendering and
 * parsing it gives an equal topic, which runs ParseMessage on every kind.
 */
package edu.cmu.argumentMap.diagramModel.commentary;

import junit.framework.TestCase;

import nu.xom.Element;

public class TestTopic extends TestCase {

	public TestTopic(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
	}

	public void testTopic() {
		Topic t = makeSampleTopic();

		assertNotNull(t);
	}

	public void testParsing() {
		Topic t = makeSampleTopic();
		Element e = t.render();
		Topic t2 = Topic.getInstanceFromXml(e);
		System.out.println(t);
		System.out.println(t2);
		assertTrue(t.equals(t2));
	}

	public static Topic makeSampleTopic() {
		// With a null creator and no parent, each addMessage call appends directly instead of
		// running a command.
		Topic t = new Topic("topic on blah", null);
		t.addMessage(TestMessage.makeSampleMessage());
		t.addMessage(TestModerateMessage.makeSampleMessage());
		t.addMessage(TestReviewMessage.makeSampleMessage());
		t.addMessage(TestVoteMessage.makeSampleMessage());
		return t;
	}

}
