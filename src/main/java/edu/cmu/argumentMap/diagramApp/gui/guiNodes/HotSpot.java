/*
 * Provides a small square drag handle that sits on one side or corner of a HotspotParent's hotspot
 * bounds and resizes those bounds when dragged. The constructor adds the handle as a child of the
 * parent and subscribes to the parent's bounds and transform changes, so position() re-centres it
 * on its point whenever the parent changes. On press the drag behaviour records the hotspot edges
 * in the coordinate space of the parent's own parent. On each drag it measures the handle's centre
 * against the fixed opposite edge, or against the centre under CENTER alignment, and writes new
 * offsets and sizes back to the parent. Press and release bracket the edit through the
 * BoundsEditableComponent.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.BoundsEditableComponent;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.BoundsEditedListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.managers.DragBehavior;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.managers.DragManager;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.managers.SimpleDragBehavior;
import edu.cmu.argumentMap.diagramApp.gui.types.Mobility;
import edu.cmu.argumentMap.diagramApp.gui.types.PBasicNode;
import edu.cmu.argumentMap.util.ResetGraphics;
import edu.cmu.argumentMap.util.Util;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.util.PBounds;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Resize handle placed on the hotspot bounds of a HotspotParent */
public final class HotSpot extends PBasicNode implements PropertyChangeListener
{
	/**
	 * Each value names the point of the hotspot bounds the handle sits on; position() maps it to
	 * fractions such as (0, .5) for LEFT, and dragged() uses it to pick which edges move.
	 */
	public enum Corner {TOP_LEFT, LEFT, BOTTOM_LEFT, TOP, BOTTOM, TOP_RIGHT, RIGHT, BOTTOM_RIGHT};
	private Corner corner;
	private HotspotParent parent;
	/**
	 * Under CENTER only the LEFT and RIGHT handles respond to drags, resizing symmetrically around
	 * the bounds' centre.
	 */
	public enum Alignment {NORMAL, CENTER};
	private Alignment align = Alignment.NORMAL;
	
	/**
	 * Told when a drag starts and ends, so a listener sees one edit per press-release pair.
	 */
	private BoundsEditableComponent boundsComp;
	
	
	
	/**
	 * Creates a handle at the given corner of the parent and adds it as a child.
	 * 
	 * @param parent
	 * @param corner
	 * @param listener
	 */
	public HotSpot(HotspotParent parent, Corner corner, BoundsEditedListener listener)
	{
		super();
		// Seven units square; position() places the handle's centre, not its top-left, on the
		// target point.
		setBounds(0, 0, 7, 7);
		
		//drag
		DragManager dm = new DragManager(this);
		dm.addBehavior(Mobility.MOBILE, new SimpleDragBehavior(this));
		dm.addBehavior(Mobility.MOBILE, getModifier());	
		addInputEventListener(dm);
		
		this.corner = corner;
		this.parent = parent;
		// Both bounds and transform changes on the parent reach propertyChange, which repositions
		// the handle.
		parent.addPropertyChangeListener(PROPERTY_BOUNDS, this);
		parent.addPropertyChangeListener(PROPERTY_TRANSFORM, this);	
		this.boundsComp = new BoundsEditableComponent(parent, listener);
			
		// Added before position() so the handle is already in the parent's tree when it is placed.
		parent.addChild(this);
		position();

	}//constructor
	
	// PUBLIC ////////////////////////////////////////////////////////////////////////////////

	public void setAlignment(Alignment alignment)
	{
		this.align = alignment;
	}
	
	public void setOn(boolean isOn)
	{
		// Pickability and visibility change together so a hidden handle cannot be grabbed.
		setPickable(isOn);
		setVisible(isOn);
	}
	
	/**
	 * Parent bounds or transform changed; reposition the handle
	 * @param propertyChangeEvent
	 */
	public void propertyChange(PropertyChangeEvent propertyChangeEvent)
	{
		position();
	}
	
	
 // PAINTING ///////////////////////////////////////////////////////////////////////
	protected void paint(PPaintContext paintContext)
	{
		Graphics2D g2 = paintContext.getGraphics();
		//record pristine object
		ResetGraphics context = new ResetGraphics(g2);
		Util.antialiasOff(g2);
		drawFill(g2);
		drawBorder(g2);
		Util.antialiasOn(g2);
		
		//reset graphics object
		context.reset(g2);
	}
	
	private void drawBorder(Graphics2D g2)
	{
		ResetGraphics context = new ResetGraphics(g2);
		PBounds b = getBounds();
		float w = 1f;
		
		g2.setColor(Color.BLACK);
		g2.setStroke(new BasicStroke(w));
		// For the 7 by 7 handle this outlines a 6 by 6 rectangle from (0,0) around the 5 by 5
		// white fill drawn at (1,1).
		g2.drawRect(0, 0, (int)(b.getWidth()-1), (int)(b.getHeight()-1));
	
		context.reset(g2);
	}
	
	private void drawFill(Graphics2D g2)
	{	
		ResetGraphics context = new ResetGraphics(g2);
		PBounds b = getBounds();
		
		g2.setColor(Color.WHITE);
		g2.fillRect(1, 1, (int)(b.getWidth()-2), (int)(b.getHeight()-2));
		
		context.reset(g2);
	}
	
	private DragBehavior getModifier()
	{
		return new DragBehavior()
		{
			Point2D clickStart;
			
			Point2D clickOffset;
			
			// Hotspot edges and centre captured at press in the parent's parent coordinates; they
			// stay fixed for the whole drag, so the edge opposite the handle acts as the anchor.
			double hsbLeftStartX;
			double hsbTopStartY;
			double hsbRightSideStartX;
			double hsbBottomStartY;
			double hsbCenterStartX;
			double hsbCenterStartY;
			
			public void moved(PInputEvent event) {}
			
			public void pressed(PInputEvent event)
			{
				// Parent offset plus the hotspot bounds origin puts the edges in the same space
				// that getRelCenter() returns.
				hsbLeftStartX = parent.getXOffset() + parent.getHotspotBounds().getX();
				hsbTopStartY = parent.getYOffset() + parent.getHotspotBounds().getY();
				hsbRightSideStartX = parent.getXOffset() + parent.getHotspotBounds().getX() +
					parent.getHotspotBounds().getWidth();
				hsbBottomStartY = parent.getYOffset() + parent.getHotspotBounds().getY() +
					parent.getHotspotBounds().getHeight();
				// Anchor for CENTER alignment, the centre of the hotspot bounds.
				hsbCenterStartX = hsbLeftStartX + parent.getHotspotBounds().getWidth()/2;
				hsbCenterStartY = hsbTopStartY + parent.getHotspotBounds().getHeight()/2;
				
				
				clickStart = event.getPosition();
				
				//in coordinates of this hotspot
				clickOffset = event.getPositionRelativeTo(HotSpot.this);
				
				// Opens the edit before any bounds change; released() closes it with
				// boundsEditFinished.
				boundsComp.boundsEditStarted();
				event.setHandled(true);
			}//pressed()		
			
			public void dragged(PInputEvent event)
			{
				// The press point less the press offset inside the handle gives the handle's
				// top-left at press, which keepVertical and keepHorizontal use to pin the axis a
				// side handle must not move along.
				Point2D startPosition = new Point2D.Double(
						(clickStart.getX() - clickOffset.getX()), (clickStart.getY() - clickOffset.getY()));
				startPosition = parent.globalToLocal(startPosition);
				// Each branch pins side handles first and only then reads the handle's centre, so
				// motion on the pinned axis never reaches the bounds.
				if (align == Alignment.NORMAL)
				{
					if (corner == Corner.TOP_LEFT)
					{
						// Right and bottom edges stay fixed: with the right edge at 100 and the
						// handle centre at 60, dx is -40 and resizeParentX gives x 60, width 40.
						double dx = getRelCenter().getX() - hsbRightSideStartX;
						double dy = getRelCenter().getY() - hsbBottomStartY;
						resizeParentX(hsbRightSideStartX, dx);
						resizeParentY(hsbBottomStartY, dy);
					}
					else if (corner == Corner.LEFT)
					{
						keepVertical(startPosition);
						double dx = getRelCenter().getX() - hsbRightSideStartX;
						resizeParentX(hsbRightSideStartX, dx);
					}
					else if (corner == Corner.TOP)
					{
						keepHorizontal(startPosition);
						double dy = getRelCenter().getY() - hsbBottomStartY;
						resizeParentY(hsbBottomStartY, dy);
					}
					else if (corner == Corner.TOP_RIGHT)
					{
						double dw = getRelCenter().getX() - hsbLeftStartX;
						double dy = getRelCenter().getY() - hsbBottomStartY;
						resizeParentWidth(hsbLeftStartX, dw);
						resizeParentY(hsbBottomStartY, dy);
					}
					else if (corner == Corner.BOTTOM_LEFT)
					{
						double dx = getRelCenter().getX() - hsbRightSideStartX;
						double dh = getRelCenter().getY() - hsbTopStartY;
						resizeParentX(hsbRightSideStartX, dx);
						resizeParentHeight(hsbTopStartY, dh);
					}
					else if (corner == Corner.BOTTOM)
					{
						keepHorizontal(startPosition);
						double dh = getRelCenter().getY() - hsbTopStartY;
						resizeParentHeight(hsbTopStartY, dh);
					}
					else if (corner == Corner.RIGHT)
					{
						keepVertical(startPosition);
						double dw = getRelCenter().getX() - hsbLeftStartX;
						resizeParentWidth(hsbLeftStartX, dw);
						
					}
					else if (corner == Corner.BOTTOM_RIGHT)
					{
						double dh = getRelCenter().getY() - hsbTopStartY;
						double dw = getRelCenter().getX() - hsbLeftStartX;
						resizeParentWidth(hsbLeftStartX, dw);
						resizeParentHeight(hsbTopStartY, dh);
					}
				}
				else if (align == Alignment.CENTER)
				{
					//ONLY LEFT AND RIGHT
					if (corner == Corner.LEFT)
					{
						// Both side handles make the same call, since only the distance from the
						// centre matters, not its sign.
						keepVertical(startPosition);
						double dx = getRelCenter().getX() - hsbCenterStartX;
						resizeCenterX(hsbCenterStartX, hsbCenterStartY, dx);
					}
					else if (corner == Corner.RIGHT)
					{
						keepVertical(startPosition);
						double dx = getRelCenter().getX() - hsbCenterStartX;
						resizeCenterX(hsbCenterStartX, hsbCenterStartY, dx);
					}
				}//center align
				
				event.setHandled(true);
			}//dragged()
			
			public void released(PInputEvent event)
			{
				boundsComp.boundsEditFinished();
				event.setHandled(true);
			}
			
			public void clicked(PInputEvent event)
			{
				event.setHandled(true);
			}
		};
	}
	
	private Point2D getRelCenter()
	{
		// The handle's global centre converted into the parent's parent coordinates, the space of
		// the edges recorded in pressed().
		return parent.getParent().globalToLocal(this.getGlobalBounds().getCenter2D());
	}
	
	private void resizeParentX(double rightSideStart, double relx)
	{
		// A handle on or left of the fixed right edge sets a new left side; past it the bounds
		// flip to start at that edge, e.g. edge 100 and relx 20 give x 100, width 20, so width
		// stays non-negative.
		if (relx <= 0)
		{
			parent.setHotspotBoundsXOffset(rightSideStart+relx);
			parent.setHotspotBoundsWidth(-relx);								
		}
		else
		{
			parent.setHotspotBoundsXOffset(rightSideStart);
			parent.setHotspotBoundsWidth(relx);	
		}
	}
	
	private void resizeParentY(double bottomStart, double rely)
	{
		// Same flip as resizeParentX around the fixed bottom edge.
		if (rely <= 0)
		{
			parent.setHotspotBoundsYOffset(bottomStart + rely);
			parent.setHotspotBoundsHeight(-rely);							
		}
		else
		{
			parent.setHotspotBoundsYOffset(bottomStart);
			parent.setHotspotBoundsHeight(rely);	
		}
	}
	
	private void resizeParentWidth(double startX, double relx)
	{
		// Anchored on the fixed left edge: edge 50 with relx 30 gives x 50, width 30; relx -10
		// flips to x 40, width 10.
		if (relx >= 0)
		{
			parent.setHotspotBoundsXOffset(startX);
			parent.setHotspotBoundsWidth(relx);		
		}
		else
		{
			parent.setHotspotBoundsXOffset(startX+relx);
			parent.setHotspotBoundsWidth(-relx);					
		}
	}
	
	private void resizeParentHeight(double startY, double dy)
	{
		if (dy >= 0)
		{
			parent.setHotspotBoundsYOffset(startY);
			parent.setHotspotBoundsHeight(dy);			
		}
		else
		{
			parent.setHotspotBoundsYOffset(startY+dy);
			parent.setHotspotBoundsHeight(-dy);					
		}
	}
	
	private void resizeCenterX(double centerX, double centerY, double relx)
	{
		//use relx as a radius around the center
		parent.setHotspotBoundsXOffset(centerX - Math.abs(relx));
		parent.setHotspotBoundsWidth(Math.abs(relx)*2);
		// Height is unchanged, so the top is recomputed from it to keep the vertical centre at
		// centerY.
		parent.setHotspotBoundsYOffset(centerY - (parent.getHotspotBounds().getHeight()/2));
	}
	
	private void keepVertical(Point2D startPosition)
	{
		// Restores the press-time Y so a LEFT or RIGHT handle only slides horizontally.
		setOffset(getOffset().getX(), startPosition.getY());
	}
	
	private void keepHorizontal(Point2D startPosition)
	{
		setOffset(startPosition.getX(), getOffset().getY());
	}

  //POSITION ///////////////////////////////////////////////////
	private void position() 
	{
		Point2D pos = null;
		// Fractions run from 0 at the left or top side to 1 at the right or bottom; a null corner
		// matches no branch and leaves the handle where it is.
		if (corner == Corner.TOP_LEFT)
		{
			pos = new Point2D.Double(0, 0);
		}
		else if (corner == Corner.LEFT)
		{
			pos = new Point2D.Double(0, .5);
		}
		else if (corner == Corner.BOTTOM_LEFT)
		{
			pos = new Point2D.Double(0, 1);
		}
		else if (corner == Corner.TOP)
		{
			pos = new Point2D.Double(.5, 0);
		}
		else if (corner == Corner.BOTTOM)
		{
			pos = new Point2D.Double(.5, 1);
		}
		else if (corner == Corner.TOP_RIGHT)
		{
			pos = new Point2D.Double(1, 0);
		}
		else if (corner == Corner.RIGHT)
		{
			pos = new Point2D.Double(1, .5);
		}
		else if (corner == Corner.BOTTOM_RIGHT)
		{
			pos = new Point2D.Double(1, 1);
		}
		else return;
		
		Rectangle2D r = parent.getGlobalHotspotBounds();
		// Empty hotspot bounds fall back to a copy of the local hotspot bounds instead of the
		// global ones.
		if (parent.getHotspotBounds().isEmpty())
			r = new Rectangle2D.Double(parent.getHotspotBounds().getX(), 
					parent.getHotspotBounds().getY(), 
					parent.getHotspotBounds().getWidth(), 
					parent.getHotspotBounds().getHeight());
		
		// Piccolo's position() moves the handle so its own centre (.5, .5) lands on the chosen
		// point of r, with a duration of 0 ms, so there is no animation.
		position(
				new Point2D.Double(.5,.5), 
				pos, 
				r, 
				0);
	}
	

}//HotSpot
