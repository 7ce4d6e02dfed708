/*
 * Holds a causal diagram as two lists, variables and causes, each element found by its UniqueId.
 * The add methods first call delete on the new element's id, which clears a match from both lists,
 * so an id is held by at most one variable or cause at a time. They then store what newVariable,
 * newCause or the static factories return. Lookups scan in insertion order and return the first
 * match or null, and get tries variables before causes. The list getters hand back fresh lists, so
 * adding or removing through them leaves the model unchanged, though the elements themselves are
 * shared.
 */
package edu.cmu.argumentMap.diagramModel.causalModel;

import edu.cmu.argumentMap.diagramModel.types.CausalModelElement;
import edu.cmu.argumentMap.util.EqualsUtil;
import edu.cmu.argumentMap.util.HashCodeUtil;
import edu.cmu.argumentMap.util.UniqueId;

import java.util.ArrayList;
import java.util.List;

public class CausalModel {
	private List<Variable> variables = new ArrayList<Variable>();
	private List<Cause> causes =  new ArrayList<Cause>();
	

	public static CausalModel newInstance() {
		return new CausalModel();
	}

	public boolean equals(Object that) {
		if ( this == that ) return true;

		if ( !(that instanceof CausalModel) ) return false;

		CausalModel thatModel = (CausalModel) that;
		System.out.println(">>>> "+EqualsUtil.areEqual(variables, thatModel.variables));
		System.out.println(">>>> "+EqualsUtil.areEqual(causes, thatModel.causes));
		return EqualsUtil.areEqual(variables, thatModel.variables)
		&& EqualsUtil.areEqual(causes , thatModel.causes);
	}

	public int hashCode() {
		int result = 23;
		result = HashCodeUtil.hash(result, variables);
		result = HashCodeUtil.hash(result, causes);
		return result;
	}
	
	/**
	 * Replacement goes by id across both lists: adding a variable whose id is already used by a
	 * cause removes that cause too.
	 */
	public void addVariable(Variable v) {
		delete(v.getId());
		variables.add(v.newVariable());
	}
	
	public void addVariable(UniqueId id, String text) {
		delete(id);
		variables.add(Variable.getInstance(id, text));
	}
	
	public void addCause(Cause c) {
		delete(c.getId());
		causes.add(c.newCause());
	}

	public void addCause(UniqueId id, UniqueId fromId, UniqueId toId, Cause.Type type, String label) {
		delete(id);
		causes.add(Cause.getInstance(id, fromId, toId, type, label));
	}
	
	/**
	 * Throws NullPointerException when no variable has this id, since getVariable then returns
	 * null; causes are not searched.
	 */
	public void setVariable(UniqueId id, String text) {
		Variable v = getVariable(id);
		v.setText(text);
	}
	
	public List<Variable> getVariables() {
		List<Variable> vars = new ArrayList<Variable>();
		for (Variable v : variables) {
			vars.add(v);
		}
		return vars;
	}
	public List<Cause> getCauses() {
		List<Cause> cs = new ArrayList<Cause>();
		for (Cause c : causes) {
			cs.add(c);
		}
		return cs;
	}

	public CausalModelElement get(UniqueId id) {
		CausalModelElement e = getVariable(id);
		if (e == null) {
			e = getCause(id);
		}
		return e;
	}
	
	public Variable getVariable(UniqueId id) {
		for (Variable v : variables) {
			if (v.getId().equals(id)) {
				return v;
			}
		}
		return null;
	}
	
	public Cause getCause(UniqueId id) {
		for (Cause c : causes) {
			if (c.getId().equals(id)) {
				return c;
			}
		}
		return null;
	}
	
	/**
	 * An id that matches nothing leaves both lists unchanged.
	 */
	public void delete(UniqueId id) {
		deleteVariable(id);
		deleteCause(id);
	}
	
	public void deleteVariable(UniqueId id) {
		Variable v = getVariable(id);
		if (v != null) {
			variables.remove(v);
		}
	}
	
	public void deleteCause(UniqueId id) {
		Cause c = getCause(id);
		if (c != null) {
			causes.remove(c);
		}
	}
	
	/**
	 * Matches through Variable.equals rather than by id as getVariable does.
	 */
	public boolean hasVariable(Variable variable) {
		for (Variable v : variables) {
			if (v.equals(variable)) {
				return true;
			}
		}
		return false;
	}
	
	public boolean hasCause(Cause cause) {
		for (Cause c : causes) {
			if (c.equals(cause)) {
				return true;
			}
		}
		return false;
	}

	private CausalModel() {};
}
