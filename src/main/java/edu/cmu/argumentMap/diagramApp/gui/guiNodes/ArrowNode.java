/*
 * Draws a diagram arrow between two ends, each either an ArrowTargetNode it is attached to or a
 * free Point2D, and lets the user draw it, re-attach its ends and label it. When the constructor
 * gets no end node, the arrow follows the mouse until a click, then switches to the normal drag
 * behavior. Every change funnels into recalcArrow, which snaps ends to target edges, rebuilds
 * arrowShapes and repositions the label, end hot spots, barnacles and head. Property-change
 * listeners on the attached nodes and their parent targets trigger recalculation or dissolve.
 * Edits reach the canvas as events through CanvasNodeComponent, and label text changes reach
 * SourceChangeListeners.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.arrowShapes.ArrowHeadNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.arrowShapes.ArrowHotSpot;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.arrowShapes.ArrowShape;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.arrowShapes.Line;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.BoundsEditedListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasCursorDelegate;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasMenuDelegate;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeComponent;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CursorListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.RelativeBoundsEditedListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.TextEditedListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.managers.DragBehavior;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.managers.DragManager;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.palette.Source;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.palette.SourceChangeListener;
import edu.cmu.argumentMap.diagramApp.gui.logic.ArrowLogic;
import edu.cmu.argumentMap.diagramApp.gui.logic.LogicalArrowType;
import edu.cmu.argumentMap.diagramApp.gui.types.Alignment;
import edu.cmu.argumentMap.diagramApp.gui.types.ArrowTargetNode;
import edu.cmu.argumentMap.diagramApp.gui.types.CanvasNode;
import edu.cmu.argumentMap.diagramApp.gui.types.DiagramNode;
import edu.cmu.argumentMap.diagramApp.gui.types.Magnetized;
import edu.cmu.argumentMap.diagramApp.gui.types.Mobility;
import edu.cmu.argumentMap.diagramApp.gui.types.PFullNode;
import edu.cmu.argumentMap.diagramApp.gui.types.SelectionListener;
import edu.cmu.argumentMap.util.ColorPalette;
import edu.cmu.argumentMap.util.ResetGraphics;
import edu.cmu.argumentMap.util.UniqueId;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.EventListenerList;
import javax.swing.text.StyledDocument;

public final class ArrowNode
		extends PFullNode
		implements Source
{
	//initialization tracking
	private boolean isInitializing = true;

	//UI
	private ArrowLabelNode2 label;
	/**
	 * Draggable handles at position 0.0 and 1.0 of the arrow; they are shown only while the arrow
	 * is selected, and dragging one detaches that end.
	 */
	private ArrowHotSpot fromSpot, toSpot;
	/**
	 * Arrow geometry that maps relative positions in [0.0, 1.0] to points on the path; when null,
	 * recalcArrow returns without doing anything.
	 */
	private ArrowShape arrowShapes;
	/**
	 * Color used when not selected; while selected, both paint passes and the head use
	 * ColorPalette.LIGHT_BLUE instead.
	 */
	private Color color;
	/**
	 * Not pickable, so clicks near the tip reach the arrow itself; recalcArrow places it at
	 * position 1.0 using the tangent there.
	 */
	private ArrowHeadNode arrowHead;

	/**
	 * Decides which targets each end may attach to through canPointFrom and canPointTo, and
	 * supplies the logical arrow type.
	 */
	private ArrowLogic logic;

	/**
	 * Attached nodes that get arrowMoved on every recalculation and are scraped off when the arrow
	 * dissolves.
	 */
	private List<ArrowBarnacle> barnacles;

	//properties
	private UniqueId id;

	//logical connections
	private ArrowTargetNode from, to;
	//but if we're just drawing, we use these instead
	private Point2D drawFrom, drawTo;

	//listeners on the connected nodes
	private PropertyChangeListener nodeMoveListener;
	/**
	 * Registered for "parent" changes, while nodeMoveListener is registered for "bounds" and
	 * "transform"; both are added to each end and to its parent target.
	 */
	private PropertyChangeListener nodeDissolveListener;

	private List<SelectionListener> selectionListeners;

	//for source change listeners (like argument map)
	private List<SourceChangeListener> arrowLabelChangeListeners;

	//canvas stuff
	private CanvasNodeComponent comp = new CanvasNodeComponent();

	//drag and selection management
	private DragManager manager;

	/**
	 * fromObj must be an ArrowTargetNode or a Point2D; toObj may also be null, which starts
	 * interactive drawing. A null id gets a fresh UniqueId. labelPosition and labelWidth may be
	 * null to keep the label's defaults.
	 */
	public ArrowNode(
			UniqueId id,
			Object fromObj,
			Object toObj,
			ArrowShape shape,
			Color color,
			ArrowLogic logic,
			LogosStyledDoc labelText,
			Double labelPosition,
			Double labelWidth
			)
	{	this.id = (id == null)
				? UniqueId.newId()
				: UniqueId.newId(id);

		//calc shape
		this.logic = logic;
		// Assigned before anything calls recalcArrow, which returns early while this is null.
		arrowShapes = shape;
		this.color = color;

		//management
		this.manager = new DragManager(this);
		manager.setFreezable(true);

		//listeners
		this.nodeMoveListener = new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent propertyChangeEvent)
			{
				// Events come from whichever node this listener was added to. Any source that is
				// no longer from or to, or the parent target of one, is detached here.
				ArrowTargetNode node = (ArrowTargetNode) propertyChangeEvent.getSource();

				//the listener is attached to a node that is neither from nor to, so detach it
				if(	(node !=  from) && (node != to)
						&& (from == null || node != from.getParentTarget())
						&& (to == null || node != to.getParentTarget()))
				{
					removeMoveListener(node);
					return;
				}
				
				// A source that has lost its parent has been removed from the scene, so the arrow
				// goes with it.
				if(node.getParent() == null)
				{
					dissolve();
				}
				
				//the from node was moved into a joint reason node
				if( (node == from) &&
				   (node.getParent() instanceof JointReasonNode)
					)
				{
					dissolve();
				}

				// Runs after any of the checks above, so an end that simply moved or resized has
				// its path rebuilt here.
				recalcArrow();
				
			}

		};

		this.nodeDissolveListener = new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent propertyChangeEvent)
			{
				
				// getIsBetweenParents separates an end being moved to a new parent, which keeps
				// the arrow, from an end being removed.
				ArrowTargetNode node = (ArrowTargetNode)propertyChangeEvent.getSource();
				
				//an end was removed and is not just moving between parents
				if( 
						( (node == from) ||
							(node == to) ) && 
						(node.getParent() == null) && !node.getIsBetweenParents()	)
				{
					System.out.println("no man no");
					dissolve();				
				}
				// Arrows from a claim inside a JointReasonNode start at the joint reason node
				// itself (see the constructor), so a from node that lands inside one ends this
				// arrow unless it is still being reparented.
				if( (node == from) && (node.getParent() instanceof JointReasonNode))
				{
					System.out.println("oh man no");
					//if this claim is within a JRN and is not between parents, dissolve
					if(!node.getIsBetweenParents())
					{
						dissolve();						
					}
					
					
				}
			}
		};

		if (fromObj instanceof ArrowTargetNode)
		{	//from
			from = (ArrowTargetNode) fromObj;
			
			//for joint reason nodes, from should be the jrn
			if(from.getParent() instanceof JointReasonNode)
			{
				// The substitution happens before listeners are added, so moves are then tracked
				// on the joint reason node.
				from = (JointReasonNode) from.getParent();
			}
			
			addMoveListener(from);

			// drawFrom is filled even when an end node exists, so the hot-spot drag and
			// getTargetPoint always have a point to read or move.
			drawFrom = new Point2D.Double(from.getGlobalFullBounds().getCenterX(),
										  from.getGlobalFullBounds().getCenterY());
		}
		else if(fromObj instanceof Point2D)
		{
			drawFrom = (Point2D)fromObj;
		}
		else
		{
			String m = "fromObj must be a ArrowTargetNode, Point2D or null";
			throw new IllegalArgumentException(m);
		}

		if(toObj instanceof ArrowTargetNode)
		{
			to = (ArrowTargetNode)toObj;
			addMoveListener(to);
			// A node or point end means the arrow is already complete, so it starts out with the
			// normal drag behavior and real-outline hit testing.
			isInitializing = false;
			manager.addBehavior(Mobility.MOBILE, getDrawnMobileBehavior());
		}
		else if(toObj instanceof Point2D)
		{
			drawTo = (Point2D)toObj;
			isInitializing = false;
			manager.addBehavior(Mobility.MOBILE, getDrawnMobileBehavior());				
		}
		else if(toObj == null)
		{
			//the end of the arrow is still being drawn, it starts at the from node
			drawTo = new Point2D.Double(from.getGlobalFullBounds().getCenterX(),
										from.getGlobalFullBounds().getCenterY());
			// drawTo starts at the from node's center, giving a zero-length arrow that the initial
			// behavior stretches toward the mouse until a click.
			manager.addBehavior(Mobility.MOBILE, getInitialMobileBehavior());
		}
		else
		{
			String m = "toObj must be a ClaimNode, Point2D or null";
			throw new IllegalArgumentException(m);
		}

		//can't be pointing at itself
		if(from == to && from != null)
		{
			// Checked after the joint-reason substitution, so from is compared in its final form.
			throw new IllegalArgumentException("from and to node the same");
		}

		//label
		label = makeLabel(labelText, labelPosition, labelWidth);
		// The label is created before the first recalcArrow, which recenters it.
		addChild(label);
		
		// Fixed large bounds; together with isInitializing they let the node catch mouse events
		// across the canvas while the arrow is being drawn.
		setBounds(0, 0, 5000,5000);

		selectionListeners = new ArrayList<SelectionListener>();

		this.arrowLabelChangeListeners = new ArrayList<SourceChangeListener>();

		//spots at ends
		addHotSpots();
		
		//barnacles
		barnacles = new ArrayList<ArrowBarnacle>();
		
		// recalcArrow dereferences the label, both hot spots and the head, so all of them must
		// exist before this first call.
		arrowHead = new ArrowHeadNode(color);
		arrowHead.setPickable(false);
		addChild(arrowHead);
		recalcArrow();
	}
	
	

	public List<DiagramNode> getChildrenDiagramNodes()
	{
		return null;
	}

	//////////////
	//returns the node if connected, otherwise the drawn point
	public Object getFrom()
	{
		if(from != null)
		{
			return from;
		}
		else
		{
			return drawFrom;
		}
	}

	/**
	 * Same rule as getFrom: the attached node if there is one, otherwise the drawn point.
	 */
	public Object getTo()
	{	
		if(to != null)
		{
			return to;
		}
		else
		{
			return drawTo;
		}
	}

	public ArrowTargetNode getFromNode()
	{	return from;
	}

	public ArrowTargetNode getToNode()
	{	return to;
	}

	/**
	 * Returns the end that is a Magnet whose parent target is m; from is checked first, so if both
	 * ends sit on m the from end wins, and null means neither does.
	 */
	public Magnet getMagnetConnectedToOn(Magnetized m)
	{	if( (from instanceof Magnet) && (m == from.getParentTarget()))
		{	
			return (Magnet)from;
		}
		if( (to instanceof Magnet) && (m == to.getParentTarget()))
		{	
			return (Magnet)to;
		}
		else
		return null;
	}

	/**
	 * A null cn is allowed and leaves the start free at drawFrom; making from equal to to is not
	 * allowed, so the arrow dissolves instead.
	 */
	public void setFromNode(ArrowTargetNode cn)
	{	//remove the move listeners of the old one
		if(from != null)
		{	
			removeMoveListener(from);
		}

		// dissolve if not valid-- null handles allowed
		if(cn != null &&  cn == to)
		{	dissolve();
			return;
		}

		from = cn;
		if(cn != null)
		{	addMoveListener(from);
		}
		recalcArrow();
	}

	/**
	 * Mirror of setFromNode for the end of the arrow, including dissolving when cn equals from.
	 */
	public void setToNode(ArrowTargetNode cn)
	{ 	//remove the move listeners of the old one
		if(to != null)
		{	removeMoveListener(to);
		}

		// dissolve if not valid-- null handles allowed
		if(cn != null &&  cn == from)
		{	dissolve();
			return;
		}

		to = cn;
		if(cn != null)
		{	addMoveListener(to);
		}
		recalcArrow();
	}

	/**
	 * Stores p itself rather than a copy; later hot-spot drags call setLocation on drawFrom and so
	 * move this same point.
	 */
	public void setFromPoint(Point2D p)
	{
		if(from != null)
		{
			removeMoveListener(from);
			from = null;
		}

		drawFrom = p;
		recalcArrow();
	}

	public void setToPoint(Point2D p)
	{	if(to != null)
		{	removeMoveListener(to);
			to = null;
		}

		drawTo = p;
		recalcArrow();
	}

	public LogicalArrowType getLogicalType()
	{	return logic.getLogicalType();
	}

	public ArrowLogic getLogic()
	{	return logic;
	}

	
	//////////////
	//label gets and sets
	public boolean getLabelVisible()
	{	return label.getVisible();
	}
	
	public LogosStyledDoc getLabelText()
	{	return label.getText();
	}

	public double getLabelWidth()
	{	return label.getWidth();
	}
	
	/**
	 * oldText is read before the new text is set so that source listeners get both; the label is
	 * shown only for non-null, non-default, non-empty text.
	 */
	public void setLabelText(LogosStyledDoc text)
	{	LogosStyledDoc oldText = label.getText();
		label.setTextViaCommand(text);
		// text is tested for null first, so getText is never called on a null document.
		if(text==null || label.isDefaultLabel() || text.getText().equals(""))
		{
			setLabelHidden(true);
		}
		else
		{	setLabelHidden(false);	//set visible in this case
		}
		// the evidence palette shows the new text as a source name
		arrowLabelTextChanged(oldText, text);
	}
	
	/**
	 * pos is relative: 0.0 is the start, 1.0 the tip and 0.5 the point getFocalCenter reports; the
	 * label's center is moved to the mapped point.
	 */
	public void setLabelPosition(double pos)
	{	label.setRelativePositionOnArrow(pos);

		label.setCenterOffset(arrowShapes.mapToAbsolutePosition(pos));
	}

	public void setLabelWidth(double w)
	{	label.setWidth(w);

		double pos = label.getRelativePositionOnArrow();
		// The label is centered on its arrow position, so after a width change it is recentered at
		// the same relative position.
		label.setCenterOffset(arrowShapes.mapToAbsolutePosition(pos));
	}

	public void setLabelDeselected()
	{	label.setSelected(false, this);
	}
	
	public double getLabelPosition()
	{	return label.getRelativePositionOnArrow();
	}

	
	
	/**
	 * Moves only the drawn end, so drawTo must already exist; nothing happens while the arrow has
	 * no parent.
	 */
	public void processDrag(Point2D p)
	{ 	final PNode localParent = this.getParent();

		if(localParent == null)
		{	
			return;
		}

		drawTo.setLocation(p);
		recalcArrow();
	}

	//////////////
	//value getters
	@Override
	public boolean intersects(Rectangle2D localBounds)
	{
		if(isInitializing)
		{
			return getBoundsReference().intersects(localBounds);
		}
		else
		{
			return arrowShapes.intersects(localBounds);
		}
	}

	//returns pos label, proportional value in range [0.0, 1.0]
	public double getRelativePosition(Point2D p)
	{
		// The point is first projected onto the path, then converted to the label's relative
		// position in [0.0, 1.0].
		return arrowShapes.calcNewRelativePositionOfLabel(arrowShapes.projectOntoArrow(p));
	}

	public Point2D getPosition(double r)
	{
		return arrowShapes.mapToAbsolutePosition(r);
	}

	public Point2D getPosition(Point2D p)
	{
		return arrowShapes.projectOntoArrow(p);
	}
	
	public void addBarnacle(ArrowBarnacle barnacle)
	{
		barnacles.add(barnacle);
	}
	
	public void removeBarnacle(ArrowBarnacle barnacle)
	{
		barnacles.remove(barnacle);
		// Called after the barnacle has left the list, so it no longer receives arrowMoved.
		barnacle.scrapeOff(this);
	}
	////////////////////
	//canvas listeners, passed on to the label too
	public void setCanvasNodeListener(CanvasNodeListener cnl)
	{
		// Each canvas delegate is handed to the label too, so events from the label reach the same
		// canvas as those from the arrow body.
		comp.setCanvasNodeListener(cnl);
		label.setCanvasNodeListener(cnl);
	}

	public void setCanvasCursorListener(CanvasCursorDelegate cnl)
	{
		comp.setCanvasCursorListener(cnl);
		label.setCanvasCursorListener(cnl);
	}

	public void setCanvasMenuDelegate(CanvasMenuDelegate md)
	{  	comp.setCanvasMenuDelegate(md);
		label.setCanvasMenuDelegate(md);
	}

	public void addCursorListener(CursorListener cl)
	{ 	comp.addCursorListener(cl);
		label.addCursorListener(cl);
	}

	public void removeCursorListener(CursorListener cl)
	{ 	comp.removeCursorListener(cl);
		label.removeCursorListener(cl);
	}

	/**
	 * Registered on both manager and label, so selecting either part notifies the same listener.
	 */
	public void addSelectionListener(SelectionListener sl)
	{	
		manager.addSelectionListener(sl);
		label.addSelectionListener(sl);
	}

	public void removeSelectionListener(SelectionListener sl)
	{
		manager.removeSelectionListener(sl);
		label.removeSelectionListener(sl);
	}

	private void removeAllSelectionChangeListeners()
	{
		for(SelectionListener scl : selectionListeners)
		{
			label.removeSelectionListener(scl);
		}
		manager.removeAllSelectionChangeListeners();
	}
	
	//////////////
	//selection
	public boolean isSelected()
	{	return manager.isSelected();
	}

	/**
	 * The label is deselected unless it started this change, so selecting the arrow body clears
	 * label selection without the label undoing its own selection. The hot spots are visible
	 * exactly while selected.
	 */
	public void setSelected(boolean isSelected, CanvasNode sourceNode)
	{	manager.setSelected(isSelected);
		if (sourceNode != label)
		{
			label.setSelected(false, sourceNode);
		}
		
		fromSpot.setOn(isSelected);
		toSpot.setOn(isSelected);
	}

	//no canvas semantics
	protected void setUnselectedQuietly()
	{	manager.setSelected(false);
		// Unlike setSelected, the label's selection is left untouched.
		fromSpot.setOn(false);
		toSpot.setOn(false);
	}

	public Mobility getMobility()
	{	return manager.getMobility();
	}

	public void setMobility(Mobility mobile)
	{	manager.setMobility(mobile);
	}

	/**
	 * Ends lose their listeners before being nulled, then the node leaves its parent, source
	 * listeners get sourceDeleted, and every PropertyChangeListener on this node itself is
	 * removed. Barnacles are scraped last.
	 */
	public void dissolve()
	{	if(from != null)
		{
			removeMoveListener(from);
		}

		if(to != null)
		{
			removeMoveListener(to);
		}
		
		from = null;
		to = null;

		removeFromParent();

		removeAllSelectionChangeListeners();
		// The evidence palette drops this source; a copy, as each listener removes itself.
		for(SourceChangeListener scl : new ArrayList<SourceChangeListener>(arrowLabelChangeListeners))
		{	scl.sourceDeleted(this);
		}
		removeAllSourceChangeListeners();

		// Piccolo keeps this node's own property listeners in this list; they are removed one by
		// one from the array read beforehand.
		EventListenerList ell = getListenerList();
		PropertyChangeListener[] pcls = ell.getListeners(PropertyChangeListener.class);
		for(int i = 0; i < pcls.length; i++)
		{	
			ell.remove(PropertyChangeListener.class, pcls[i]);
		}
		
		// Iterates over a copy because removeBarnacle removes from barnacles.
		for(ArrowBarnacle b: new ArrayList<ArrowBarnacle>(barnacles))
		{	removeBarnacle(b);
		}
	}

	
	/////////////
	//for argmap lookups
	public String getSourceName()
	{
		// Returns the label's full plain text; any exception, for example from a null label
		// document, is printed and gives null.
		try {	StyledDocument t = getLabelText();
				return t.getText(0, t.getLength());
			}
			catch(Exception e)
			{	e.printStackTrace();
			}
		return null;
	}
	
	//////////////
	//source change listeners
	public void addSourceChangeListener(SourceChangeListener scl)
	{
		arrowLabelChangeListeners.add(scl);
	}

	public void removeSourceChangeListener(SourceChangeListener scl)
	{
		arrowLabelChangeListeners.remove(scl);
	}

	@Override
	public void setTransparency(float t)
	{	super.setTransparency(t);
	}

	private void removeAllSourceChangeListeners()
	{
		arrowLabelChangeListeners.clear();
	}

	public UniqueId getId()
	{
		return id;
	}

	/**
	 * Midpoint of the path at relative position 0.5.
	 */
	public Point2D getFocalCenter()
	{
		return arrowShapes.mapToAbsolutePosition(0.5);
	}

	/////////////////
	//painting
	@Override
	protected void paint(PPaintContext paintContext) {
		// Painting is split in two passes: here the obscurable part is drawn before children with
		// the label area cut out, and paintAfterChildren draws the rest on top of the children.
		Graphics2D g2 = paintContext.getGraphics();
		
		//saves the graphics state to restore afterwards
		   ResetGraphics context = new ResetGraphics(g2);

		//clip out the label so the obscurable part is not drawn under it
		 Shape origClip = g2.getClip();
		 if (label.getVisible()) {
			// The new clip is the bounding rectangle of the original clip minus the label's
			// bounds, so the line does not run through visible label text.
			Area a = new Area(origClip.getBounds());
			a.subtract(new Area(label.getBounds()));
			g2.setClip(a);
		 }
		
		// The head is a child painted after this pass, so its color is set here to match the line.
		if(manager.isSelected())
		{
			Color c = ColorPalette.LIGHT_BLUE;
			g2.setColor(c);
			arrowHead.setColor(c);
		}
		else
		{
			g2.setColor(color);
			arrowHead.setColor(color);
		}
		
		
		arrowShapes.drawObscurable(g2);

		//restore the original clip and graphics state
		g2.setClip(origClip);
		g2.setColor(Color.GREEN);
		context.reset(g2);
	}

	/**
	 * Runs after children (label, spots, head) are painted, and no label clip is applied, so this
	 * part is drawn over them.
	 */
	@Override
	protected void paintAfterChildren(PPaintContext paintContext) {
		Graphics2D g2 = paintContext.getGraphics();

		ResetGraphics context = new ResetGraphics(g2);

		//draw the non clipped part
		Color c = (manager.isSelected()) ? ColorPalette.LIGHT_BLUE : color;
		g2.setColor(c);			
		arrowShapes.drawNonObscurable(g2);
		context.reset(g2);
	}

	/**
	 * Listens on the node and, when it differs, on its parent target too, so moving a containing
	 * node also moves the arrow end.
	 */
	private void addMoveListener(ArrowTargetNode node)
	{
		node.addPropertyChangeListener("bounds", nodeMoveListener);
		node.addPropertyChangeListener("transform", nodeMoveListener);
		node.addPropertyChangeListener("parent", nodeDissolveListener);
		
		if(node.getParentTarget() != node)
		{
			node.getParentTarget().addPropertyChangeListener("bounds", nodeMoveListener);
			node.getParentTarget().addPropertyChangeListener("transform", nodeMoveListener);
			node.getParentTarget().addPropertyChangeListener("parent", nodeDissolveListener);
		}
		
	}

	/**
	 * Uses the node's current parent target; listeners left on a former parent target are dropped
	 * by nodeMoveListener the next time that node fires.
	 */
	private void removeMoveListener(ArrowTargetNode node)
	{
		node.removePropertyChangeListener("bounds", nodeMoveListener);
		node.removePropertyChangeListener("transform", nodeMoveListener);
		node.removePropertyChangeListener("parent", nodeDissolveListener);
		if(node.getParentTarget() != node)
		{
			node.getParentTarget().removePropertyChangeListener("bounds", nodeMoveListener);
			node.getParentTarget().removePropertyChangeListener("transform", nodeMoveListener);
			node.getParentTarget().removePropertyChangeListener("parent", nodeDissolveListener);
			
		}

	}

	/**
	 * A hidden label is also made unpickable, so it cannot catch clicks on the arrow.
	 */
	private void setLabelHidden(boolean isHidden)
	{
			label.setVisible(!isHidden);
			label.setPickable(!isHidden);
	}
	
	/**
	 * Exclusive selection for a plain click; iWasSelected below adds to the existing selection for
	 * a shift click.
	 */
	private void selectMeOnly()
	{
		manager.selectMeOnly();
		setSelected(true, this);
	}

	private void iWasSelected()
	{
		manager.selectMeToo();
		setSelected(true, this);
	}
	
	

	/////////
	//label creation and management	
	private ArrowLabelNode2 makeLabel(LogosStyledDoc labelText, Double labelPosition, Double labelWidth)
	{	
		//listeners for label edit, passed up to the canvas
		TextEditedListener tel = new TextEditedListener()
		{	public void textEdited(LogosStyledDoc startText, LogosStyledDoc endText)
			{	double p = label.getRelativePositionOnArrow();
				// Each of the three label listeners fills the unchanged properties with their
				// current values, so one ArrowNodeEditLabelEvent always carries old and new text,
				// position and width.
				double w = label.getWidth();
				labelChanged(p, p, w, w, startText, endText);
			}
		};
		
		RelativeBoundsEditedListener rbel = new RelativeBoundsEditedListener()
		{	public void boundsEdited(double startPosition, double endPosition)
			{	//position changed
				LogosStyledDoc d = label.getText();
				double w = label.getWidth();
				labelChanged(startPosition, endPosition, w, w, d, d);
			}
		};
		
		BoundsEditedListener bel = new BoundsEditedListener()
		{ 	public void boundsEdited(Rectangle2D startBounds, Rectangle2D endBounds)
			{	//width changed
				double p = label.getRelativePositionOnArrow();
				LogosStyledDoc d = label.getText();
				labelChanged(p, p, startBounds.getWidth(), endBounds.getWidth(), d, d);
			}
		};
		
		// The field is assigned here, inside makeLabel, so the listener closures above can read
		// label once edits begin.
		label = new ArrowLabelNode2(labelText, tel, bel, rbel);
		
		// Keeps a dragged label on the arrow path instead of letting it move freely.
		label.addDragConstraint(new StickToArrowBehavior(this, label));
		label.setAlignment(Alignment.CENTER);
		label.translate(0,0);
		label.setMobility(Mobility.MOBILE);
		
		// Same visibility rule as setLabelText, except that empty text is not checked here.
		setLabelHidden(labelText == null || label.isDefaultLabel());
		
		if(labelPosition != null)
		{
			label.setRelativePositionOnArrow(labelPosition);			
		}
		if(labelWidth != null)
		{
			label.setWidth(labelWidth);
		}
		
		//keep the label centered on the arrow while it is being edited
		label.addPropertyChangeListener("bounds", new PropertyChangeListener(){

			// Edits can change the label's size; since it is positioned by its center, it is
			// recentered at the same relative position.
			public void propertyChange(PropertyChangeEvent evt)
			{
				if (label.getEditing()==true)
				{
					recenterLabel();
				}
			}
			
		});
		
		return label;		
	}
	
	/**
	 * Reports one undoable edit to the canvas, then tells source listeners about the text, even
	 * when only position or width changed.
	 */
	private void labelChanged(double oldPosition, double newPosition, double oldWidth, double newWidth,
					LogosStyledDoc startText, LogosStyledDoc endText)
	{	
		comp.notifyCanvasNodeChanged(new ArrowNodeEditLabelEvent(this, id,
				startText, endText,	oldPosition, newPosition, oldWidth, newWidth));
		arrowLabelTextChanged(startText, endText);
	}
	
	/**
	 * Listeners receive the new text first and then the old one.
	 */
	private void arrowLabelTextChanged(StyledDocument oldText, StyledDocument newText)
	{	
		for(SourceChangeListener i : arrowLabelChangeListeners)
		{
			i.sourceChanged(newText, oldText, this);
		}
	}
	
	//////////////////
	//keeps the label on the arrow while it is dragged
	private class StickToArrowBehavior implements DragBehavior
	{
		/**
		 * Dragged label converted to a relative position and back to a point, which pulls its
		 * center onto the path; when the mapping gives null the label stays where it was dropped.
		 */
		private ArrowNode arrow;
		private ArrowLabelNode2 myLabel;
		
		public StickToArrowBehavior(ArrowNode arrow, ArrowLabelNode2 label)
		{	this.arrow = arrow;
			this.myLabel = label;
		}
		
		public void moved(PInputEvent event)
		{		
		}
		public void pressed(PInputEvent event)
		{		
		}
		
		public void dragged(PInputEvent event)
		{
			Point2D op = myLabel.getGlobalFullBounds().getCenter2D();
			
			double rel = arrow.arrowShapes.calcNewRelativePositionOfLabel(op);
			Point2D p = arrow.arrowShapes.mapToAbsolutePosition(rel);
			
			if(p != null)
			{	
				myLabel.setCenterOffset(p);
				myLabel.setRelativePositionOnArrow(rel);
			}
		}

		
		public void released(PInputEvent event)
		{		
		}
		
		public void clicked(PInputEvent event)
		{		
		}
	}
	
	private void recenterLabel()
	{
		Point2D p = arrowShapes.mapToAbsolutePosition(label.getRelativePositionOnArrow());
		
		label.setCenterOffset(p);
	}
	
	/**
	 * Combines the hit test with the arrow logic: isFrom selects canPointFrom, otherwise
	 * canPointTo, and a rejected target gives null.
	 */
	private ArrowTargetNode getAcceptableBoxAt(Point2D p, boolean isFrom)
	{
		ArrowTargetNode b = getBoxAt(p);
		if(b == null){return null;}
		
		if(isFrom && logic.canPointFrom(b))
		{
			return b;				
		}
		else if(!isFrom && logic.canPointTo(b))
		{
			return b;
		}
		else
		{
			return null;
		}
	}
	
	//returns the target inside the first sibling node containing the point
	private ArrowTargetNode getBoxAt(Point2D p)
	{
		// Only siblings under this arrow's parent are checked, in child order; the first whose
		// global bounds contain p returns its child target at p, which may itself be null.
		PNode parent = getParent();
		
		if(parent == null)
		{
			return null;
		}
		
		ArrowTargetNode cn = null;
		
		for(int i=0; i < parent.getChildrenCount(); i++)
		{
			PNode o = parent.getChild(i);
			
			if(o != null && o instanceof ArrowTargetNode && o.getGlobalBounds().contains(p))
			{
				return ((ArrowTargetNode)o).getChildTargetAt(p);
			}		
		}
		
		return cn;
	}
	
	 
	
	
	//////////////////////////
	//finishing drawing and editing
	
	private void finishFirstMove(PInputEvent event, boolean isFrom)
	{
		// The end position is taken relative to the parent, the same space getBoxAt searches.
		Point2D endP = event.getPositionRelativeTo(getParent());
		
		ArrowTargetNode cn = getAcceptableBoxAt(endP, isFrom);
		
		//potential attach, finishAdd's setToNode adds the move listeners
		if(cn != null)
		{	
			finishAdd(cn);
		}
		else
		{
			finishAdd(endP);
		}
		
		recalcArrow();
	}
	 
	/**
	 * A new arrow survives only when it ends on an acceptable node other than from; a click on
	 * empty canvas gives a Point2D and dissolves it, and in that case no ArrowNodeAddEvent is
	 * sent.
	 */
	private void finishAdd(Object newTo)
	{
		if(newTo == null)
		{
			dissolve();
			return;
		}
		
		if(newTo instanceof Point2D)
		{	//not attached to anything
			dissolve();
			return;
		}
		else if(newTo instanceof ArrowTargetNode)
		{
			if(newTo == from)
			{
				dissolve();
				return;
			}
			
			setToNode((ArrowTargetNode)newTo);
		}
		comp.notifyCanvasNodeChanged(new ArrowNodeAddEvent(this));
	}
	
	private void finishEditMove(Object oldEnd, Object newEnd, boolean isFrom)
	{
		finishEdit(oldEnd, newEnd, isFrom);
	}
	
	
	/**
	 * This method completes the edit of an attached arrow, from user
	 * input, so long as it not dissolved.
	 * 
	 * @param oldEnd the Point2D or ArrowTargetNode of the old end
	 * @param newEnd the Point2D or ArrowTargetNode of the new end
	 * @param isFrom true if the from was edited, false for to
	 */
	private void finishEdit(Object oldEnd, Object newEnd, boolean isFrom)
	{	
		// Only swaps listeners and reports an ArrowNodeEditEndEvent; this method itself does not
		// assign from or to.
		if(oldEnd instanceof ArrowTargetNode)	{removeMoveListener((ArrowTargetNode)oldEnd);}
		
		
		if(newEnd instanceof ArrowTargetNode) {addMoveListener((ArrowTargetNode)newEnd);}
		
		
		ArrowNodeEditEndEvent aneee = new ArrowNodeEditEndEvent(this, oldEnd, newEnd, isFrom);
		comp.notifyCanvasNodeChanged(aneee);
		
		recalcArrow();
	}
	
	
	/**
	 * For each end, an attached node gives an edge point from getTargetPoint (falling back to the
	 * node center), while a free end looks for an acceptable target under the drawn point, flashes
	 * it and snaps to it. The shapes are then rebuilt and the label, spots, barnacles and head
	 * follow.
	 */
	private void recalcArrow()
	{
		//bail if there are no shapes
		if(arrowShapes == null)
		{
			return;
		}

		Point2D fromPoint = null;
		Point2D toPoint = null;
		Shape fromShape = null;
		Shape toShape = null;

		//end of the arrow
		if(to == null)
		{
			ArrowTargetNode c = getAcceptableBoxAt(drawTo, false);
			
			//stop flashing the previous snap target
			if(oldSnapTo != null)
			{
				// The old target stops flashing only when the pointer left it, so hovering over
				// the same node keeps it flashing steadily.
				if(c != oldSnapTo)
				{
					oldSnapTo.setFlashing(false);
				}
				oldSnapTo = null;
			}
			
			if(c != from && c != null)
			{
				c.setFlashing(true);
			}
			
			//snap to the target under the drawn end
			if(c !=from && c != null)
			{
				// isFromOrigin true means the point is measured along the line toward the start.
				toPoint = getTargetPoint(c, true);
				if(toPoint == null)
				{
					toPoint = c.getMyCenterForArrow();
				}
				// The end side passes the target's own shape, while an attached start passes its
				// parent's shape.
				toShape = c.getShapeForArrow();

				// Remembered so the next recalculation can turn this flash off.
				oldSnapTo = c;
			}
			else
			{
				toShape = null;
				toPoint = drawTo;
			}
		}
		else
		{
			to.setFlashing(false);
			toPoint = getTargetPoint(to, true);

			if(toPoint == null)
			{
				toPoint = to.getMyCenterForArrow();
			}

			toShape = to.getShapeForArrow();
		}

		//start of the arrow
		if(from == null)
		{ 
			// Same snapping for a free start, except that it refuses the current to node and does
			// not set fromShape.
			ArrowTargetNode c = getAcceptableBoxAt(drawFrom, true);
			
			//stop flashing the previous snap target
			if(oldSnapFrom != null)
			{
				if(c != oldSnapFrom)
				{
					oldSnapFrom.setFlashing(false);
				}
				oldSnapFrom = null;
			}
			
			if(c != from && c != null)
			{
				c.setFlashing(true);
			}
			
			if(c != to && c != null)
			{
				fromPoint = getTargetPoint(c, false);
				
				if(fromPoint == null)
				{
					fromPoint = c.getMyCenterForArrow();
				}
				
				oldSnapFrom = c;
			}
			else
			{
				fromShape = null;
				fromPoint = drawFrom;
			}
		}
		else
		{
			from.setFlashing(false);
			fromPoint = getTargetPoint(from, false);

			if(fromPoint == null)
			{
				fromPoint = from.getMyCenterForArrow();
			}

			// For a claim inside a container this is the container's shape, matching
			// getTargetPoint, which also works on parent-target bounds.
			fromShape = from.getParentShapeForArrow();
		}
		
		// Every position mapped after this line reads the freshly rebuilt geometry, so this call
		// must come first.
		arrowShapes.refreshShapes(fromPoint, fromShape, toPoint, toShape);
		
		recenterLabel();
		
		//spot move
		fromSpot.setOffsetCenter(arrowShapes.mapToAbsolutePosition(0.0));
		// The start spot uses setOffsetCenter, while the end spot is centered by its full bounds
		// on the tip point.
		toSpot.centerFullBoundsOnPoint(arrowShapes.mapToAbsolutePosition(1.0).getX(),
									   arrowShapes.mapToAbsolutePosition(1.0).getY());
		
		// The head is added after the spots, so they are brought forward each time to stay
		// clickable above it and the label.
		fromSpot.moveToFront();
		toSpot.moveToFront();
		
		for(ArrowBarnacle b : barnacles)
		{
			b.arrowMoved();
		}
		

		// Uses the tangent at 1 so the head points along the last part of the path, curved or
		// straight.
		arrowHead.refresh(arrowShapes.mapToAbsolutePosition(1.0), arrowShapes.getTangetAngleAt(1));
		repaint();
	}
	
	
	private ArrowTargetNode oldSnapTo = null;
	private ArrowTargetNode oldSnapFrom = null;
	
	//point on the target's edge closest to where the line from the other end crosses it
	private Point2D getTargetPoint(ArrowTargetNode atn, boolean isFromOrigin)
	{	
		// Draws a line from the target's parent-target center to the other end, takes the first
		// crossing of the parent's bounds, then picks the nearest of the target's own anchor
		// points. Example: bounds from (0,0) to (100,50) with center (50,25), other end at
		// (250,25); if the crossing found is (100,25), the anchor closest to it is returned.
		Point2D o;
		
		if(isFromOrigin)
		{	
			// The other end is its parent target's center when attached, otherwise its drawn
			// point.
			o = (from != null) ? from.getParentTarget().getMyCenterForArrow() : drawFrom;
		}
		else
		{
			o = (to != null) ? to.getParentTarget().getMyCenterForArrow(): drawTo;
		}
		
		Line2D idealLine = new Line2D.Double(atn.getParentTarget().getMyCenterForArrow(), o);
		
		Rectangle2D r = atn.getParentShapeForArrow().getBounds();
		
		List<Point2D> intersections = Line.findIntersectionsWithRectangle(r, idealLine);
		
		if(intersections != null && intersections.size() >0 )
		{
			//the first intersection is used
			Point2D i = intersections.get(0);
			
			return findClosestPointAlongEdge(r, atn.getPointsForArrow(), i);
		}
		
		
		// Without any crossing (for example when the other end lies inside the bounds) the
		// target's center is returned.
		return idealLine.getP1();
	}
	
	private Point2D findClosestPointAlongEdge(Rectangle2D r, List<Point2D> pts, Point2D target)
	{
		// Linear scan on squared distance; strict less-than keeps the earlier point on ties, and
		// an empty list gives null, which callers replace with the node center.
		double minDist = Double.MAX_VALUE;
		Point2D cp = null;
		
		for(Point2D p : pts)
		{
			double d = target.distanceSq(p);
			if(d < minDist)
			{
				minDist = d;
				cp = p;
			}
		}
		
		//null if there are no points
		return cp;
	}
	
	//handles at both ends for re-attaching the arrow
	private void addHotSpots()
	{
		// Red marks the start and green the end. For each spot, press records the old end, drag
		// detaches it and moves the drawn point, and release snaps to an acceptable target or
		// keeps the point. A FROZEN arrow ignores all three.
		fromSpot = new ArrowHotSpot(Color.RED);
		
		fromSpot.setOn(false);
		fromSpot.addInputEventListener(new PBasicInputEventHandler()
		{
			Object oldFrom;
			
			@Override
			public void mousePressed(PInputEvent event)
			{
				//frozen
				if(getMobility() == Mobility.FROZEN)
				{
					return;
				}
				
				if(from == null)
				{
					// Copied because the drag below moves drawFrom in place, which would otherwise
					// change the recorded old end as well.
					oldFrom = new Point2D.Double(drawFrom.getX(), drawFrom.getY());
				}
				else
				{
					oldFrom = from;
				}
			}
			
			@Override
			public void mouseDragged(PInputEvent event)
			{
				//frozen
				if(getMobility() == Mobility.FROZEN)
				{
					return;
				}
				
				// The first drag step detaches the node; later steps find from already null and
				// just move drawFrom.
				if(from != null)
				{	
					removeMoveListener(from);
					setFromNode(null);
				}
				
				drawFrom.setLocation(event.getPosition());
				recalcArrow();
				event.setHandled(true);
			}
			
			@Override
			public void mouseReleased(PInputEvent event)
			{
				//frozen
				if(getMobility() == Mobility.FROZEN)
				{
					return;
				}
				
				// Only a drag detaches the end, so a press and release without movement keeps the
				// node and reports nothing.
				if(from == null)
				{
					Point2D endP = event.getPositionRelativeTo(getParent());
					ArrowTargetNode rn = getAcceptableBoxAt(endP, true);
					
					if(rn != null)
					{	
						finishEditMove(oldFrom, rn, true);
					}
					else
					{
						finishEditMove(oldFrom, drawFrom, true);
					}
				}
				event.setHandled(true);
				oldFrom = null;
			}
			
		});
		addChild(fromSpot);
		
		toSpot = new ArrowHotSpot(Color.GREEN);
		toSpot.setOn(false);
		toSpot.addInputEventListener(new PBasicInputEventHandler()
		{
			Object oldTo;
			
			@Override
			public void mousePressed(PInputEvent event)
			{
				//frozen
				if(getMobility() == Mobility.FROZEN)
				{
					return;
				}
				
				// oldTo is recorded the same way as oldFrom: a copied point for a free end, the
				// node itself for an attached one.
				if(to == null)
				{	
					oldTo = new Point2D.Double(drawTo.getX(), drawTo.getY());
				}
				else
				{
					oldTo = to;
				}
			}
			
			@Override
			public void mouseDragged(PInputEvent event)
			{
				//frozen
				if(getMobility() == Mobility.FROZEN)
				{
					return;
				}
				
				// drawTo is made before the end is detached, because setToNode(null) redraws
				// the arrow from it.
				if(drawTo == null)
				{	
					drawTo = new Point2D.Double();
				}
				drawTo.setLocation(event.getPosition());
				if(to != null)
				{
					removeMoveListener(to);
					setToNode(null);
				}
				recalcArrow();
				event.setHandled(true);
			}

			@Override
			public void mouseReleased(PInputEvent event)
			{
				//frozen
				if(getMobility() == Mobility.FROZEN)
				{
					return;
				}
				
				// As with the start spot, an edit event is sent only when a drag detached the end.
				if(to == null)
				{
					Point2D endP = event.getPositionRelativeTo(getParent());
					ArrowTargetNode rn = getAcceptableBoxAt(endP, false);
				
					if(rn != null)
					{	finishEditMove(oldTo, rn, false);
					}
					else
					{	finishEditMove(oldTo, drawTo, false);
					}
				}
				event.setHandled(true);
				oldTo = null;
			}
		});
		addChild(toSpot);
	}

	//////////////////
	//mobility management
	//behavior while the arrow is first being drawn
	private DragBehavior getInitialMobileBehavior()
	{	return new DragBehavior()
		{	public void moved(PInputEvent event)
			{	Point2D p = event.getPosition();
				// In this behavior both mouse moves and drags pull the free end along, so the
				// arrow can be stretched without holding the button down.
				drawTo.setLocation(p);
				recalcArrow();
				event.setHandled(true);
			}
			
			public void pressed(PInputEvent event)
			{
				System.out.println("arrownode press ");
			}

			public void dragged(PInputEvent event)
			{
				drawTo.setLocation(event.getPosition());
				recalcArrow();
				event.setHandled(true);
			}

			public void released(PInputEvent event)
			{
			}

			public void clicked(PInputEvent event)
			{	//the click ends the drawing
				// The click that ends drawing may dissolve the arrow; either way this behavior
				// removes itself and the normal one takes over with outline-based hit testing.
				finishFirstMove(event, false);
				event.setHandled(true);
				manager.removeBehavior(this);
				isInitializing = false;
				manager.addBehavior(Mobility.MOBILE, getDrawnMobileBehavior());
			}
		};
	}

	//behavior once the arrow has been drawn
	private DragBehavior getDrawnMobileBehavior()
	{
		// Normal behavior: press and drag are consumed, release sets selection, and a double click
		// shows the label and starts editing it.
		return new DragBehavior()
		{	public void moved(PInputEvent event)
			{	//do nothing;
			}
			
			public void pressed(PInputEvent event)
			{
				if(event.getPickedNode() == label)
				{

				}
				event.setHandled(true);
			}
			
			public void dragged(PInputEvent event)
			{
				// Attached ends are repainted while the label is dragged.
				if(event.getPickedNode() == label)
				{
					if(from != null){from.repaint();}
					if(to != null){to.repaint();}
					event.setHandled(true);
				}
				event.setHandled(true);
			}

			// Releasing on the label without shift deselects the arrow body; releasing elsewhere
			// selects the arrow, which clears label selection, then applies exclusive or
			// shift-additive selection.
			public void released(PInputEvent event)
			{	//set local selection for the arrow parts
				if(event.getPickedNode() == label)
				{
					if(!event.isShiftDown())
					{
						setSelected(false, ArrowNode.this);
					}
				}
				else
				{	setSelected(true, null);
					if(event.isShiftDown())
					{	iWasSelected();
					}
					else
					{	selectMeOnly();
						label.setSelected(false, ArrowNode.this);
					}
				}
			}

			public void clicked(PInputEvent event)
			{
				// Was it a double click?
				System.out.println("arrow click");
				// A hidden label is first moved to where the arrow was double-clicked, then shown,
				// fully selected and put into editing.
				if(event.getClickCount() >= 2)
				{
					System.out.println("double click");
					if(!label.getVisible())
					{	//place the label where the arrow was clicked
						// The relative position is computed only when the click projects onto the
						// path; otherwise the label keeps its previous position.
						Point2D p = arrowShapes.projectOntoArrow(event.getPosition());
						if(p != null)
						{	
							double rel = arrowShapes.calcNewRelativePositionOfLabel(event.getPosition());
							setLabelPosition(rel);
						}
						else
						{
							System.err.println("Label position null!!!");
						}
					}
					setLabelHidden(false);
					label.selectAll();
					label.setEditing();
				}
			}
		};
	}

}
