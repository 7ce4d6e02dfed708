/*
 * Node contract covering children, property-change listeners, listener list, bounds, size and
 * offset, on top of BoundsEditable. The method signatures mirror those of Piccolo's PNode, so
 * PBasicNode, which extends PNode, inherits matching implementations.
 */
package edu.cmu.argumentMap.diagramApp.gui.types;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.BoundsEditable;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.util.PBounds;

import java.awt.geom.Point2D;
import java.beans.PropertyChangeListener;

import javax.swing.event.EventListenerList;

/**
 * standard Piccolo PNode with extra bells
 * 
 */
public interface BasicCanvasNode extends BoundsEditable {

	public void addChild(PNode node);

	public void addPropertyChangeListener(PropertyChangeListener listener);
	
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	public void removePropertyChangeListener(PropertyChangeListener listener);
	
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
	
	public EventListenerList getListenerList();

	/**
	 * Global bounds are in root coordinates, while getWidth and getHeight give local size.
	 */
	public PBounds getGlobalBounds();

	public PNode getParent();

	public double getWidth();

	public double getHeight();
	
	public Point2D getOffset();

	public double getXOffset();

	public double getYOffset();
	
	public void setOffset(double x, double y);

	public void setOffset(Point2D point);

	public void repaint();

	public boolean isDescendentOf(PNode o);

	public void translate(double x, double y);
	
	/**
	 * Full bounds include descendants, unlike the bounds from getGlobalBounds.
	 */
	public PBounds getGlobalFullBounds();
}
