/*
 * Groups several reasons under one id and renders them as a jointReason element, with each
 * reason's own element nested inside in list order.
 */
package edu.cmu.argumentMap.diagramModel.argument;

import edu.cmu.argumentMap.diagramModel.types.ArgumentElement;
import edu.cmu.argumentMap.util.EqualsUtil;
import edu.cmu.argumentMap.util.HashCodeUtil;
import edu.cmu.argumentMap.util.UniqueId;

import java.util.ArrayList;
import java.util.List;

import nu.xom.Attribute;
import nu.xom.Element;

public final class JointReason implements ArgumentElement {
	
public static final String JOINT_REASON = "jointReason";
public static final String ID = "id";
public static final String REASON = "reason";
public static final String TEXT = "text";

    private UniqueId id;
    private List<Reason> reasons;	
	
	public static JointReason getInstance(UniqueId id, List<Reason> reasons ){
		return new JointReason( id, reasons );
	}

	public Element render(){

            Element jre = new Element(JOINT_REASON); 						
            jre.addAttribute(new Attribute(ID, this.getId().toString()));
            for (Reason r : this.getReasons()) {
                jre.appendChild(r.render());
            }

            return jre;	
	}
	
        @Override
        public boolean equals(Object that){
            if (this == that) return true;
            if (!(that instanceof JointReason) ) return false;

            JointReason thatReason = (JointReason) that;
            return EqualsUtil.areEqual(this.id, thatReason.id) && 
                    EqualsUtil.areEqual(this.reasons, thatReason.reasons);
        }
        
        @Override
        public int hashCode() {
        	int result = 23;
        	result = HashCodeUtil.hash( result, this.id );
        	result = HashCodeUtil.hash( result, this.reasons );
        	return result;
        }

	public UniqueId getId() {
            return this.id;
	}

        /**
         * Returns a new list on each call, so callers cannot add to or remove from the group
         * through it.
         */
        public List<Reason> getReasons() {
            List<Reason> rs = new ArrayList<Reason>();
            for (Reason r : this.reasons) {
                rs.add(r);
            }
            return rs;
         }

	/**
	 * Copies the elements into a new list so later changes to the caller's list do not affect this
	 * group, though the Reason objects themselves are shared; a null list throws
	 * NullPointerException.
	 */
	private JointReason(UniqueId id, List<Reason> reasons ) {
            // The id is stored without a null check, so getId and render depend on the caller
            // passing one.
            this.id = id;
            this.reasons = new ArrayList<Reason>();
            for (Reason r : reasons) {
                this.reasons.add(r);
            }
	}

}
