/*
 * Holds a causal-model variable whose only state is an id and a text that can change; instances
 * come only from getInstance or newVariable, since the constructor is private. equals and hashCode
 * both read id and text, nulls included.
 */
package edu.cmu.argumentMap.diagramModel.causalModel;

import edu.cmu.argumentMap.diagramModel.types.BoxElement;
import edu.cmu.argumentMap.diagramModel.types.CausalModelElement;
import edu.cmu.argumentMap.util.EqualsUtil;
import edu.cmu.argumentMap.util.HashCodeUtil;
import edu.cmu.argumentMap.util.UniqueId;

/**
 * A variable of a causal model: a box with an id and a text.
 */
public final class Variable implements CausalModelElement, BoxElement {

	private UniqueId id;
	private String text;

	public static Variable getInstance(UniqueId id, String text) {
		return new Variable(id, text);
	}

	/**
	 * A copy with the same id and text.
	 */
	public Variable newVariable() {
		return new Variable(id, text);
	}

	public boolean equals(Object that) {
		if (this == that) return true;
		if (!(that instanceof Variable)) return false;
		Variable thatVariable = (Variable) that;
		return EqualsUtil.areEqual(this.id, thatVariable.id)
			&& EqualsUtil.areEqual(this.text, thatVariable.text);
	}

	public int hashCode() {
		int result = 23;
		result = HashCodeUtil.hash(result, this.id);
		result = HashCodeUtil.hash(result, this.text);
		return result;
	}

	public UniqueId getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	/**
	 * Text is part of equals and hashCode, so a variable held in a hash set or used as a map key
	 * must be removed before setText and added back after, or lookups miss it.
	 */
	public void setText(String text) {
		this.text = text;
	}

	private Variable(UniqueId id, String text) {
		this.id = id;
		this.text = text;
	}
}
