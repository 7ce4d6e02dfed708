/*
 * Holds one subject of discussion and its ordered list of messages, and converts it to and from a
 * topic element whose children are the rendered messages. New messages enter through addMessage.
 * Once a parent Commentary is set, each addition is wrapped in an AddMessageCommand keyed by the
 * commentary's id; before that, messages are appended directly, as happens while parsing. The
 * nested command can also be rebuilt from its own XML with only an id and a subject. In that case
 * it looks the topic up through a Discussion the first time it runs.
 */
package edu.cmu.argumentMap.diagramModel.commentary;

import edu.cmu.argumentMap.command.Command;
import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.util.EqualsUtil;
import edu.cmu.argumentMap.util.HashCodeUtil;
import edu.cmu.argumentMap.util.UniqueId;

import java.util.ArrayList;
import java.util.List;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;

/**
 * One of the dimensions of discussion on nodes.
 */
public final class Topic {
	/**
	 * The name of the element.
	 */
	public static final String TOPIC = "topic";

	/**
	 * The name of the subject attribute.
	 */
	public static final String SUBJECT = "subject";

	private Commentary parent;

	private String subject;

	private String creator;

	private String description;

	private long creationTime = System.currentTimeMillis();

	private List<IMessage> messages = new ArrayList<IMessage>();

	public Topic(String newSubj, String creator) {
		this.subject = newSubj;
		this.creator = creator;
		this.description = description;
	}

	/**
	 * Creates an instance of the type represented by the element.
	 * 
	 * @return the instance represented by the element
	 */
	public static Topic getInstanceFromXml(Element e) {
		if (!TOPIC.equals(e.getQualifiedName())) {
			throw new IllegalArgumentException("Expecting '" + TOPIC
					+ "' element");
		}
		// The parent is still null here, so each parsed message is appended directly without a
		// command; only the subject and messages are read back, and the creator stays null.
		Topic topic = new Topic(e.getAttributeValue(SUBJECT), null);
		Elements msgs = e.getChildElements();
		for (int i = 0; i < msgs.size(); i++) {
			topic.addMessage(ParseMessage.parse(msgs.get(i)));
		}

		return topic;
	}

	public String toString() {
		return render().toXML();
	}

	public void setParent(Commentary commentary) {
		this.parent = commentary;
	}

	public Element render() {
		Element e = new Element(TOPIC);
		e.addAttribute(new Attribute(SUBJECT, subject));
		for (IMessage m : messages) {
			e.appendChild(m.render());
		}
		return e;
	}

	public boolean equals(Object that) {
		if (this == that) {
			return true;
		}
		if (!(that instanceof Topic)) {
			return false;
		}
		Topic thatTopic = (Topic) that;
		// Equality uses only the subject and the message list in order; creator, description and
		// creation time are ignored, which matches what render writes.
		return EqualsUtil.areEqual(this.subject, thatTopic.subject)
				&& EqualsUtil.areEqual(this.messages, thatTopic.messages);
	}

	public int hashCode() {
		int result = 23;
		result = HashCodeUtil.hash(result, this.subject);
		result = HashCodeUtil.hash(result, this.messages);
		return result;
	}

	public void addMessage(IMessage msg) {
		// With a parent, doIt both adds the message and, if the command has a history, records the
		// command there.
		if (parent != null) {
			new AddMessageCommand(parent.getId(), this, msg).doIt();
		} else {
			messages.add(msg);
		}
	}

	public String getSubject() {
		return subject;
	}

	/**
	 * Returns the live list, which the nested command also mutates directly.
	 */
	public List<IMessage> getMessages() {
		return messages;
	}

	public long getCreationTime() {
		return creationTime;
	}

	public String getCreator() {
		return creator;
	}

	public String getDescription() {
		return description;
	}

	public static AddMessageCommand newAddMessageCommandFromXml(Discussion d,
			Element e) {
		if (!AddMessageCommand.NAME.equals(e.getQualifiedName())) {
			throw new IllegalArgumentException("Expecting '"
					+ AddMessageCommand.NAME + "' element");
		}
		String t = e.getAttributeValue(AddMessageCommand.TOPIC_SUBJECT);
		String cid = e.getAttributeValue(AddMessageCommand.COMMENTARY_ID);
		UniqueId id = UniqueId.fromString(cid);
		// Only the first child element is read as the message, and an element with no children
		// makes get(0) fail.
		IMessage msg = ParseMessage.parse(e.getChildElements().get(0));
		return new AddMessageCommand(d, id, t, msg);
	}

	public static class AddMessageCommand implements Command {
		/**
		 * The name of the element.
		 */
		public static final String NAME = "addMessageCommand";

		/**
		 * The name of the commentaryId attribute.
		 */
		public static final String COMMENTARY_ID = "commentaryId";

		/**
		 * The name of the topicSubject attribute.
		 */
		public static final String TOPIC_SUBJECT = "topicSubject";

		private Discussion discussion;

		private Topic topic;

		private UniqueId commentaryId;

		private String topicSubject;

		private IMessage msg;

		private CommandHistory history;

		public AddMessageCommand(Discussion d, UniqueId id, String t,
				IMessage msg) {
			super();
			this.discussion = d;
			this.commentaryId = id;
			this.topicSubject = t;
			this.msg = msg;
		}

		public AddMessageCommand(UniqueId commentaryId, Topic t, IMessage msg) {
			super();
			this.commentaryId = commentaryId;
			this.topic = t;
			this.topicSubject = t.getSubject();
			this.msg = msg;
		}

		public void doIt() {
			reDo();
			if (this.history != null) {
				this.history.add(this);
			}
		}

		public void unDo() {
			// List.remove drops the first message equal to this one, so when equal duplicates
			// exist the earliest copy is the one removed.
			this.topic.messages.remove(this.msg);
		}

		public void reDo() {
			// For commands built from XML, the topic is resolved once, on the first run, and later
			// redos reuse it.
			if (this.topic == null) {
				Commentary c = discussion
						.getCommentaryForBubble(this.commentaryId);
				this.topic = c.getTopic(this.topicSubject);
			}

			this.topic.messages.add(this.msg);
		}

		public Element render() {
			Element e = new Element(NAME);
			e.addAttribute(new Attribute(COMMENTARY_ID, commentaryId.toString()));
			e.addAttribute(new Attribute(TOPIC_SUBJECT, topicSubject));
			e.appendChild(msg.render());
			return e;
		}

		public String toString() {
			return "Add Message (" + msg.getText() + ")";
		}
	}

}
