/*
 * Keeps an argument as three mutable lists: free reasons, joint reasons that each own a group of
 * reasons, and edges between element ids. Each add method first calls delete on its id to drop an
 * earlier element with that id. Lookups by id scan the lists linearly, and getReason searches
 * reasons inside joint reasons as well as free ones. Getters return new lists holding the same
 * element objects, so editing a returned Reason changes the argument, while adding to the returned
 * list does not.
 */
package edu.cmu.argumentMap.diagramModel.argument;

import edu.cmu.argumentMap.diagramModel.types.ArgumentElement;
import edu.cmu.argumentMap.util.EqualsUtil;
import edu.cmu.argumentMap.util.HashCodeUtil;
import edu.cmu.argumentMap.util.UniqueId;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * I merely define the scope and composition of an argument:
 * which reasons, joint reasons, and reasoning arrows make up the argument.
 * I DO NOT  represent a Map or Diagram, i.e., I don't know anything about
 * positions, color, etc., of my elements.
 * 
 * about this class:
 * CARELESS USE OF THIS OBJECT WILL CAUSE TAMPERING: IT IS NOT IMMUTABLE!
 */
public final class Argument {
	/**
	 * Free reasons only; reasons grouped by addJointReason are removed from here and live in that
	 * joint reason's own list instead.
	 */
	private List<Reason> reasons;
	private List<JointReason> jointReasons;
	private List<Arrow> edges;
		
        public static Argument newInstance() {
            return new Argument();
        }
        
        public static Argument newInstance(Reason[] reasons, 
                JointReason[] jointReasons, Arrow[] edges) {
            return new Argument(reasons, jointReasons, edges);
        }
	
        /**
         * Folds the three lists into the hash in a fixed order from seed 23, using the same fields
         * equals compares.
         */
        public int hashCode(){
        	int result = 23;
        	result = HashCodeUtil.hash( result, this.reasons );
        	result = HashCodeUtil.hash( result, this.jointReasons);
        	result = HashCodeUtil.hash( result, this.edges);
        	return result;
        }  
        
        public boolean equals(Object that){
            if (this == that) return true;
            if (! (that instanceof Argument) ) return false;
            
            Argument thatArgument = (Argument) that;
            
            return EqualsUtil.areEqual(this.reasons, thatArgument.reasons) && 
                    EqualsUtil.areEqual(this.jointReasons, thatArgument.jointReasons) &&
                    EqualsUtil.areEqual(this.edges, thatArgument.edges);

        }
        
    	public void addReason ( UniqueId id, String text ) {
    		// removes any existing element with same id
        	delete ( id );

    		reasons.add(Reason.getInstance (id, text));
    	}
        
    	/**
    	 * Only id, fromId and type are checked here; toId and label may be null, which renders as
    	 * an empty toId attribute and no label attribute.
    	 */
    	public void addEdge ( UniqueId id, UniqueId fromId, UniqueId toId, Arrow.Type type, String label ) {
                if (id == null) throw new IllegalArgumentException("id cannot be null");
                if (fromId == null) throw new IllegalArgumentException("fromId cannot be null");
                if (type == null) throw new IllegalArgumentException("type cannot be null");

                delete ( id );

                edges.add ( Arrow.getInstance(id, fromId, toId, type, label) );
    	}
    	
    	/**
    	 * Each listed id is looked up with getReason and removed from the free list, so the
    	 * reasons move into the new joint reason in the order of reasonIds; the joint reason is
    	 * then appended to the end of jointReasons.
    	 */
    	public void addJointReason ( UniqueId id, List<UniqueId> reasonIds ) {
    		delete ( id );

    		// 1. find and remove reasons
    		List<Reason> jrReasons = new ArrayList<Reason>(); 
    		for ( UniqueId ui : reasonIds ) {
    			Reason r = getReason( ui );
    			jrReasons.add( r ); 
    			reasons.remove( r );
    		}

    		// 2. add joint reason to joint reason list
    		jointReasons.add( JointReason.getInstance(id, jrReasons) );
    	}

    	/**
    	 * The id must name a reason, free or inside a joint reason; otherwise getReason returns
    	 * null and setText throws NullPointerException.
    	 */
    	public void setReason ( UniqueId id, String text ) {
        	Reason r = getReason ( id );
        	r.setText( text );
    	}

        
        public List<Reason> getReasons() {
            List<Reason> rs = new ArrayList<Reason>();
            for (Reason r : this.reasons) {
                rs.add(r);
            }
            return rs;
        }
        
        /**
         * Lists reasons inside joint reasons first, in jointReasons order, followed by the free
         * reasons.
         */
        public List<Reason> getAllReasons() {
            List<Reason> rns = new ArrayList<Reason>();
            // add reasons from joint reasons to list
            for (JointReason jr : this.jointReasons) {
                for (Reason r : jr.getReasons()) {
                    rns.add(r);
                }
            }
            // add reasons from reasons to list
            for (Reason r : this.reasons) {
                rns.add(r);
            }
            return rns;
        }
        
        public List<JointReason> getJointReasons() {
            List<JointReason> rs = new ArrayList<JointReason>();
            for (JointReason jr : this.jointReasons) {
                rs.add(jr);
            }
            return rs;
        }
        
        public List<Arrow> getEdges() {
            List<Arrow> as = new ArrayList<Arrow>();
            for (Arrow a : this.edges) {
                as.add(a);
            }
            return as;
        }
        
        /**
         * Checks reasons, then joint reasons, then edges, and returns the first match or null.
         */
        public ArgumentElement get(UniqueId id) {
            ArgumentElement e = this.getReason(id);
            if (e == null) e = this.getJointReason(id);
            if (e == null) e = this.getEdge(id);
            return e;
        }
         
        /**
         * A null id returns null before the scan; the scan runs over getAllReasons, so a reason
         * held by a joint reason is found too.
         */
        public Reason getReason(UniqueId id) {
        	if (id == null) return null;

            for (Reason r : this.getAllReasons()) {
                if (r.getId().equals(id)) return r;
            }
            return null;
        }
	
        public JointReason getJointReason(UniqueId id) {
            for (Iterator iterator = this.jointReasons.iterator(); iterator.hasNext();) {
                JointReason jr = (JointReason) iterator.next();
                if (jr.getId().equals(id)) return jr;
            }
            return null;
        }
	
        public Arrow getEdge(UniqueId id) {
            for (Iterator iterator = this.edges.iterator(); iterator.hasNext();) {
                Arrow a = (Arrow) iterator.next();
                if (a.getId().equals(id)) return a;
            }
            return null;
        }

        public void delete( UniqueId id ) {
        	deleteReason( id );
        	deleteJointReason( id );
        	deleteEdge( id );
        }
        
        /**
         * getReason may find a reason inside a joint reason, but remove acts only on the free
         * list, so such a reason stays in its joint reason.
         */
        public void deleteReason( UniqueId id ) {
        	Reason r = getReason( id );
        	if ( r != null ) reasons.remove( r );
        }

        public void deleteJointReason( UniqueId id ) {
        	JointReason r = getJointReason( id );
        	if ( r != null ) jointReasons.remove( r );
        }
        
        public void deleteEdge( UniqueId id ) {
        	Arrow r = getEdge( id );
        	if ( r != null )  edges.remove( r );
        }
        
        /**
         * The id must name an existing joint reason; otherwise jr is null and the loop throws
         * NullPointerException. Its reasons return to the end of the free list before the joint
         * reason is dropped.
         */
        public void breakJoint( UniqueId id ) {
        	JointReason jr = getJointReason( id );
        	// reasons are appended in the order JointReason.getReasons() returns them
        	for ( Reason r : jr.getReasons() ) {
        		reasons.add( r ); 
        	}
        	
        	jointReasons.remove( jr );
        }
        
        /**
         * Matches by equals on free reasons only, so a reason inside a joint reason gives false
         * here even though getReason finds it.
         */
        public boolean hasReason(Reason reason) {
            for (Iterator i = this.reasons.iterator(); i.hasNext();) {
                Reason r = (Reason) i.next();
                if (r.equals(reason)) return true;
                }
                return false;
            }
        
        public boolean hasJointReason(JointReason jReason) {
            for (Iterator i = this.jointReasons.iterator(); i.hasNext();) {
                JointReason jr = (JointReason) i.next();
                if (jr.equals(jReason)) return true;
                }
                return false;
            }
        
        public boolean hasEdge(Arrow arrow) {
            for (Iterator i = this.edges.iterator(); i.hasNext();) {
                Arrow r = (Arrow) i.next();
                if (r.equals(arrow)) return true;
                }
                return false;
            }
		
	private Argument( ) {
        	this.reasons = new ArrayList<Reason> ();
        	this.jointReasons = new ArrayList<JointReason>();
        	this.edges = new ArrayList<Arrow>();	
	}
        
        /**
         * All three arrays must be non-null; elements are appended in array order without the
         * delete step the add methods use, so duplicate ids are kept as given.
         */
        private Argument (Reason[] reasons, JointReason[] jointReasons, Arrow[] edges) {
            this();
            for (int i=0; i<reasons.length; i++) {
                this.reasons.add(reasons[i]);
            }
            for (int i=0; i<jointReasons.length; i++) {
                this.jointReasons.add(jointReasons[i]);
            }
            for (int i=0; i<edges.length; i++) {
                this.edges.add(edges[i]);
            }
        }

}
