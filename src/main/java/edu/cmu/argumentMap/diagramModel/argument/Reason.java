/*
 * Holds one reason's id and text, and renders them as a reason element with id and text
 * attributes.
 */
package edu.cmu.argumentMap.diagramModel.argument;

import edu.cmu.argumentMap.diagramModel.types.ArgumentElement;
import edu.cmu.argumentMap.diagramModel.types.BoxElement;
import edu.cmu.argumentMap.util.EqualsUtil;
import edu.cmu.argumentMap.util.HashCodeUtil;
import edu.cmu.argumentMap.util.UniqueId;

import nu.xom.Attribute;
import nu.xom.Element;

/**
 *  Reason is represented in XML as a "reason" element.
 *  
 *  Note:   it does not hold or define reasoning relations or its role in
 *  Joint Reason.   
 */
public final class Reason implements ArgumentElement, BoxElement {
	
public static final String REASON = "reason";
public static final String ID = "id";
public static final String TEXT = "text";

    private UniqueId id;
	private String text;

	public static Reason getInstance(UniqueId id, String text ){
		return new Reason( id, text );
	}
	
	public Element render(){

            Element re = new Element(REASON); 						
            re.addAttribute(new Attribute(ID, this.getId().toString()));
            re.addAttribute(new Attribute(TEXT, this.getText()));

            return re;	
	}
	
        /**
         * Two reasons are equal only when both id and text match, so a text edit makes a reason
         * unequal to an earlier copy of itself.
         */
        public boolean equals(Object that){
            if (this == that) return true;
            if (!(that instanceof Reason) ) return false;

            Reason thatReason = (Reason) that;
            return EqualsUtil.areEqual(this.id, thatReason.id) && 
                    EqualsUtil.areEqual(this.text, thatReason.text);

        }
        
        /**
         * Uses the same two fields as equals; since setText changes text, a reason's hash changes
         * after an edit, which matters while it sits in a hashed collection.
         */
        public int hashCode() {
        	int result = 23;
        	result = HashCodeUtil.hash( result, this.id );
        	result = HashCodeUtil.hash( result, this.text );
        	return result;
        }

	public UniqueId getId() {
            return this.id;
	}
	
	public String getText() {
            return this.text;
	}

	public void setText ( String text ) {
            this.text = text;
	}

	/**
	 * No argument is checked here; a null id makes render throw NullPointerException when it calls
	 * toString.
	 */
	private Reason(UniqueId id, String text ) {
            this.id = id;
            this.text = text;
		
	}

}
