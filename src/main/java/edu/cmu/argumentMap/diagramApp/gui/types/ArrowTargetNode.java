/*
 * Diagram node an arrow can attach to, exposing the shapes, points and center used to draw arrows,
 * a parent and child target hierarchy, and the logical box type that ArrowLogic implementations
 * check before allowing a connection.
 */
package edu.cmu.argumentMap.diagramApp.gui.types;

import edu.cmu.argumentMap.diagramApp.gui.logic.LogicalBoxType;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.List;

/**
 * for nodes that can point arrows
 */
public interface ArrowTargetNode extends DiagramNode{

	public Shape getShapeForArrow();	
	public Shape getParentShapeForArrow();	

	public List<Point2D> getPointsForArrow();
	
	public Point2D getMyCenterForArrow();
	
	public void setFlashing(boolean flashing);

	public ArrowTargetNode getChildTargetAt(Point2D location);
	
	public ArrowTargetNode getParentTarget();
	
	public LogicalBoxType getLogicalType();
	
	public boolean getIsBetweenParents();
	
	public void setIsBetweenParents(boolean b);
	
	
}
