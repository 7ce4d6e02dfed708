/*
 * Holds one argument map and one causal model together under a single id, and answers lookups by
 * element id across both. Each lookup asks the Argument first and the CausalModel second, so when
 * an id exists in both, the argument's element is returned. equals and hashCode use the same three
 * fields: id, argument and model. Both parts can be replaced through setters, and lookups need
 * both to be non-null.
 */
package edu.cmu.argumentMap.diagramModel;

import edu.cmu.argumentMap.diagramModel.argument.Argument;
import edu.cmu.argumentMap.diagramModel.causalModel.CausalModel;
import edu.cmu.argumentMap.diagramModel.types.ArrowElement;
import edu.cmu.argumentMap.diagramModel.types.BoxElement;
import edu.cmu.argumentMap.diagramModel.types.DiagramElement;
import edu.cmu.argumentMap.util.EqualsUtil;
import edu.cmu.argumentMap.util.HashCodeUtil;
import edu.cmu.argumentMap.util.UniqueId;

/**
 * Represents the state of a diagram: an Argument and a CausalModel
 * under a single id.
 */
public class Diagram {
	private Argument argument;
        private CausalModel model;
        /**
         * Every new Diagram gets a fresh id from this initializer; the three-argument constructor
         * then overwrites it with one built from the caller's id.
         */
        private UniqueId id = UniqueId.newId();
        
        public static Diagram newInstance() {
            return new Diagram();
        }
        
        public static Diagram newInstance(UniqueId id,
            Argument argument, CausalModel model) {
            return new Diagram(id, argument, model);
        }
        
        @Override
        public boolean equals(Object that){
        	if (this == that) return true;
        	if (!(that instanceof Diagram)) {
        		return false;
        	}
        	Diagram thatDiagram = (Diagram)that;

        	System.out.println("arg " + EqualsUtil.areEqual( this.argument, thatDiagram.argument )) ;
        	System.out.println("model " + EqualsUtil.areEqual( this.model, thatDiagram.model )) ;
        	System.out.println("id " + EqualsUtil.areEqual( this.id, thatDiagram.id )) ;
        	
        	return EqualsUtil.areEqual(this.argument, thatDiagram.argument ) &&
        		EqualsUtil.areEqual(this.model, thatDiagram.model ) &&
        		EqualsUtil.areEqual(this.id, thatDiagram.id );
        }
        public int hashCode(){
        	int result = 23;
        	result = HashCodeUtil.hash( result, id );
        	result = HashCodeUtil.hash( result, argument );
        	result = HashCodeUtil.hash( result, model);
        	return result;
        }  
        
        public UniqueId getId() {
        	return UniqueId.newId(this.id);
        }
        
        public Argument getArgument() {
            return this.argument;
        }
        
        public void setArgument(Argument argument) {
            this.argument = argument;
        }
        
        public CausalModel getCausalModel() {
            return this.model;
        }
        
        public void setCausalModel(CausalModel model) {
            this.model = model;
        }
        
        /**
         * Relies on get returning null for an absent id; a null model makes this throw
         * NullPointerException.
         */
        public boolean isInCausalModel(UniqueId id) {
            return (this.model.get(id) != null);
        }
        
        public boolean isInArgument(UniqueId id) {
            return (this.argument.get(id) != null);
        }
        
        /**
         * Returns null rather than throwing when neither part holds the id.
         */
        public DiagramElement getDiagramElement(UniqueId id) {
            if (isInArgument(id)) return this.argument.get(id); 
            if (isInCausalModel(id)) return this.model.get(id);
            
            return null;
            
        }
        
        /**
         * The exception is thrown only when the id is in neither part; an id that names a reason
         * in the argument passes isInArgument, getEdge finds no edge, and null is returned
         * instead.
         */
        public ArrowElement getArrowElement(UniqueId id) {
        	if (isInArgument(id)) return this.argument.getEdge(id);
        	if (isInCausalModel(id)) return this.model.getCause(id);

        	// exception reason
        	String m = id.toString();
        	m += " is not an arrow or cause";
        	throw new IllegalArgumentException(m);
        }

        public BoxElement getBoxElement(UniqueId id) {
        	if (isInArgument(id)) return this.argument.getReason(id);
        	if (isInCausalModel(id)) return this.model.getVariable(id);

        	// exception reason
        	String m = id.toString();
        	m += " is not an reason or variable";
        	throw new IllegalArgumentException(m);
        }

        private Diagram() {
            this.argument = Argument.newInstance();
            this.model = CausalModel.newInstance();
        }
        
        private Diagram(UniqueId id, Argument argument, CausalModel model) {
            // this() first installs an empty Argument and CausalModel, but the setters below
            // replace both with the passed values, null included.
            this();
            this.id = UniqueId.newId(id);
       		this.setArgument(argument);
       		this.setCausalModel(model);
        } 
}
