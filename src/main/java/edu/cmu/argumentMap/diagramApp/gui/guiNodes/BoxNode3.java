/*
 * Builds a Piccolo canvas node that draws a white, shadowed rectangle holding a text child, eight
 * resize hotspots and an optional set of boundary magnets that arrows attach to. The static
 * factories all go through the private constructor, which wires a DragManager (dragging,
 * selection, double-click to edit), a TextEditableComponent and listeners that report bounds and
 * text edits as canvas node events through a CanvasNodeComponent. Sizes derive from one rule: the
 * border is the node size minus the shadow size, and painting, hotspot bounds, text width and
 * arrow shapes are all computed from it. Selection and mobility state live in the DragManager;
 * selecting turns hotspots on, and deselecting also ends any text edit.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.BoundsEditable;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.BoundsEditedListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasCursorDelegate;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasMenuDelegate;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeComponent;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CursorListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.TextEditableComponent;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.TextEditedListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.managers.DragBehavior;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.managers.DragManager;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.managers.SimpleDragBehavior;
import edu.cmu.argumentMap.diagramApp.gui.logic.LogicalBoxType;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.Reason;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.Variable;
import edu.cmu.argumentMap.diagramApp.gui.types.ArrowTargetNode;
import edu.cmu.argumentMap.diagramApp.gui.types.CanvasNode;
import edu.cmu.argumentMap.diagramApp.gui.types.DiagramNode;
import edu.cmu.argumentMap.diagramApp.gui.types.Magnetized;
import edu.cmu.argumentMap.diagramApp.gui.types.Mobility;
import edu.cmu.argumentMap.diagramApp.gui.types.MobilityListener;
import edu.cmu.argumentMap.diagramApp.gui.types.PBoxNode;
import edu.cmu.argumentMap.diagramApp.gui.types.SelectionListener;
import edu.cmu.argumentMap.diagramApp.gui.types.TextEditable;
import edu.cmu.argumentMap.util.ColorPalette;
import edu.cmu.argumentMap.util.ResetGraphics;
import edu.cmu.argumentMap.util.Shadow;
import edu.cmu.argumentMap.util.UniqueId;
import edu.cmu.argumentMap.util.Util;
import edu.umd.cs.piccolo.activities.PActivity;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A Piccolo node representing a box. Boxes contain formatted, editable text
 *  and a list of Magnets on their boundary. Callers generally change the
 *  box's Magnet configuration rather than handling the Magnets directly.
 */
public class BoxNode3 extends PBoxNode 
implements HotspotParent, TextEditable, Magnetized, BoundsEditable {

    /** Returns a BoxNode3 holding plain text, typed as a Reason when it is
     *  in an argument and as a Variable otherwise.
     */
    public static BoxNode3 getInstance (boolean isInArgument, UniqueId id,
    String text, double x, double y, double width, Double height) {
        // No configuration and no magnet info are passed on, so makeMagnetsFor receives null,
        // matches no preset and the box starts with no magnets.
        LogosStyledDoc sd = new LogosStyledDoc(text);
        LogicalBoxType type = isInArgument ? new Reason() : 
        new Variable();
        return getInstance(type, id, sd, x, y, width, height, null, null);
    }
    
    /** Returns a BoxNode3 based completely on arguments:
     *  see getInstance(boolean..) for more information.
     */
    public static BoxNode3 getInstance (
    LogicalBoxType type, UniqueId id, LogosStyledDoc text,
    double x, double y, double width, Double height, 
    Magnetized.MagnetConfiguration config, List <MagnetInfo> magnets) {
        BoxNode3 bn = new BoxNode3
        (type, new TextNode2(text), id);
        // A missing height falls back to 30, the same height the constructor gives a new box.
        if (height == null) {
            System.out.println("Making up height!!");
            height = new Double(30.0);
        }
        // Width goes before height so that the text is resized first and then recentred vertically
        // against the final border.
        bn.setOffset(x, y);
        bn.setWidth(width);
        bn.setHeight(height);
        // When a magnet info list is given, the magnets are rebuilt from it whatever the
        // configuration is; the configuration is only recorded.
        bn.setMagnets(config, magnets);
        return bn;
    }
    
    /** Returns a BoxNode3 with empty text and a new id.
     */
    public static BoxNode3 getBoxNode (LogicalBoxType type) {
        return new BoxNode3(type, new TextNode2(""), null);
    }
    
    /** Returns a BoxNode3 with empty text and the given id.
     */
    public static BoxNode3 getBoxNode
    (LogicalBoxType type, UniqueId id) {
        return new BoxNode3(type, new TextNode2(""), id);
    }
    
    /**
     * Hotspots go off so that resize handles do not sit over the text while it is edited; editing
     * starts at (50,50), the same kind of text-relative point the double-click handler passes.
     */
    public void setEditing () {
        setHotspotsEnabled(false);
        textComp.startEditingText(50.0,50.0);
    }
    
    // This is here to make sure that the text-bounds match this
    // bounds.
    @Override
    public boolean setWidth (double width) {
        // Text width is the border width minus 10, leaving 5 pixels each side to match the
        // constructor's translate(5,5); e.g. width 100 with shadow 5 gives border 95 and text
        // width 85, and Math.max keeps very narrow boxes from producing a negative width.
        boolean b = super.setWidth(width);
        text.setWidth(Math.max(0.0, getBorder().getWidth() - 10.0));
        moveText();
        calcShadow();
        return b;
    }
    @Override
    public boolean setHeight (double height) {
        boolean b = super.setHeight(height);
        moveText();
        calcShadow();
        return b;
    }
    /**
     * Centres the text vertically inside the border and keeps its x offset; e.g. border height 25
     * and text height 20 give y = 12.5 - 10 = 2.5.
     */
    private void moveText () {
        text.setOffset(text.getXOffset(),
		      getBorder().getHeight()/2 - text.getHeight()/2);
    }
    
    public String getDocumentAsText () { return textComp.getDocumentAsText(); }
    public LogosStyledDoc getText () { return textComp.getText(); }
    
    public void setCanvasNodeListener (CanvasNodeListener cnl) {
        comp.setCanvasNodeListener(cnl); }
    public void setCanvasCursorListener (CanvasCursorDelegate cnl) {
        comp.setCanvasCursorListener(cnl); }
    public void setCanvasMenuDelegate (CanvasMenuDelegate md) {
        comp.setCanvasMenuDelegate(md); }
    public void addCursorListener (CursorListener cl) {
        comp.addCursorListener(cl); }
    public void removeCursorListener (CursorListener cl) {
        comp.removeCursorListener(cl); }
    
    public void addSelectionListener (SelectionListener sl) {
        manager.addSelectionListener(sl); }
    public void removeSelectionListener (SelectionListener sl) {
        manager.removeSelectionListener(sl); }
    public boolean isSelected () {return manager.isSelected(); }
    /**
     * A frozen box whose selection would not change returns at once; otherwise hotspots follow the
     * new selection state, and deselecting finishes any text edit in progress.
     */
    public void setSelected (boolean isSelected, CanvasNode sourceNode) {
        if ( (manager.getMobility() == Mobility.FROZEN) &&
         (manager.isSelected() == isSelected) ) { return; }
        manager.setSelected(isSelected);
        setHotspotsEnabled(isSelected);
        if (!isSelected) textComp.finishEditingText();
    }

    public Mobility getMobility () { return manager.getMobility(); }
    public void setMobility (Mobility mobile) { manager.setMobility(mobile); }
    
    /**
     * Each magnet is dissolved before the box leaves its parent, so the box must still have a
     * parent here.
     */
    public void dissolve () {
	for (Iterator i = magnets.iterator(); i.hasNext(); ) {
	    Magnet m = (Magnet) i.next();
	    m.dissolve();
	}
	getParent().removeChild(this);
    }

	/** Returns the box's border, one pixel larger, in global coordinates;
	 *  arrows are drawn against this shape.
	 */
    public final Shape getShapeForArrow () {
	// Position comes from the global bounds and size from the border, so the shadow is left out;
	// one pixel is added to each side length.
	return new Rectangle2D.Double(getGlobalBounds().getX(),
				      getGlobalBounds().getY(),
				      getBorder().getWidth()+1,
				      getBorder().getHeight()+1);
    }
    public final Shape getParentShapeForArrow () { return getShapeForArrow(); }
    /**
     * Gives one point per magnet, or the box centre when there are none, so callers always get at
     * least one candidate point.
     */
    public final List <Point2D> getPointsForArrow () {
	List <Point2D> pts = new ArrayList<Point2D>();
	if (magnets != null && magnets.size() > 0) {
	    for (Iterator i = magnets.iterator(); i.hasNext(); ) {
		Magnet mm = (Magnet) i.next();
		pts.add(mm.getMyCenterForArrow());
	    }
	} else {
	    pts.add(getMyCenterForArrow());
	}
	return pts;
    }
    /**
     * Full bounds include child nodes such as magnets and the text, so the centre is of everything
     * drawn for the box.
     */
    public final Point2D getMyCenterForArrow () {
	return getGlobalFullBounds().getCenter2D();
    }

    /**
     * Returns at once when the requested state already holds. Starting schedules a new pulsing
     * activity on the root, so the node must be attached to a root; stopping terminates it, which
     * restores full border opacity. Magnets get the same flag in both cases.
     */
    public final void setFlashing (boolean isFlashing) {
	if (  (isFlashing && flash != null) ||
	      (!isFlashing && flash == null) ) return;
	if (isFlashing) {
	    if (flash == null) {
		flash = createFlash();
		getRoot().addActivity(flash);
	    }
	} else {
	    if (flash != null) {
		flash.terminate();
		flash = null;
	    }
	}
	for (Magnet m : magnets) {
	    m.setFlashing(isFlashing);
	}
    }
    /**
     * The first magnet whose global bounds contain the point wins; a point on no magnet targets
     * the box itself.
     */
    public ArrowTargetNode getChildTargetAt (Point2D p) {
	for (Magnet m : magnets) {
		if (m.getGlobalBounds().contains(p)) {
		    return m;
		}
	}
	return this;
    }
    public ArrowTargetNode getParentTarget () {
	return this;
    }
    public boolean getIsBetweenParents () { return isBetweenParents; }
    public void setIsBetweenParents
    (boolean isBetweenParents) { this.isBetweenParents = isBetweenParents; }
    public LogicalBoxType getLogicalType () { return bType; }

    /** Returns the border bounds in global coordinates, for the hotspots.
     */
    public Rectangle2D getGlobalHotspotBounds () {
        return new Rectangle2D.Double(
                    getGlobalBounds().getX(),
                    getGlobalBounds().getY(),
                    getBorder().getWidth(),
                    getBorder().getHeight());
    }
    
    public Rectangle2D getHotspotBounds () {
        return new Rectangle2D.Double(
                    0.0,
                    0.0,
                    getBorder().getWidth(),
                    getBorder().getHeight());
    }
    
    /**
     * Hotspot sizes leave out the shadow, so it is added back; e.g. a hotspot width of 95 with
     * shadow 5 sets node width 100 and border 95.
     */
    public boolean setHotspotBoundsWidth (double width) {
        return setWidth(width + shadow.getSize());
    }
    
    public boolean setHotspotBoundsHeight (double height) {
        return setHeight(height + shadow.getSize());
    }
    
    public void setHotspotBoundsOffset (double x, double y) {
        setOffset(x, y);
    }
    
    public void setHotspotBoundsXOffset (double x) {
        setOffset(x, getYOffset());
    }
    
    public void setHotspotBoundsYOffset (double y) {
        setOffset(getXOffset(), y);
    }
    
    public MagnetConfiguration getMagnetConfig () { return magnetConfig; }
    
    /** Replaces the magnets with new ones for the given configuration,
     *  unless that configuration is already set.
     */
    public void setMagnets (MagnetConfiguration config) {
        // Configurations are compared by identity; asking again for the current one keeps the
        // existing magnets and their ids.
        if (magnetConfig == config) return;
        setMagnetsHelper(config, makeMagnetsFor(config)); }
    
    /**
     * Captures the current magnets as MagnetInfo, the form setMagnets(config, infos) takes to
     * rebuild them.
     */
    public List <MagnetInfo> getMagnetInfo () { return MagnetInfo.getNew(magnets); }
    
    public void setMagnets (MagnetConfiguration config, List <MagnetInfo> magnetInfos) {
        // Stored infos recreate magnets with their saved ids and spots on the box; without them
        // the configuration's preset layout is used. Every new magnet then has flashing turned
        // off.
        List <Magnet> magnets;
        if (magnetInfos == null) {
            magnets = makeMagnetsFor(config);
        } else {
            magnets = new ArrayList<Magnet>();
            for (MagnetInfo mi : magnetInfos) {
		Magnet m = new Magnet
		(this, mi.getId(),
		 mi.getSpotOnParent().getX(), mi.getSpotOnParent().getY());
		magnets.add(m);
	    }
        }
        setMagnetsHelper(config, magnets);
        for (Magnet m : magnets) m.setFlashing(false);
    }
    
    /**
     * Returns UniqueId.newId(id) built from the stored id, not the field itself.
     */
    public UniqueId getId () { return UniqueId.newId(id); }
    
    /**
     * Centre in parent coordinates from offset plus half the size; e.g. offset (10,20) and size
     * 100x30 give (60,35).
     */
    public Point2D getFocalCenter () { return new Point2D.Double
		    (getXOffset() + getWidth()/2.0, getYOffset() + getHeight()/2.0); }
    public List <DiagramNode> getChildrenDiagramNodes () {
        List <DiagramNode> dns = new ArrayList<DiagramNode>();
        for (Magnet m : magnets) dns.add(m);
        return dns;
    }
    
    public boolean getEditing () { return textComp.getEditing(); }
    public void setTextViaCommand (LogosStyledDoc doc) {
	textComp.setTextViaCommand(doc);
    }
    
	/************************ START formatting for 'text-only' nodes. *********/
	
	public void setFontSize (int size) { textComp.setFontSize(size); }
	public void setFontSizeForSelectedText (int size) {
	    textComp.setFontSizeForSelectedText(size); }
	
	public void setFontFamily (String face) { textComp.setFontFamily(face); }
	public void setFontFamilyOfSelectedText (String face) {
	    textComp.setFontFamilyOfSelectedText(face); }
	
	public void setFontWeight (boolean isBold) { textComp.setFontWeight(isBold); }
	public void setFontWeightOfSelectedText (boolean isBold) {
	    textComp.setFontWeightOfSelectedText(isBold); }
	
	public void setFontPosture (boolean isItalic) {
	    textComp.setFontPosture(isItalic); }
	public void setFontPostureOfSelectedText (boolean isItalic) {
	    textComp.setFontPostureOfSelectedText(isItalic); }
	
	public void setFontColor (Color color) {
	    textComp.setFontColor(color); }
	public void setFontColorOfSelectedText (Color color) {
	    textComp.setFontColorOfSelectedText(color); }
	
	/************************ END formatting for 'text-only' nodes. ***********/
    
    @Override protected final void paint (PPaintContext paintContext) {
	// Drawing order is shadow image, white fill over the border area, then the border: gray at the
	// flash-driven alpha when unselected, opaque light blue when selected, so a flash only shows
	// on unselected boxes. ResetGraphics restores the graphics state afterwards.
	Graphics2D g2 = paintContext.getGraphics();
	ResetGraphics context = new ResetGraphics(g2);
	Util.antialiasOn(g2);
	if (hasShadow) g2.drawImage(shadowImage,0,0,null);
	drawFill(g2, Color.WHITE);
	if (isSelected()==false)   
	    {drawBorder(g2, Color.GRAY, haloTransparency, 1);}
	    else {drawBorder(g2, ColorPalette.LIGHT_BLUE, 1.0, 1);}
	context.reset(g2);
    }
    
    private UniqueId id;
    private LogicalBoxType bType;
    private DragManager manager;
    private List<HotSpot> hotspots;
    private List <Magnet> magnets;
    /**
     * Starts as NONE; setMagnets compares requests against this value.
     */
    private MagnetConfiguration magnetConfig = MagnetConfiguration.NONE;
    private TextEditableComponent textComp;
    private TextNode2 text;
    private boolean isBetweenParents = false;
    
    /**
     * Non-null exactly while a flash activity started by setFlashing is running.
     */
    private PActivity flash;
    private boolean hasShadow = true;
    /**
     * Initial shadow size 5; the constructor replaces this with a shadow of the same size.
     */
    private Shadow shadow = new Shadow(5, Color.BLACK, 0.5f);
    /**
     * Drop-shadow bitmap rebuilt by calcShadow after every width or height change.
     */
    private java.awt.image.BufferedImage shadowImage;
    /**
     * Alpha from 0 to 1 for the unselected border, driven by the flash activity and reset to 1
     * when it ends.
     */
    private double haloTransparency = 1.0;
    private CanvasNodeComponent comp = new CanvasNodeComponent();
    
    /**
     * Only clicks act: a double-click turns hotspots off and starts editing at the click point
     * moved into the text node's coordinates; e.g. a click at (40,12) with text offset (5,2.5)
     * starts at (35,9.5).
     */
    private DragBehavior getMobileBehavior () {
        return new DragBehavior() {
            public void moved (PInputEvent event) { }
            public void pressed (PInputEvent event) { }
            public void dragged (PInputEvent event) { }
            public void released (PInputEvent event) { }
            public void clicked (PInputEvent event) {
                if (event.getClickCount() >= 2) {
                    setHotspotsEnabled(false);
		    Point2D p = event.getPositionRelativeTo(BoxNode3.this);
		    textComp.startEditingText
			    (p.getX() - text.getXOffset(),
			     p.getY() - text.getYOffset());
                }
            }
        };
    }
    
    /**
     * Turns all eight resize handles on or off together.
     */
    private void setHotspotsEnabled (boolean isEnabled) {
        for (HotSpot h : hotspots) h.setOn(isEnabled);
    }
    
    private void setMagnetsHelper
	    (MagnetConfiguration config, List <Magnet> newMagnets) {
        // Old magnets leave the scene graph before the new list is added as children.
        removeChildren(magnets);
        magnets = new ArrayList<Magnet>();
        magnetConfig = config;
        magnets = newMagnets;
        for (Magnet m : magnets) addChild(m);
        // Arrows on the box redraw on a bounds change, so they move to the new magnets.
        firePropertyChange(PROPERTY_CODE_BOUNDS, PROPERTY_BOUNDS, null, getBounds());
    }
    
    // Builds the magnets for a predefined configuration.
    private List <Magnet> makeMagnetsFor (MagnetConfiguration config) {
        // NONE and CUSTOM fall through every branch and produce an empty list.
        ArrayList <Magnet> mags = new ArrayList<Magnet>();
        if (config == MagnetConfiguration.NONE) {
        } else if (config == MagnetConfiguration.CUSTOM) {
        }
	// Positions are given as two numbers from 0 to 1 along x and y; N_S places one at the top
	// middle and one at the bottom middle.
	if (config == MagnetConfiguration.N_S) {
	    mags.add(new Magnet(this, 0.5, 0.0));
	    mags.add(new Magnet(this, 0.5, 1.0));
        }
	if (config == MagnetConfiguration.E_W) {
	    mags.add(new Magnet(this, 0.0, 0.5));
	    mags.add(new Magnet(this, 1.0, 0.5));
        }
	// p is the number of gaps per side; the loop places p-1 magnets on each of the four sides at
	// i/p. E.g. TWO_PER_SIDE gives p = 3, so magnets at 1/3 and 2/3 on every side, eight in all;
	// ONE_PER_SIDE gives the four side midpoints.
	Double p = null;
        if (config == MagnetConfiguration.ONE_PER_SIDE ||
	    config == MagnetConfiguration.EIGHT) {
	    p = 2.0;
        } else if (config == MagnetConfiguration.TWO_PER_SIDE) {
	    p = 3.0;
        } else if (config == MagnetConfiguration.THREE_PER_SIDE) {
	    p = 4.0;
        } else if (config == MagnetConfiguration.FOUR_PER_SIDE) {
	    p = 5.0;
        } else if (config == MagnetConfiguration.FIVE_PER_SIDE) {
	    p = 6.0;
	}
	if (p != null) for (double i=1.0 ; i < p ; i++) {
	    mags.add(new Magnet(this, 0, 1/p.doubleValue()*i));
	    mags.add(new Magnet(this, 1, 1/p.doubleValue()*i));
	    mags.add(new Magnet(this, 1/p.doubleValue()*i, 0));
	    mags.add(new Magnet(this, 1/p.doubleValue()*i, 1));
	}
	// EIGHT adds the four corners to its four midpoints; CORNERS uses the corners alone.
	if ( config == MagnetConfiguration.EIGHT ||
	     config == MagnetConfiguration.CORNERS ) {
	    mags.add(new Magnet(this, 0, 0));
	    mags.add(new Magnet(this, 0, 1));
	    mags.add(new Magnet(this, 1, 0));
	    mags.add(new Magnet(this, 1, 1));
        }
        return mags;
    }
    
    private void drawBorder
    (Graphics2D g2, Color color, double alpha, float stroke) {
        ResetGraphics context = new ResetGraphics(g2);
	// Alpha from 0 to 1 is scaled to 0 to 255; e.g. 0.5 gives 127 after truncation.
	int alphaValue = (int) (alpha * 255.0);
	Color c = new Color
		(color.getRed(), color.getGreen(),
		 color.getBlue(), alphaValue);
	g2.setColor(c);
	g2.setStroke(new BasicStroke(stroke));
	g2.drawRect(0,0,(int)getBorder().getWidth(),(int)getBorder().getHeight());
        context.reset(g2);
    }
    
    /**
     * Node size minus shadow size, truncated to whole pixels; e.g. width 100.7 with shadow 5 gives
     * 95.
     */
    private Rectangle2D getBorder () {
	return new Rectangle2D.Double(0,0,
		(int)(getWidth() - getShadowSize()),
		(int)(getHeight() - getShadowSize()));
    }

    private void drawFill (Graphics2D g2, Color c) {
	ResetGraphics context = new ResetGraphics(g2);
	g2.setColor(c);
	g2.fillRect(0,0,
	    (int)(getBorder().getWidth()),
	    (int)(getBorder().getHeight()));
	context.reset(g2);
    }
    
    /**
     * Builds a black silhouette one pixel smaller than the border and turns it into the drop
     * shadow; Math.max keeps both sides at least 1, since BufferedImage needs positive sizes.
     */
    private final void calcShadow () {
        if (hasShadow) {
            int w = Math.max
	    (1, (int) (getWidth() - getShadowSize()-1));
            int h = Math.max
	    (1, (int) (getHeight() - getShadowSize()-1));
            java.awt.image.BufferedImage buf =
	    new java.awt.image.BufferedImage(w,h,java.awt.image.BufferedImage.TYPE_INT_RGB);
            drawFill((Graphics2D)buf.getGraphics(), Color.BLACK);
            shadowImage = shadow.createDropShadow(buf);
        }
    }
    private final int getShadowSize () { return hasShadow ? shadow.getSize() : 0; }
    
    /** Returns the initialized, not-yet-added-to-the-canvas activity.
     *  It pulses the border's transparency; when it finishes, the
     *  border returns to full opacity.
     */
    private final PActivity createFlash () {
        // Runs with no fixed end, stepping every 50 ms. The sine has a one-second period and is
        // mapped from -1..1 to 0..1; e.g. at 250 ms alpha is 1.0, and at 750 ms it is 0.
        return new PActivity(-1,50,System.currentTimeMillis()) {
            protected void activityStep (long elapsedTime) {
                super.activityStep(elapsedTime);
                double s = Math.sin
		(elapsedTime * 2 * Math.PI / 1000);
                s = (s+1)/2;
                haloTransparency = s;
                repaint();
            }
            protected void activityFinished () {
                haloTransparency = 1.0;
                repaint();
            }
        };
    }
    
    private BoxNode3 (LogicalBoxType type, TextNode2 textNode, UniqueId id) {
        super();
        // A null id gets a fresh one; otherwise the value comes from UniqueId.newId(id).
        this.id = id==null ? UniqueId.newId() : UniqueId.newId(id);
        bType = type;
        // Shared by dragging and all eight hotspots, so every move or resize is reported as a
        // finished BoxBoundsEditedEvent.
        BoundsEditedListener bel = new BoundsEditedListener () {
            public void boundsEdited (Rectangle2D startBounds, Rectangle2D endBounds) {
                comp.notifyCanvasNodeChanged(new BoxBoundsEditedEvent
                        (BoxNode3.this, startBounds, endBounds, true));
            }
        };
        manager = new DragManager(this);
        manager.setFreezable(true);
        manager.addBehavior(Mobility.MOBILE, new SimpleDragBehavior(this,bel));
        manager.addBehavior(Mobility.MOBILE, getMobileBehavior());
        // Becoming mobile switches the text node out of editing mode.
        manager.addMobilityListener(new MobilityListener () {
            public void mobilityChange (Mobility m) {
                if (m == Mobility.MOBILE) {
                    text.setEditing(false);
                } else if (m == Mobility.FROZEN) {
		    System.out.println("set frozen... did nothing");
                }
            }
        });
	// Both selection callbacks turn the resize hotspots on.
	manager.addSelectionListener(new SelectionListener () {
	    public void selectMeOnly (CanvasNode me) {
		setHotspotsEnabled(true);
	    }
	    public void imSelected (CanvasNode me) {
		setHotspotsEnabled(true);
	    }
	});
        setBounds(0,0,100,30);
        setPaint(Color.GRAY);
        text = textNode;
        text.setBounds(0,0,getBorder().getWidth()-10,20);
        text.translate(5,5);
        // Any change to the text's bounds, such as new text wrapping to more lines, recentres it
        // within the border.
        text.addPropertyChangeListener("bounds", new PropertyChangeListener() {
            public void propertyChange (PropertyChangeEvent event) {
                moveText(); // everytime the text is changed, I gotta keep it in bounds.
            }
        });
        addChild(text);
        // getShadowSize returns the current shadow's size, 5 here, since hasShadow is true.
        shadow = new Shadow(getShadowSize(), Color.BLACK, 0.5f);
        calcShadow();
        hotspots = new ArrayList<HotSpot>();
        hotspots.add(new HotSpot(this, HotSpot.Corner.TOP_LEFT, bel));
        hotspots.add(new HotSpot(this, HotSpot.Corner.LEFT, bel));
        hotspots.add(new HotSpot(this, HotSpot.Corner.BOTTOM_LEFT, bel));
        hotspots.add(new HotSpot(this, HotSpot.Corner.TOP, bel));
        hotspots.add(new HotSpot(this, HotSpot.Corner.BOTTOM, bel));
        hotspots.add(new HotSpot(this, HotSpot.Corner.TOP_RIGHT, bel));
        hotspots.add(new HotSpot(this, HotSpot.Corner.RIGHT, bel));
        hotspots.add(new HotSpot(this, HotSpot.Corner.BOTTOM_RIGHT, bel));
        // Starts as an empty list, so code that loops over magnets works before any configuration
        // is set.
        magnets = new ArrayList<Magnet>();
        setMagnets(MagnetConfiguration.NONE);
        for (Magnet m : magnets) { m.setFlashing(false); }
        // Created last; each finished text edit is reported as a BoxTextEditedEvent with the edit
        // marked as already finished.
        textComp = new TextEditableComponent(text, new TextEditedListener () {
            public void textEdited (LogosStyledDoc startText, LogosStyledDoc endText) {
                BoxTextEditedEvent btee = new BoxTextEditedEvent
                        (BoxNode3.this, startText, endText, true);
                comp.notifyCanvasNodeChanged(btee);
            }
        });
        moveText();   // first time I gotta set up the text-bounds.
    }
}
