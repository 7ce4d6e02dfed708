/*
 * Models one reasoning arrow between two element ids, with a type of supports or objects and an
 * optional label, and writes it out as an XOM edge element. The string constants are the element
 * and attribute names render uses. getInstance rejects a null id or type before the private
 * constructor runs; the endpoints and label can change afterwards through setters. equals and
 * hashCode cover all five fields.
 */
package edu.cmu.argumentMap.diagramModel.argument;

import edu.cmu.argumentMap.diagramModel.types.ArgumentElement;
import edu.cmu.argumentMap.diagramModel.types.ArrowElement;
import edu.cmu.argumentMap.util.EqualsUtil;
import edu.cmu.argumentMap.util.HashCodeUtil;
import edu.cmu.argumentMap.util.UniqueId;

import nu.xom.Attribute;
import nu.xom.Element;

/**
 *  Arrow is represented in XML by an "edge" element.
 *  It represents a single reasoning relation:   fromId to toId
 */
public final class Arrow implements ArgumentElement, ArrowElement{
	public static final String EDGE = "edge";
	public static final String ID = "id";
	public static final String FROM_ID = "fromId";
	public static final String TO_ID = "toId";
	public static final String TYPE = "type";
	public static final String LABEL = "label";
	
	public enum Type {
		ARGUMENT_SUPPORTS ("supports"),
		ARGUMENT_OBJECTS ("objects"); 
	
	    private final String string;
		
		/**
		 * Inverse of toString with exact, case-sensitive matching: "objects" gives
		 * ARGUMENT_OBJECTS, "Objects" or any other text throws IllegalArgumentException, and a
		 * null t throws NullPointerException from equals.
		 */
		public static Type parse ( String t ) {
			if ( t.equals(ARGUMENT_SUPPORTS.toString()) ){
				return ARGUMENT_SUPPORTS;
			}
			if ( t.equals(ARGUMENT_OBJECTS.toString()) ){
				return ARGUMENT_OBJECTS;
			}
	    	throw new IllegalArgumentException(t + " is not a Type");
	    }
	    
	    Type ( String s ) {
			this.string = s;
		}
		@Override public String toString() {
			return this.string;
		}
	}
               
	private UniqueId id;
        
	private UniqueId fromId;
	private UniqueId toId;
                
	private Type arrowType;
	private String label;

        /**
         * fromId and toId are not checked here, so an arrow may lack either endpoint;
         * Argument.addEdge adds its own fromId check.
         */
        public static Arrow getInstance(UniqueId id, UniqueId fromId, 
            UniqueId toId, Type type, String label) {
            if (id == null) throw new IllegalArgumentException("id cannot be null");
            if (type == null) throw new IllegalArgumentException("type cannot be null");
            return new Arrow(id, fromId, toId, type, label);
        }
        
	public Element render(){

            // Missing endpoints become empty strings so the fromId and toId attributes are always
            // written; for example, an arrow with no toId and type ARGUMENT_OBJECTS renders
            // toId="" and type="objects".
            String tid = ( getToId() == null ? "" : getToId().toString() );
            String  fid = ( getFromId() == null ? "" : getFromId().toString() );

            Element e = new Element(EDGE); 						
            e.addAttribute(new Attribute(ID, this.getId().toString()));
            e.addAttribute(new Attribute(FROM_ID, fid));
            e.addAttribute(new Attribute(TO_ID, tid));
            e.addAttribute(new Attribute( TYPE, this.getType().toString() ));
            // A null label leaves the label attribute out entirely rather than writing an empty
            // one.
            if (label != null) e.addAttribute(new Attribute(LABEL, label));

            return e;	
	}
	
        @Override
        public boolean equals(Object that){
            if (this == that) return true;
            if (!(that instanceof Arrow) ) return false;

            Arrow thatArrow = (Arrow) that;

            return EqualsUtil.areEqual(this.id, thatArrow.id) && 
                    EqualsUtil.areEqual(this.fromId, thatArrow.fromId) &&
                    EqualsUtil.areEqual(this.toId, thatArrow.toId) &&
                    EqualsUtil.areEqual(this.arrowType, thatArrow.arrowType) &&
                    EqualsUtil.areEqual(this.label, thatArrow.label);
        }
       
        @Override
        public int hashCode() {
        	int result = 23;
        	result = HashCodeUtil.hash( result, this.id );
        	result = HashCodeUtil.hash( result, this.fromId );
        	result = HashCodeUtil.hash( result, this.toId );
        	result = HashCodeUtil.hash( result, this.arrowType );
        	result = HashCodeUtil.hash( result, this.label );
        	return result;
        }  
	public UniqueId getId() {
            return this.id;
	}

        public UniqueId getFromId() {
            return this.fromId;
        }
        
        public UniqueId getToId() {
            return this.toId;
        }
        
        public Type getType() {
            return this.arrowType;
        }
       	
        public String getLabel() {
            return (this.label == null ? null : new String(this.label));
        }
        
        /**
         * Unlike the constructor, this needs a non-null label, since new String(null) throws
         * NullPointerException.
         */
        public void setLabel(String label) {
            this.label = new String(label);
        }
        
        /**
         * Stores the given reference as is, whereas the constructor passes ids through
         * UniqueId.newId; changing an endpoint also changes the results of equals and hashCode.
         */
        public void setFromId(UniqueId id) {
            this.fromId = id;
        }
        
        public void setToId(UniqueId id) {
            this.toId = id;
        }
        
	private Arrow(UniqueId id, UniqueId fromId, UniqueId toId, Type type, String label ) {
            this.id = UniqueId.newId(id);
            this.fromId = (fromId == null ? null : UniqueId.newId(fromId));
            this.toId = (toId == null ? null : UniqueId.newId(toId));
            this.arrowType = type;
            this.label = (label == null ? null : new String(label));
	}

}
