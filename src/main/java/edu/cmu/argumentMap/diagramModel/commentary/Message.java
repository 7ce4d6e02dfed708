/*
 * Carries a message's text, author and creation time, written to and read from a 'message' element
 * whose three attributes hold them, the time as epoch milliseconds. The public constructor stamps
 * the current time, while getInstanceFromXml restores the stored time, so reading back a rendered
 * element yields an equal Message.
 */
package edu.cmu.argumentMap.diagramModel.commentary;

import edu.cmu.argumentMap.util.EqualsUtil;
import edu.cmu.argumentMap.util.HashCodeUtil;

import java.text.DateFormat;
import java.util.Date;

import nu.xom.Attribute;
import nu.xom.Element;

/** an immutable message which can render itself as an Element
 */
final public class Message implements IMessage {
	
	public static final String NAME = "message";
	public static final String TEXT = "text";
	public static final String AUTHOR = "author";
	public static final String DATE = "date";
	
	private String text;
	private String author;
	private Date date;	
	/**
	 * Shared by every Message, so changing it changes what all getDate calls return; its SHORT
	 * style drops seconds, so the display is coarser than the stored time.
	 */
	public static DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
	
	public Message(String author, String newText) {
		this(author, new Date(System.currentTimeMillis()), newText);
	}
	
	public static Message getInstanceFromXml(Element e) {
		if (!NAME.equals(e.getQualifiedName())) {
			throw new IllegalArgumentException("Expecting '"+NAME+"' element");
		}
		// A missing or non-numeric date attribute makes new Long throw NumberFormatException.
		return new Message(e.getAttributeValue(AUTHOR), new Date(new Long(e.getAttributeValue(DATE)).longValue()), e.getAttributeValue(TEXT));
	}
	
	public String toString() {
		return this.render().toXML();
	}

	public Element render() {
		Element e = new Element(NAME);
		e.addAttribute(new Attribute(AUTHOR, author));
		e.addAttribute(new Attribute(DATE, new Long(date.getTime()).toString()));
		e.addAttribute(new Attribute(TEXT, text));
		return e;
	}
	
	public boolean equals(Object that) {
		if ( this == that ) return true;

		if ( !(that instanceof Message) ) return false;

		Message thatMessage = (Message) that;
		return EqualsUtil.areEqual(author, thatMessage.author) 
		&& EqualsUtil.areEqual(date, thatMessage.date)
		&& EqualsUtil.areEqual(text, thatMessage.text);    
	}

	public int hashCode() {
		int result = 23;
		result = HashCodeUtil.hash(result, author);
		result = HashCodeUtil.hash(result, date);
		result = HashCodeUtil.hash(result, text);
		return result;
	}
	public String getAuthor() { return author; }

	/**
	 * Formats for display only; render writes the raw milliseconds instead.
	 */
	public String getDate() { return dateFormat.format(date); }
	
	public String getText() { return text; }

	private Message(String author, Date date, String newText) {
		this.text = newText;
		this.author = author;
		this.date = date;
	}
}
