/*
 * Decides which boxes a support or objects arrow may join from the logical box type each endpoint
 * reports; the two factories differ only in the arrow type that getLogicalType returns.
 */
package edu.cmu.argumentMap.diagramApp.gui.logic.argument;

import edu.cmu.argumentMap.diagramApp.gui.logic.ArrowLogic;
import edu.cmu.argumentMap.diagramApp.gui.logic.LogicalArrowType;
import edu.cmu.argumentMap.diagramApp.gui.logic.LogicalBoxType;
import edu.cmu.argumentMap.diagramApp.gui.types.ArrowTargetNode;

/**
 * defines the logical behaviour of a support (or objects) arrow
 */
public class SupportLogic implements ArrowLogic{

	/**
	 * Sets only the result of getLogicalType, not the pointing rules.
	 */
	private Support support;
	
	public static SupportLogic getSupportsArrow(){
		return new SupportLogic(new Supports());
	}
	public static SupportLogic getObjectsArrow(){
		return new SupportLogic(new Objects());
	}
	public SupportLogic(Support support) {		
		this.support = support;
	}
	@Override
	public LogicalArrowType getLogicalType() {
		return support;
	}

	@Override
	public boolean canPointTo(ArrowTargetNode someObjectWithAnOpenFace) {
		LogicalBoxType lbt = someObjectWithAnOpenFace.getLogicalType();
		// Targets must be Reason boxes, so a JointReason or Variable box returns false here.
		if(lbt instanceof Reason){
			return true;
		}
		
		return false;		
	}
	
	@Override
	public boolean canPointFrom(ArrowTargetNode someObject) {
		LogicalBoxType lbt = someObject.getLogicalType();
		// Sources may be Reason or JointReason; a null logical type fails both checks and returns
		// false.
		if(lbt instanceof Reason){
			return true;
		}
		if(lbt instanceof JointReason){
			return true;
		}		
		return false; 
	}	
}
