/*
 * Keeps the topics attached to one bubble under a heading and the bubble's id, and converts itself
 * to and from a 'commentary' XML element with one child per topic. addTopic goes through
 * AddTopicCommand, whose reDo puts the topic at the front of the list and sets this commentary as
 * its parent; unDo takes it out again. A command is bound either straight to a Commentary or, when
 * read from XML, to a Discussion and a commentary id that reDo resolves on first run. equals and
 * hashCode look at heading and id only, so topics play no part in them.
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

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;

/** 
 * A Commentary is attached to a bubble. It has topics (threads)
 */
final public class Commentary {
	public static final String NAME = "commentary";
	public static final String HEADING = "heading";
	public static final String ID = "id";
	private String heading;
    private UniqueId id;
	private List<Topic> topics = new ArrayList<Topic>();

	public Commentary(UniqueId id, String heading) {
        this.id = id;
		this.heading = heading;
	}
	
	/**
	 * Each topic is inserted at the front, so topics are read from the last to the first. The
	 * in-memory list then keeps the order of the XML, and a load followed by render keeps it.
	 */
	public static Commentary getInstanceFromXml(Element e) {
		if (!NAME.equals(e.getQualifiedName())) {
			throw new IllegalArgumentException("Expecting '"+NAME+"' element");
		}
		Commentary c =
            new Commentary(UniqueId.fromString(e.getAttributeValue(ID)), e.getAttributeValue(HEADING));
		Elements topics = e.getChildElements(Topic.TOPIC);
		for (int i = topics.size() - 1; i >= 0; i--) {
			Topic t = Topic.getInstanceFromXml(topics.get(i));
			c.addTopic(t);
		}
		return c;
	}
	
	public String toString() {
		return this.render().toXML();
	}

	public Element render() {
		Element e = new Element(NAME);
		e.addAttribute(new Attribute(ID, id.toString()));
		e.addAttribute(new Attribute(HEADING, heading));
		Iterator<Topic> it = topics.iterator();
		while (it.hasNext()) {
			e.appendChild(it.next().render());
		}
		return e;
	}
	
	public boolean equals(Object that) {
		if ( this == that ) return true;

		if ( !(that instanceof Commentary) ) return false;

		Commentary thatCommentary = (Commentary) that;
		return EqualsUtil.areEqual(heading, thatCommentary.heading) 
        && EqualsUtil.areEqual(id, thatCommentary.id);
	}

	public int hashCode() {
		int result = 23;
		result = HashCodeUtil.hash(result, heading);
		result = HashCodeUtil.hash(result, id);
		return result;
	}

    /**
     * Hands out UniqueId.newId(id) instead of the stored field; the constructor stores the given
     * id as is.
     */
    public UniqueId getId() { return UniqueId.newId(id);}

	public String getHeading() { return heading; }
	
	public void setHeading(String heading) { this.heading = heading;}
	
	/**
	 * Returns the first topic whose subject equals topicSubject, or null; a topic with a null
	 * subject makes this throw NullPointerException.
	 */
	public Topic getTopic(String topicSubject) {
		for (Topic t : topics) {
			if (t.getSubject().equals(topicSubject)) {
				return t;
			}
		}
		return null;
	}

	/**
	 * The live list: changes made through it bypass AddTopicCommand.
	 */
	public List<Topic> getTopics() { return topics; }
	
	public void addTopic(Topic newTopic) {
		new AddTopicCommand(this, newTopic).doIt();
	}

	/**
	 * Only builds the command; nothing is added until doIt or reDo runs, and the target commentary
	 * is looked up then.
	 */
	public static AddTopicCommand newAddTopicCommandFromXml(Discussion d, Element e) {
		if (!AddTopicCommand.NAME.equals(e.getQualifiedName())) {
			throw new IllegalArgumentException("Expecting '"+AddTopicCommand.NAME+"' element");
		}
		UniqueId id = UniqueId.fromString(e.getAttributeValue(AddTopicCommand.COMMENTARY_ID));
		Topic t = Topic.getInstanceFromXml(e.getFirstChildElement(Topic.TOPIC));
		return new AddTopicCommand(d, id, t);
	}

	public static class AddTopicCommand implements Command {
		public static final String NAME = "addTopic";
		private static final String COMMENTARY_ID = "commentaryId";
		private Discussion discussion;
		private Commentary commentary;
		private UniqueId commentaryId;
		private Topic topic;
		private CommandHistory history = null;

		protected AddTopicCommand(Discussion d, UniqueId id, Topic t) {
			discussion = d;
			commentaryId = id;
			topic = t;
		}

		public AddTopicCommand(Commentary c, Topic t) {
			commentary = c;
			topic = t;
		}

		public void doIt() {
			reDo();
			if (history != null) {
				history.add(this);
			}
		}

		/**
		 * On a command built from XML, reDo must run first, since commentary stays null until then
		 * and this line would throw NullPointerException.
		 */
		public void unDo() {
			commentary.topics.remove(topic);
		}

		public void reDo() {
			if (commentary == null) {
				// getCommentaryForBubble creates and stores an empty commentary when the
				// discussion has none with this id, so the lookup does not return null.
				commentary = discussion.getCommentaryForBubble(commentaryId);
			}
			// Calling reDo twice inserts the same topic twice.
			commentary.topics.add(0, topic);
			topic.setParent(commentary);
		}
		
		public Element render() {
			Element e = new Element(NAME);
			// commentary is null until reDo has run for a command built from XML; its id is kept.
			UniqueId id = this.commentary != null ? this.commentary.getId() : commentaryId;
			e.addAttribute(new Attribute(COMMENTARY_ID, id.toString()));
			e.appendChild(topic.render());
			return e;
		}

		public String toString() {
			return "Add Topic ("+topic.getSubject()+")";
		}
	}
}
