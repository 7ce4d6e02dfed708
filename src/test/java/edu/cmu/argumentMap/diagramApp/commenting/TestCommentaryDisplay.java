package edu.cmu.argumentMap.diagramApp.commenting;

import edu.cmu.argumentMap.diagramApp.EventThreadTestCase;
import edu.cmu.argumentMap.diagramModel.User;
import edu.cmu.argumentMap.diagramModel.commentary.Commentary;
import edu.cmu.argumentMap.diagramModel.commentary.Discussion;
import edu.cmu.argumentMap.diagramModel.commentary.Message;
import edu.cmu.argumentMap.diagramModel.commentary.Topic;
import edu.cmu.argumentMap.diagramModel.commentary.VoteMessage;
import edu.cmu.argumentMap.util.UniqueId;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

/**
 * The discussion pane as messMap shows it: the user posts through its buttons and each post
 * shows in the pane.
 */
public class TestCommentaryDisplay extends EventThreadTestCase {

	private JFrame frame;
	private CommentaryDisplay pane;

	protected void setUp() {
		User.getInstance().setUser("tester");
		Discussion discussion = new Discussion();
		UniqueId id = UniqueId.newId();
		discussion.addCommentary(new Commentary(id, "General Discussion"));
		pane = new CommentaryDisplay();
		pane.setCommentary(discussion.getCommentaryForBubble(id));
		frame = new JFrame();
		frame.setContentPane(pane);
		frame.setSize(500, 900);
		frame.setVisible(true);
	}

	protected void tearDown() {
		frame.dispose();
	}

	public void testNewTopic() {
		TopicDisplay shown = newTopic("Rain");
		assertEquals("Rain", pane.getCommentary().getTopics().get(0).getSubject());
		assertEquals("tester", pane.getCommentary().getTopics().get(0).getCreator());
		assertNotNull(shown);
		// the title bar shows the topic's description and its creator's picture
		assertEquals(1, all((Container) shown.getComponent(0), JTextPane.class).size());
		assertEquals(5, all((Container) shown.getComponent(0), JLabel.class).size());
	}

	public void testReply() {
		TopicDisplay td = newTopic("Rain");
		button(td, "Reply").doClick();
		post(td, "It rains.");
		Topic t = pane.getCommentary().getTopics().get(0);
		assertEquals("It rains.", ((Message) t.getMessages().get(0)).getText());
		assertEquals(1, all(td, MessageDisplay.class).size());
	}

	/**
	 * A message posted while the comments are collapsed stays hidden until they are shown, and
	 * every message goes before the topic's bottom bar.
	 */
	public void testMessagesGoBeforeTheBottomBar() {
		TopicDisplay td = newTopic("Rain");
		button(td, "Reply").doClick();
		td.toggleComments();
		post(td, "It rains.");
		assertFalse(all(td, MessageDisplay.class).get(0).isVisible());
		td.toggleComments();
		td.addMessage(new Message("tester", "It pours."));
		assertEquals(2, all(td, MessageDisplay.class).size());
		assertTrue(td.getComponent(td.getComponentCount() - 2) instanceof MessageDisplay);
		assertTrue(all(td, MessageDisplay.class).get(1).isVisible());
		assertTrue(button(td, "Reply").isShowing());
	}

	/**
	 * A vote called in the pane records the user's choice, and the pane shown again (as when its box
	 * is selected again) shows that vote with its choice.
	 */
	public void testVote() {
		TopicDisplay td = newTopic("Rain");
		more(td, "Call Vote");
		post(td, "Is it raining?", "Do we agree?", "3");
		assertEquals(1, all(td, VotingDisplay.class).size());
		assertTrue(button(td, "Show Results").isShowing());
		all(td, JComboBox.class).get(0).setSelectedItem("Agree");
		VoteMessage vote = (VoteMessage) pane.getCommentary().getTopics().get(0).getMessages().get(0);
		assertEquals("Agree", vote.getVote("tester"));

		pane.setCommentary(pane.getCommentary());
		assertEquals(1, all(pane, VotingDisplay.class).size());
		assertEquals("Agree", all(pane, JComboBox.class).get(0).getSelectedItem());
	}

	public void testReviewAndModeration() {
		TopicDisplay td = newTopic("Rain");
		more(td, "Request Review");
		post(td, "Review it", "Please review.", "2");
		more(td, "Request Moderation");
		post(td, "Off topic.");
		assertEquals(1, all(td, ReviewDisplay.class).size());
		assertEquals(1, all(td, ModerateDisplay.class).size());
		assertEquals(2, pane.getCommentary().getTopics().get(0).getMessages().size());
	}

	/** Starts a topic with the pane's New Topic button and returns its display. */
	private TopicDisplay newTopic(String subject) {
		button(pane, "New Topic").doClick();
		all(pane.newTopicControls, JTextArea.class).get(0).setText(subject);
		button(pane.newTopicControls, "Post").doClick();
		return all(pane, TopicDisplay.class).get(0);
	}

	/** Picks an entry of the topic's More menu. */
	private void more(TopicDisplay td, String entry) {
		button(td, "More").doClick();
		for (Window w : Window.getWindows()) {
			AbstractButton b = button(w, entry);
			if (b != null && b.isShowing()) {
				b.doClick();
				return;
			}
		}
		fail("no menu entry " + entry);
	}

	/** Fills the topic's posting controls in order and presses Post. */
	private void post(TopicDisplay td, String... texts) {
		PostControls pc = all(td, PostControls.class).get(0);
		List<JTextArea> fields = all(pc, JTextArea.class);
		for (int i = 0; i < texts.length; i++) {
			fields.get(i).setText(texts[i]);
		}
		button(pc, "Post").doClick();
	}

	private static AbstractButton button(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		return null;
	}

	private static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) {
				found.add(type.cast(k));
			}
			if (k instanceof Container) {
				found.addAll(all((Container) k, type));
			}
		}
		return found;
	}
}
