/*
 * Draws a white rounded box with an editable text child and exposes it to timelines and hotspots.
 * Dragging, selection and mobility all go through one DragManager: FROZEN turns text editing on
 * and hotspots off, MOBILE turns editing off, and selection turns hotspots on. setWidth resizes
 * the text along with the node and then derives the node's height from the text.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasCursorDelegate;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasMenuDelegate;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeComponent;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CursorListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.managers.DragManager;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.managers.SimpleDragBehavior;
import edu.cmu.argumentMap.diagramApp.gui.types.CanvasNode;
import edu.cmu.argumentMap.diagramApp.gui.types.DiagramNode;
import edu.cmu.argumentMap.diagramApp.gui.types.Mobility;
import edu.cmu.argumentMap.diagramApp.gui.types.MobilityListener;
import edu.cmu.argumentMap.diagramApp.gui.types.SelectionListener;
import edu.cmu.argumentMap.util.ColorPalette;
import edu.cmu.argumentMap.util.ResetGraphics;
import edu.cmu.argumentMap.util.UniqueId;
import edu.cmu.argumentMap.util.Util;
import edu.umd.cs.piccolo.util.PBounds;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class EventNode extends Timeline implements DiagramNode, HotspotParent {
	private UniqueId id;
	private DragManager manager;
	private List<HotSpot> hotspots;

	public EventNode() {
		this(null);
	}
	
	private TextNode2 text;
	
	
	public EventNode(Timeline tl) {
		id = UniqueId.newId();
		// The manager owns selection and mobility state; isSelected, getMobility and the selection
		// listener methods below all read or change it here.
		manager = new DragManager(this);
		manager.addBehavior(Mobility.MOBILE, new SimpleDragBehavior(this));
		manager.setFreezable(true);
		// The listener reads text only when it fires, so text must be assigned further down this
		// constructor before any mobility change is reported.
		manager.addMobilityListener(new MobilityListener() { 
			public void mobilityChange(Mobility m) {
				if (m == Mobility.MOBILE) { 
					text.setEditing(false);
				} else if (m == Mobility.FROZEN) { 
					text.setEditing(true);
					setHotspotsEnabled(false);
				}
			}
		});
		manager.addSelectionListener(new SelectionListener() { 
			public void selectMeOnly(CanvasNode me) {
				setHotspotsEnabled(true);
			}
			public void imSelected(CanvasNode me) {
				setHotspotsEnabled(true);
			}
		});
		setBounds(0,0,100, 30);
		setPaint(Color.GRAY);
		hotspots = new ArrayList<HotSpot>();
		
		// The label sits 10 across and 5 down inside the node, 90 by 20 until setWidth resizes it.
		text = new TextNode2("foo");
		text.setBounds(0,0,90,20);
		text.translate(10,5);
		addChild(text);

		// Runs the override on the initial width so the text and the height fit it from the start.
		setWidth(getWidth());
	}
	
	/**
	 * Sets the same state the FROZEN mobility listener sets, text editable and hotspots off, and
	 * then freezes the node.
	 */
	public void setEditing() {
	    text.setEditing(true);
	    setHotspotsEnabled(false);
        setMobility(Mobility.FROZEN);
	}
	/**
	 * Bounds edits by a helper need no extra handling here, so both callbacks are empty.
	 */
	public void helperStartedEditingBounds(double startX, double startY) {
	}
	public void helperFinishedEditingBounds(double startX, double startY,
			double endX, double endY) {
	}
	
    private CanvasNodeComponent comp = new CanvasNodeComponent();
    public void setCanvasNodeListener(CanvasNodeListener cnl) {comp.setCanvasNodeListener(cnl);}
    public void setCanvasCursorListener(CanvasCursorDelegate cnl) {comp.setCanvasCursorListener(cnl);}
    public void setCanvasMenuDelegate(CanvasMenuDelegate md) {comp.setCanvasMenuDelegate(md);}
    public void addCursorListener(CursorListener cl) {comp.addCursorListener(cl);}
    public void removeCursorListener(CursorListener cl) {comp.removeCursorListener(cl);}
	
    /**
	 * Timeline interface
	 */
    public Point2D getAnchorForTimeline() {return new Point2D.Double(10, getHeight() / 2);}
    /**
     * The border uses this color too: light blue while selected, otherwise blue with alpha 100 of
     * 255.
     */
    public Color getTimelineColor() {return isSelected()? ColorPalette.LIGHT_BLUE: new Color(0,0,200,100);}
	public void selectMeOnly() {manager.selectMeOnly();}
	public void selectMeToo() {manager.selectMeToo();}
	
	/** 
	 * HotspotParent interface
	 */
	public Rectangle2D getGlobalHotspotBounds() {return getGlobalBounds();}
	public Rectangle2D getHotspotBounds() {return new Rectangle2D.Double(0,0,getBounds().getWidth(),getBounds().getHeight());}
	/**
	 * Width goes through the setWidth override, so resizing through a hotspot also resizes the
	 * text and the height.
	 */
	public boolean setHotspotBoundsWidth(double width) {return setWidth(width);}
	public boolean setHotspotBoundsHeight(double height) {return setHeight(height);}
	public void setHotspotBoundsOffset(double x, double y) {setOffset(x,y);}
	public void setHotspotBoundsXOffset(double x) {setOffset(x,  getYOffset());}
	public void setHotspotBoundsYOffset(double y) {setOffset(getXOffset(),  y);}

	/**
	 * DiagramNode interface
	 */
	public void addSelectionListener(SelectionListener sl) {manager.addSelectionListener(sl);}
	public void removeSelectionListener(SelectionListener sl) {manager.removeSelectionListener(sl);}
	public boolean isSelected() {return manager.isSelected();}
	public void setSelected(boolean isSelected, CanvasNode sourceNode) {
		manager.setSelected(isSelected);
		setHotspotsEnabled(isSelected);
	}
	public Mobility getMobility() {return manager.getMobility();}
	public void setMobility(Mobility mobile) {manager.setMobility(mobile);}
	/**
	 * Precondition: the node must be attached, since the parent is dereferenced directly.
	 */
	public void dissolve() {getParent().removeChild(this);}
	public UniqueId getId() {return UniqueId.newId(id);}
	/**
	 * Uses the offset in the parent's coordinates plus half the size: offset (50,20) and size 100
	 * by 30 give (100,35).
	 */
	public Point2D getFocalCenter() {
		return new Point2D.Double(
				getXOffset() + (getWidth() / 2),
				getYOffset() + (getHeight() / 2));
	}
	/**
	 * Returns null, not an empty list, so callers must check for null.
	 */
	public List<DiagramNode> getChildrenDiagramNodes() {return null;}

	@Override
	public boolean setWidth(double width) {
        boolean b = super.setWidth(width);
	    // Leaves a 10-unit margin on each side and clamps at zero: width 100 gives the text 80,
	    // width 15 gives it 0.
	    text.setWidth(Math.max(0, width - 20));
	    // Height follows the text, so any width set here also sets the height; setHeight's result
	    // is dropped and only super.setWidth's is returned.
	    setHeight(text.getHeight() + 10);
	    return b;
	}

	/**
	 * There shouldn't be anything in paint(). paint() should really be private.
	 */
	protected final void paint(PPaintContext paintContext) {
		Graphics2D g2 = paintContext.getGraphics();
		ResetGraphics context = new ResetGraphics(g2);
        Util.antialiasOn(g2);

		Color c;
		// Under a TimelineCamera nothing is drawn; fill and border appear only in other cameras.
		if (paintContext.getCamera() instanceof TimelineCamera) {
		    c = Color.GREEN;
		} else {
		    c = Color.WHITE;
	        drawFill(g2,c);
	        drawBorder(g2);
	        context.reset(g2);
		    
		}
	}
	
	/**
	 * Private 
	 */
	private void setHotspotsEnabled(boolean isEnabled) {
		for (HotSpot h: hotspots) {h.setOn(isEnabled);}
	}
	
	private void drawBorder(Graphics2D g2) {
        ResetGraphics context = new ResetGraphics(g2);
        PBounds b = getBounds();
	    g2.setColor(getTimelineColor());
	    g2.setStroke(new BasicStroke(getStroke()));
	    // Insets by half the 4-unit stroke so the line stays inside the bounds: a 100 by 30 node
	    // gives the rectangle (2,2,96,26).
	    g2.drawRoundRect(
	    		(int)(0 + getStroke() / 2), 
	    		(int)(0 + getStroke() / 2), 
	    		(int)(b.getWidth() - getStroke()),
	    		(int)(b.getHeight() - getStroke()),
	    		getArcLength(), 
	    		getArcLength());
		context.reset(g2);
	}
		
	
	private void drawFill(Graphics2D g2, Color c) {
	    ResetGraphics context = new ResetGraphics(g2);
	    PBounds b = getBounds();
	    g2.setColor(c);
	    g2.fillRoundRect(
	    		(int)(0 + getStroke() / 2), 
	    		(int)(0 + getStroke() / 2), 
	    		(int)(b.getWidth() - getStroke()),
	    		(int)(b.getHeight() - getStroke()),
	    		getArcLength(), 
	    		getArcLength());
	    context.reset(g2);
	}
	
	/**
	 * An arc as large as the node's height makes both ends fully round.
	 */
	private int getArcLength() {return (int) getHeight();}
	private float getStroke() {return 4;}
	 
}
