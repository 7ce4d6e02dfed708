/*
 * Represents a vote posted in a topic. Like ReviewMessage, it carries an author, text, title,
 * creation time and a Deadline, and it adds a map from voter to vote. It renders to a voteMessage
 * element with the scalar fields as attributes and one ballot child per voter. getInstanceFromXml
 * rebuilds the map by replaying each ballot through recordVote. Equality and hashing include the
 * vote map, so a parsed message compares equal only if every ballot survives the round trip.
 */
package edu.cmu.argumentMap.diagramModel.commentary;

import edu.cmu.argumentMap.util.EqualsUtil;
import edu.cmu.argumentMap.util.HashCodeUtil;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;

public final class VoteMessage implements IMessage {

	public static final String NAME = "voteMessage";

	public static final String TEXT = "text";

	public static final String AUTHOR = "author";

	public static final String DATE = "date";

	public static final String DEADLINE = "deadline";

	public static final String TITLE = "title";

	public static final String BALLOT = "ballot";

	public static final String VOTER = "voter";

	public static final String VOTE = "vote";

	private String text;

	private String author;

	private Date date;

	private Deadline deadline;

	private String title;

	/**
	 * Keyed by voter, so each voter holds at most one vote.
	 */
	private Map<String, String> results = new HashMap<String, String>();

	public static final DateFormat dateFormat = DateFormat
			.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

	public VoteMessage(String author, String newText, String title, int deadline) {
		// Uses the day length from ReviewMessage, so a deadline of 3 days becomes now +
		// 259,200,000 ms.
		this(author, new Date(System.currentTimeMillis()), newText, title,
				new Deadline(System.currentTimeMillis()
						+ ReviewMessage.DAY_IN_MSEC * deadline));
	}

	public static VoteMessage getInstanceFromXml(Element e) {
		if (!NAME.equals(e.getQualifiedName())) {
			throw new IllegalArgumentException("Expecting '" + NAME
					+ "' element");
		}
		VoteMessage vm = new VoteMessage(e.getAttributeValue(AUTHOR), new Date(
				new Long(e.getAttributeValue(DATE)).longValue()), e
				.getAttributeValue(TEXT), e.getAttributeValue(TITLE),
				new Deadline(new Long(e.getAttributeValue(DEADLINE))
						.longValue()));
		// Only children named ballot are read, and each one supplies a voter attribute and a vote
		// attribute.
		Elements ballotElements = e.getChildElements(BALLOT);
		for (int i = 0; i < ballotElements.size(); i++) {
			Element ballot = ballotElements.get(i);
			vm.recordVote(ballot.getAttributeValue(VOTER), ballot
					.getAttributeValue(VOTE));
		}
		return vm;
	}

	public boolean stillOpen() {
		return deadline.stillOpen();
	}

	public String toString() {
		return render().toXML();
	}

	public Element render() {
		Element e = new Element(NAME);
		e.addAttribute(new Attribute(AUTHOR, author));
		e.addAttribute(new Attribute(DATE, new Long(date.getTime()).toString()));

		e.addAttribute(new Attribute(TEXT, text));
		e.addAttribute(new Attribute(TITLE, title));
		e.addAttribute(new Attribute(DEADLINE, new Long(deadline.getDeadline())
				.toString()));
		// Ballots come out in HashMap iteration order, which carries no meaning; parsing rebuilds
		// the map, so equality does not depend on that order.
		for (String voter : results.keySet()) {
			Element v = new Element(BALLOT);
			v.addAttribute(new Attribute(VOTER, voter));
			v.addAttribute(new Attribute(VOTE, results.get(voter)));
			e.appendChild(v);
		}
		return e;
	}

	public boolean equals(Object that) {
		if (this == that) {
			return true;
		}
		if (!(that instanceof VoteMessage)) {
			return false;
		}
		VoteMessage thatMessage = (VoteMessage) that;
		return EqualsUtil.areEqual(this.author, thatMessage.author)
				&& EqualsUtil.areEqual(this.date, thatMessage.date)
				&& EqualsUtil.areEqual(this.text, thatMessage.text)
				&& EqualsUtil.areEqual(this.title, thatMessage.title)
				&& EqualsUtil.areEqual(this.deadline, thatMessage.deadline)
				&& EqualsUtil.areEqual(this.results, thatMessage.results);
	}

	public int hashCode() {
		int result = 23;
		result = HashCodeUtil.hash(result, this.author);
		result = HashCodeUtil.hash(result, this.date);
		result = HashCodeUtil.hash(result, this.text);
		result = HashCodeUtil.hash(result, this.title);
		result = HashCodeUtil.hash(result, this.deadline);
		result = HashCodeUtil.hash(result, this.results);
		return result;
	}

	public void recordVote(String voter, String vote) {
		// A second vote from the same voter replaces the first.
		results.put(voter, vote);
	}

	public String getAuthor() {
		return author;
	}

	public String getDate() {
		return dateFormat.format(date);
	}

	public String getText() {
		return text;
	}

	/**
	 * The iterator runs over the live entry set of the vote map rather than over a copy.
	 */
	public Iterator<Map.Entry<String, String>> getResults() {
		return results.entrySet().iterator();
	}

	public String getVote(String user) {
		// Voters with no recorded vote show as "--".
		if (results.containsKey(user)) {
			return results.get(user);
		} else {
			return "--";
		}
	}

	public String getTitle() {
		return title;
	}

	public String getDeadlineString() {
		// Once the Deadline reports closed, a fixed message replaces the deadline text.
		if (stillOpen()) {
			return deadline.getDeadlineString();
		} else {
			return "Voting closed.";
		}
	}

	private VoteMessage(String author, Date date, String newText,
			String title, Deadline deadline) {
		this.author = author;
		this.date = date;
		this.text = newText;
		this.title = title;
		this.deadline = deadline;
	}
}
