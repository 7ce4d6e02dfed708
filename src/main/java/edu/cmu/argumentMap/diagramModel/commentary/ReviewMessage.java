/*
 * Represents a review request posted in a topic: an author, text, title, creation time and a
 * Deadline. It is serialized to and from a reviewMessage XML element whose attributes hold the
 * strings, with the two times stored as millisecond counts. Callers build one either from a number
 * of days until due or from a parsed element. render and getInstanceFromXml are inverses, so a
 * rendered message parses back to an equal one. Whether the review is still open, and the deadline
 * text shown, are both delegated to the Deadline.
 */
package edu.cmu.argumentMap.diagramModel.commentary;

import edu.cmu.argumentMap.util.EqualsUtil;
import edu.cmu.argumentMap.util.HashCodeUtil;

import java.text.DateFormat;
import java.util.Date;

import nu.xom.Attribute;
import nu.xom.Element;

public final class ReviewMessage implements IMessage {

	public static final String NAME = "reviewMessage";

	public static final String TEXT = "text";

	public static final String AUTHOR = "author";

	public static final String DATE = "date";

	public static final String DEADLINE = "deadline";

	public static final String TITLE = "title";

	private String text;

	private String author;
	
	private Date date;

	protected Deadline deadline;

	protected String title;

	public static final DateFormat dateFormat = DateFormat
			.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

	/**
	 * Millisecond units for day arithmetic: a day is 24 * 60 * 60 * 1000 = 86,400,000 ms and a
	 * week is 604,800,000 ms; VoteMessage reuses DAY_IN_MSEC.
	 */
	public static final long MINUTE_IN_MSEC = 60 * 1000;

	public static final long HOUR_IN_MSEC = 60 * MINUTE_IN_MSEC;

	public static final long DAY_IN_MSEC = 24 * HOUR_IN_MSEC;

	public static final long WEEK_IN_MSEC = 7 * DAY_IN_MSEC;

	/*
	 * The time until action is due, expressed in days
	 */
	public ReviewMessage(String author, String newText, String title,
			int deadline) {
		// Stamps the message with the current time and turns the day count into an absolute
		// deadline, so 3 days gives now + 3 * 86,400,000 = now + 259,200,000 ms.
		this(author, new Date(System.currentTimeMillis()), newText, title,
				new Deadline(System.currentTimeMillis() + deadline
						* DAY_IN_MSEC));
	}

	public static ReviewMessage getInstanceFromXml(Element e) {
		if (!NAME.equals(e.getQualifiedName())) {
			throw new IllegalArgumentException("Expecting '" + NAME
					+ "' element");
		}
		// Date and deadline are parsed as decimal millisecond counts, so a missing or non-numeric
		// attribute throws NumberFormatException; an element with the wrong name is rejected
		// before any attribute is read.
		return new ReviewMessage(e.getAttributeValue(AUTHOR), new Date(
				new Long(e.getAttributeValue(DATE)).longValue()), e
				.getAttributeValue(TEXT), e.getAttributeValue(TITLE),
				new Deadline(new Long(e.getAttributeValue(DEADLINE))
						.longValue()));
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
		return e;
	}

	public boolean equals(Object that) {
		if (this == that) {
			return true;
		}
		if (!(that instanceof ReviewMessage)) {
			return false;
		}
		ReviewMessage thatMessage = (ReviewMessage) that;
		// Compares all five fields, and hashCode mixes the same five, so equal messages hash
		// alike.
		return EqualsUtil.areEqual(this.author, thatMessage.author)
				&& EqualsUtil.areEqual(this.date, thatMessage.date)
				&& EqualsUtil.areEqual(this.text, thatMessage.text)
				&& EqualsUtil.areEqual(this.title, thatMessage.title)
				&& EqualsUtil.areEqual(this.deadline, thatMessage.deadline);
	}

	public int hashCode() {
		int result = 23;
		result = HashCodeUtil.hash(result, this.title);
		result = HashCodeUtil.hash(result, this.deadline);
		result = HashCodeUtil.hash(result, this.author);
		result = HashCodeUtil.hash(result, this.date);
		result = HashCodeUtil.hash(result, this.text);
		return result;
	}

	public boolean stillOpen() {
		return deadline.stillOpen();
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

	public String getTitle() {
		return title;
	}

	public String getDeadlineString() {
		if (stillOpen()) {
			return deadline.getDeadlineString();
		} else {
			return "Review closed.";
		}
	}

	private ReviewMessage(String author, Date date, String newText,
			String title, Deadline deadline) {
		this.author = author;
		this.date = date;
		this.text = newText;
		this.title = title;
		this.deadline = deadline;
	}
}
