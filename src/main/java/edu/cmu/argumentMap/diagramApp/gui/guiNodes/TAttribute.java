/*
 * A styled run of text: one TextAttribute, its value and a half-open character span. The span can
 * be changed through setters and move methods. equals and hashCode compare all four fields, and
 * areSame uses equals to compare two lists of runs. render turns a run into a XOM textAttribute
 * element, but only for background, foreground, family, size and weight.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.util.EqualsUtil;
import edu.cmu.argumentMap.util.HashCodeUtil;

import java.awt.Color;
import java.awt.font.TextAttribute;
import java.util.List;

import nu.xom.Attribute;
import nu.xom.Element;

public class TAttribute {

	private TextAttribute attribute;
	private Object value;
	private int startIndex;
	private int endIndex;
	
	/**
	 * True when both lists have the same size and each element of atts1 has an equal element
	 * somewhere in atts2, so order does not matter: [a, b] and [b, a] match.
	 */
	public static final boolean areSame(final List<TAttribute> atts1, final List<TAttribute> atts2){
		if (atts1.size() != atts2.size())
			return false;
		for (TAttribute a1 : atts1){
			if (!areSame(a1, atts2))
				return false;
		}
		return true;
	}
	
	private static final boolean areSame(final TAttribute a1, final List<TAttribute> atts2){
		for (TAttribute a2 : atts2)
			if (a1.equals(a2))
				return true;
		return false;
	}
	
	/**
	 * @param start - start at this index, inclusive
	 * @param end - stop before this index (so 0-5 has length 5)
	 */
	public TAttribute(TextAttribute ta, Object value, int start, int end){
		this.attribute = ta;
		this.value = value;
		startIndex = start;
		endIndex = end;
	}
	
	/**
	 * Renders the attribute, its span and its value as an XML element
	 */
	public Element render(){
		final Element tae = new Element("textAttribute");
		tae.addAttribute(new Attribute("property", attribute.toString()));
		tae.addAttribute(new Attribute("startIndex", new Integer(startIndex).toString()));
		tae.addAttribute(new Attribute("endIndex", new Integer(endIndex).toString()));
		String v;
		// Each value is cast according to its attribute. Colors are written as the packed int from
		// getRGB, so Color.RED becomes "-65536". The family is written as its string, and size and
		// weight go through Float.toString, so 12.0f becomes "12.0". A value of the wrong type
		// throws ClassCastException.
		if (attribute == TextAttribute.BACKGROUND){
			v = new Integer(((Color) value).getRGB()).toString();
		} else if (attribute == TextAttribute.FAMILY){
			v = (String) value;
		} else if (attribute == TextAttribute.FOREGROUND){
			v = new Integer(((Color) value).getRGB()).toString();
		} else if (attribute == TextAttribute.SIZE){
			v = ((Float) value).toString();
		} else if (attribute == TextAttribute.WEIGHT){
			v = ((Float) value).toString();
		} else
			throw new IllegalArgumentException("couldn't render this text attribute");
		tae.addAttribute(new Attribute("value", v));
		return tae;
	}
	
	/**
	 * utility duplication function
	 */
	public TAttribute duplicate() {
		// The copy has its own span fields, so moving its indices leaves this run unchanged, but
		// the value object is shared rather than copied.
		return new TAttribute(this.attribute, this.value, this.startIndex,
				this.endIndex);
	}
	
	/**
	 * for debugging
	 */
	@Override
	public String toString(){
		return new String(attribute.toString() + " " + value.toString() + " " + startIndex + " " + endIndex);
	}

	public TextAttribute attribute() {
		return attribute;
	}
	
	public Object value(){
		return value;
	}

	/**
	 * always inclusive
	 */
	public int startIndex() {
		return startIndex;
	}

	/**
	 * always exclusive
	 */
	public int endIndex() {
		return endIndex;
	}

	public void setStartIndex(int start) {
		this.startIndex = start;
	}

	public void setEndIndex(int end) {
		this.endIndex = end;
	}
	
	
	public void moveStartIndex(int dx){
		// dx may be negative: start 4 with dx -3 gives 1. The result is not compared with
		// endIndex.
		startIndex += dx;
	}
	
	public void moveEndIndex(int dx){
		endIndex += dx;
	}
	
	/* *****  EQUALS / HASH CODE METHODS  **** */

	@Override
	public boolean equals(Object that) {
		if (this == that)
			return true;
		if (!(that instanceof TAttribute))
			return false;
		TAttribute thatTAttribute = (TAttribute) that;
		// Runs are equal only if attribute, value and both indices match, so the same style over a
		// shifted span counts as different.
		return EqualsUtil.areEqual(this.attribute, thatTAttribute.attribute)
				&& EqualsUtil.areEqual(this.value, thatTAttribute.value)
				&& EqualsUtil.areEqual(this.startIndex, thatTAttribute.startIndex)
				&& EqualsUtil.areEqual(this.endIndex, thatTAttribute.endIndex);

	}

	@Override
	public int hashCode() {
		// Hashes the same four fields that equals compares, so equal runs hash alike. Because the
		// indices can change, the hash changes when a span moves.
		int result = 23;
		result = HashCodeUtil.hash(result, this.attribute);
		result = HashCodeUtil.hash(result, value);
		result = HashCodeUtil.hash(result, startIndex);
		result = HashCodeUtil.hash(result, endIndex);
		return result;
	}
	
	
}
