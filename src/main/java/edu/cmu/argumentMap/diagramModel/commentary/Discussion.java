/*
 * Holds the commentaries of a diagram and reads and writes them as a 'discussion' XML element
 * whose children are commentary elements in list order. Commentaries enter through
 * AddCommentaryCommand, which appends on reDo and removes on unDo, or are created on demand by
 * getCommentaryForBubble. addMessage walks from bubble id to commentary to topic and hands a new
 * Message to that topic.
 */
package edu.cmu.argumentMap.diagramModel.commentary;

import edu.cmu.argumentMap.command.Command;
import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.util.EqualsUtil;
import edu.cmu.argumentMap.util.HashCodeUtil;
import edu.cmu.argumentMap.util.UniqueId;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nu.xom.Element;
import nu.xom.Elements;

public class Discussion {

	public static final String DISCUSSION = "discussion";

	private List<Commentary> commentaries = new ArrayList<Commentary>();

	public Discussion() {}
	
	public static Discussion getInstanceFromXml(Element e) {
		if (! DISCUSSION.equals(e.getQualifiedName())) {
			throw new IllegalArgumentException("Expecting '"+DISCUSSION+"' element");
		}
		Discussion d = new Discussion();
		Elements cs = e.getChildElements(Commentary.NAME);
		for (int i = 0; i < cs.size(); i++) {
			Commentary c = Commentary.getInstanceFromXml(cs.get(i));
			d.addCommentary(c);
		}
		return d;
	}

	public Element render() {
		Element e = new Element(DISCUSSION);
		Iterator<Commentary> it = commentaries.iterator();
		while (it.hasNext()) {
			e.appendChild(it.next().render());
		}
		return e;
	}
	
	/**
	 * Commentary.equals ignores topics, so two discussions whose commentaries share ids and
	 * headings compare equal even when their topics differ.
	 */
	public boolean equals(Object that) {
		if ( this == that ) return true;

		if ( !(that instanceof Discussion) ) return false;

		Discussion thatDiscussion = (Discussion) that;
		return EqualsUtil.areEqual(commentaries, thatDiscussion.commentaries);
	}

	public int hashCode() {
		int result = 23;
		result = HashCodeUtil.hash(result, commentaries);
		return result;
	}

	public void addCommentary(Commentary commentary) {
		new AddCommentaryCommand(this, commentary).doIt();
	}

	/**
	 * A missing commentary is created rather than failing, but a missing topic makes getTopic
	 * return null and the next line throw NullPointerException.
	 */
	public void addMessage(UniqueId id, String topicSubject, String author, String message) {
		Commentary c = getCommentaryForBubble(id);
		Topic t = c.getTopic(topicSubject);
		t.addMessage(new Message(author, message));
	}
	
	/**
	 * Scans in list order and returns the first commentary with this id.
	 */
	public Commentary getCommentaryForBubble(UniqueId id) {
		for (Commentary c : commentaries) {
			if (c.getId().equals(id)) {
				return c;
			}
		}
		// the commentary takes the ID of the bubble
		Commentary c = new Commentary(id, "No title");
		// Stored directly, not through AddCommentaryCommand, so this creation has no unDo.
		commentaries.add(c);
		return c;
	}


	/**
	 * Parses the commentary from the first child element but does not run the command; the caller
	 * must call doIt.
	 */
	public static AddCommentaryCommand newAddCommentaryCommand(Discussion d, Element e) {
		if (!AddCommentaryCommand.NAME.equals(e.getQualifiedName())) {
			throw new IllegalArgumentException("Expecting '"+AddCommentaryCommand.NAME+"' element");
		}
		Element ce = e.getFirstChildElement(Commentary.NAME);
		Commentary c = Commentary.getInstanceFromXml(ce);
		return new AddCommentaryCommand(d, c);
	}

	public static class AddCommentaryCommand implements Command {
		public static final String NAME = "addCommentary";
		private Discussion discussion;
		private Commentary commentary;
		private CommandHistory history = null;

		public AddCommentaryCommand(Discussion d, Commentary commentary) {
			discussion = d;
			this.commentary = commentary;
		}

		public void doIt() {
			reDo();
			if (history != null) {
				history.add(this);
			}
		}

		public void unDo() {
			// Removes the first commentary equal to this one, which by Commentary.equals may be a
			// different object with the same heading and id.
			discussion.commentaries.remove(commentary);
		}

		public void reDo() {
			discussion.commentaries.add(commentary);
		}

		public Element render() {
			Element e = new Element(NAME);
			e.appendChild(this.commentary.render());
			return e;
		}

		public String toString() {
			return "Add Commentary ("+commentary.getHeading()+")";
		}
	}
		
}
