/*
 * Declares what a node must offer to carry HotSpot handles: hotspot bounds in local and global
 * form, setters for their offset and size, and the Piccolo node methods for children, listeners,
 * offsets and coordinate conversion. HotSpot passes offsets measured in the coordinate space of
 * the parent's own parent.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.BoundsEditable;
import edu.umd.cs.piccolo.PNode;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;

public interface HotspotParent extends BoundsEditable
{
	public Rectangle2D getGlobalHotspotBounds();
	public Rectangle2D getHotspotBounds();
	public void setHotspotBoundsOffset(double x, double y);
	public boolean setHotspotBoundsWidth(double newWidth);
	public boolean setHotspotBoundsHeight(double newHeight);
	public void addPropertyChangeListener(String property, PropertyChangeListener listener);
	public void addChild(PNode node);
	public PNode getParent();
	
	public void translate(double dx, double dy);

	public Point2D globalToLocal(Point2D leftBottomBoxOffsetPos);
	
	public Point2D getOffset();
	public double getXOffset();
	public double getYOffset();
	public double getWidth();
	public double getHeight();
	
	public void setOffset(double x, double y);

	public void setHotspotBoundsXOffset(double d);
	public void setHotspotBoundsYOffset(double d);

}//HotspotParent
