/*
 * Represents an arrow in the causal model from the element fromId to the element toId, with a Type
 * and an optional label. Instances come only from getInstance or newCause, both running the
 * private constructor. That constructor passes each id through UniqueId.newId and copies the
 * label, keeping null endpoint ids and a null label as null. equals and hashCode use all five
 * fields, so changing the label or an endpoint through the setters changes the hash of a Cause
 * already placed in a hash-based collection.
 */
package edu.cmu.argumentMap.diagramModel.causalModel;

import edu.cmu.argumentMap.diagramModel.types.ArrowElement;
import edu.cmu.argumentMap.diagramModel.types.CausalModelElement;
import edu.cmu.argumentMap.util.EqualsUtil;
import edu.cmu.argumentMap.util.HashCodeUtil;
import edu.cmu.argumentMap.util.UniqueId;

public class Cause implements CausalModelElement, ArrowElement {

	public enum Type {
		POSITIVE, NEGATIVE, NONE, CORRELATION ;

		/**
		 * Matches t against each constant's toString, which for this enum is its name:
		 * parse("NEGATIVE") gives NEGATIVE, while "negative" or any other text throws
		 * IllegalArgumentException and a null t throws NullPointerException.
		 */
		public static Type parse(String t) {
			if (t.equals(POSITIVE.toString())) {
				return POSITIVE;
			} else if (t.equals(NEGATIVE.toString())) {
				return NEGATIVE;
			} else if (t.equals(NONE.toString())) {
				return NONE;
			} else if (t.equals(CORRELATION.toString())) {
				return CORRELATION;
			} else {
				throw new IllegalArgumentException(t+" is not a Type");
			}
		}
	};

	private UniqueId id;
	private UniqueId fromId;
	private UniqueId toId;
	private Type arrowType;
	private String label;

	public Cause newCause() {return new Cause(this); }

	public static Cause getInstance(UniqueId id, UniqueId fromId, UniqueId toId, Type type, String label) {
		return new Cause(id, fromId, toId, type, label);
	}

	public boolean equals(Object that) {
		if ( this == that ) return true;

		if ( !(that instanceof Cause) ) return false;

		Cause thatArrow = (Cause)that;
		return EqualsUtil.areEqual(id, thatArrow.id)
		&& EqualsUtil.areEqual(fromId, thatArrow.fromId) 
		&& EqualsUtil.areEqual(toId, thatArrow.toId) 
		&& EqualsUtil.areEqual(arrowType, thatArrow.arrowType)
		&& EqualsUtil.areEqual(label, thatArrow.label);
	}

	public int hashCode() {
		int result = 23;
		result = HashCodeUtil.hash(result, id);
		result = HashCodeUtil.hash(result, fromId);
		result = HashCodeUtil.hash(result, toId);
		result = HashCodeUtil.hash(result, arrowType);
		result = HashCodeUtil.hash(result, label);
		return result;
	}

	public UniqueId getId() {return id;}
	public UniqueId getFromId() {return fromId;}
	public UniqueId getToId() {return toId;}
	public Type getType() {return arrowType;}
	public String getLabel() { return label == null ? null : new String(label);}
	/**
	 * A null label throws NullPointerException here, although the constructor accepts null.
	 */
	public void setLabel(String label) { this.label = new String(label);}
	/**
	 * Stores the given reference as is, unlike the constructor, which passes endpoints through
	 * UniqueId.newId.
	 */
	public void setFromId(UniqueId id) {fromId = id;}
	public void setToId(UniqueId id) {toId = id;}

	private Cause(UniqueId id, UniqueId fromId, UniqueId toId, Type type, String label) {
		this.id = UniqueId.newId(id);
		this.fromId = fromId == null ? null : UniqueId.newId(fromId);
		this.toId = toId == null ? null : UniqueId.newId(toId);
		this.arrowType = type;
		this.label = label == null ? null : new String(label);
    }

	private Cause(Cause c) {
		this(c.getId(), c.getFromId(), c.getToId(), c.getType(), c.getLabel());
    }
}
