/*
 * Groups several reason boxes into one Piccolo node that lays them out left to right in a row and
 * draws a rounded strip across them, which is where arrows attach. Construction checks that every
 * box has a Reason logical type, sorts the boxes by x offset, reparents them as frozen children,
 * and sizes and places the group where the leftmost and topmost boxes were. While the group is
 * MOBILE, a mouse handler lets it be selected and dragged, and a finished move is reported to the
 * canvas listener as a bounds-edited event. Dissolving hands the children back, either to this
 * node's parent or to each box's own dissolve.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasCursorDelegate;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasMenuDelegate;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeComponent;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CursorListener;
import edu.cmu.argumentMap.diagramApp.gui.logic.Box;
import edu.cmu.argumentMap.diagramApp.gui.logic.LogicalBoxType;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.JointReason;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.Reason;
import edu.cmu.argumentMap.diagramApp.gui.types.ArrowTargetNode;
import edu.cmu.argumentMap.diagramApp.gui.types.CanvasNode;
import edu.cmu.argumentMap.diagramApp.gui.types.DiagramNode;
import edu.cmu.argumentMap.diagramApp.gui.types.Mobility;
import edu.cmu.argumentMap.diagramApp.gui.types.PBoxNode;
import edu.cmu.argumentMap.diagramApp.gui.types.SelectionListener;
import edu.cmu.argumentMap.util.ColorPalette;
import edu.cmu.argumentMap.util.UniqueId;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.util.PDimension;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;

public final class JointReasonNode extends PBoxNode {

	private boolean isSelected= false;
	private Rectangle2D boundary;
	private UniqueId id;
	private Mobility mobility;
	private List<SelectionListener> selectionListeners;
	
	/**
	 * Building the group sets its own offset from the boxes, and that offset is then overridden
	 * with the saved x and y.
	 */
	public static JointReasonNode newFromXml(UniqueId id, double x, double y, List<Box> rns) {
		JointReasonNode jrn= new JointReasonNode(id, rns);
		jrn.setOffset(x, y);
		return jrn;
	}

	
	/**
	 * Predicts where each box would sit in the row without reparenting anything. Boxes are ordered
	 * by x offset, the first starts at the smallest x, and each next one starts its width plus 10
	 * further right, all at the smallest y plus 5. For widths 100 and 50 with leftmost x 20, the
	 * two positions get x 20 and x 130. The list must not be empty, and it is sorted in place.
	 */
	public static Map<UniqueId, Point2D> getReasonPositions(List<Box> boxes) {
		double xOffset= 10;
		double yOffset= 5;
		
		Map<UniqueId, Point2D> idToPositions= new HashMap<UniqueId, Point2D>();

		sortbyx(boxes);
		double minx= boxes.get(0).getXOffset();
		double miny= Integer.MAX_VALUE;
		
		for (Box rn : boxes) {
			miny= Math.min(miny, rn.getOffset().getY());
		}
		
		double currentX= 0;
		for (Box rn : boxes) {
			miny= Math.min(miny, rn.getOffset().getY());
			Point2D pos= new Point2D.Double(minx + currentX, 
					                        miny + yOffset);
			idToPositions.put(rn.getId(), pos);
			currentX+= rn.getWidth() + xOffset;
		}
		
		return idToPositions;
	}
	
	/**
	 * Rejects the whole list with IllegalArgumentException as soon as one box's logical type is
	 * not a Reason; an empty list passes this check.
	 */
	private static void checkReasons(List<Box> boxes) {
		for (Box b : boxes) {
			if (!(b.getLogicalType() instanceof Reason))
				throw new IllegalArgumentException("Joint Reason Node can only take boxes with Reason LogicalType");
		}
	}
	
	/**
	 * Validation runs first, so a bad list throws before any box is moved or reparented.
	 */
	public JointReasonNode(UniqueId id, List<Box> rns) {
		checkReasons(rns);
		finishConstruction(id, rns);
	}
	
	public List<DiagramNode> getChildrenDiagramNodes() {
		List<DiagramNode> dn= new ArrayList<DiagramNode>();
		dn.addAll(getReasonNodes());
		return dn;
	}
	
	/**
	 * Collects the children that are Box instances, in child order, cast to BoxNode3; any other
	 * children are skipped.
	 */
	@SuppressWarnings("unchecked")
	public List<BoxNode3> getReasonNodes() {
		List<BoxNode3> l= new ArrayList<BoxNode3>();
		for (int i=0; i<getChildrenCount(); i++) {
			if (getChild(i) instanceof Box) {
				l.add((BoxNode3) getChild(i));
			}
		}
		return l;
	}
	
	/**
	 * Returns the ids in the same order as getReasonNodes.
	 */
	public List<UniqueId> getReasonNodeIds() {
		List<UniqueId> ids= new ArrayList<UniqueId>();
		Iterator iter= getReasonNodes().iterator();
		while (iter.hasNext()) {
			Box r= (BoxNode3) iter.next();
			ids.add(r.getId());
		}
		
		return ids;
	}
	
	/**
	 * Keeps the boxes: instead of being dissolved themselves, they are moved up to this node's
	 * parent.
	 */
	public void breakApart() {
		dissolve(false);
	}
	
	/**
	 * After the group moves, each box gets back its own unchanged offset; box positions are
	 * relative to this node, so the boxes move with it.
	 */
	public void setOffset(double x, double y) {
		super.setOffset(x, y);
		Iterator iter= getReasonNodes().iterator();
		while (iter.hasNext()) {
			Box b= (BoxNode3) iter.next();
			b.setOffset(b.getOffset().getX(), b.getOffset().getY());
		}
	}
	
	/**
	 * Returns a new JointReason on each call.
	 */
	public LogicalBoxType getLogicalType() {
		return new JointReason();
	}
	
	private CanvasNodeComponent comp= new CanvasNodeComponent();

	public void setCanvasNodeListener(CanvasNodeListener cnl) {comp.setCanvasNodeListener(cnl);}
	public void setCanvasCursorListener(CanvasCursorDelegate cnl) {comp.setCanvasCursorListener(cnl);}
	public void setCanvasMenuDelegate(CanvasMenuDelegate md) {comp.setCanvasMenuDelegate(md);}
	public void addCursorListener(CursorListener cl) {comp.addCursorListener(cl);}
	public void removeCursorListener(CursorListener cl) {comp.removeCursorListener(cl);}

	/**
	 * These listeners are told of selection changes started by a mouse press on this node.
	 */
	public void addSelectionListener(SelectionListener sl) {selectionListeners.add(sl);}
	public void removeSelectionListener(SelectionListener sl) {selectionListeners.remove(sl);}
	private void removeAllSelectionListeners() {selectionListeners.clear();}

	public void setMobility(Mobility mobile) {mobility= mobile;}
	public Mobility getMobility() {return mobility;}

	
	public boolean isSelected() {return isSelected;}

	/**
	 * Only stores the flag; neither the originator nor the listeners are used, so the highlight
	 * changes at the next repaint.
	 */
	public void setSelected(boolean selected, CanvasNode originator) {
		isSelected= selected;
	}

	public void dissolve() {dissolve(true);}
	
	/**
	 * Holds a single point, the center of the strip.
	 */
	public final List<Point2D> getPointsForArrow() {
		List<Point2D> pts= new ArrayList<Point2D>();
		pts.add(getMyCenterForArrow());
		return pts;
	}

	/**
	 * Gives the center of the drawn strip in global coordinates by adding the strip's local
	 * position to the node's global bounds origin. With boundary (5, 0, 150, 10) and global origin
	 * (20, 40), the point is (100, 45).
	 */
	public Point2D getMyCenterForArrow() {
		Rectangle2D r= getGlobalFullBounds();
		double x= r.getX() + boundary.getX() + boundary.getWidth()/2;
		double y= r.getY() + boundary.getY() + boundary.getHeight()/2;
		return new Point2D.Double(x, y);
	}
	
	public Shape getShapeForArrow() {return getGlobalFullBounds();}
	
	public final Shape getParentShapeForArrow() {return getShapeForArrow();}
	
	public void setFlashing(boolean isFlashing) {
	}

	/**
	 * Returns the first box whose global bounds contain p, so a point over a box targets that box
	 * and a point anywhere else targets the whole group.
	 */
	public ArrowTargetNode getChildTargetAt(Point2D p) {
		Iterator iter= getReasonNodes().iterator();
		while (iter.hasNext()) {
			Box rn= (BoxNode3) iter.next();
			if (rn.getGlobalBounds().contains(p))
				return rn;
		}
		
		return this;
	}

	public ArrowTargetNode getParentTarget() {return this;}

	public boolean getIsBetweenParents() {return false;}
	public void setIsBetweenParents(boolean isInBetween) {
		//do nothing
	}
	
	public UniqueId getId() {return UniqueId.newId(id);}
	
	public Point2D getFocalCenter() {return getMyCenterForArrow();}

	/**
	 * Draws only the outline of the strip, with corner arcs of 10, in light blue when selected and
	 * light gray otherwise.
	 */
	protected void paint(PPaintContext paintContext) {
		Graphics2D g2= paintContext.getGraphics();
		if (isSelected) 
			g2.setColor(ColorPalette.LIGHT_BLUE);
		else
			g2.setColor(Color.LIGHT_GRAY);

		g2.drawRoundRect((int) boundary.getX(), 
						 (int) boundary.getY(), 
						 (int) boundary.getWidth(), 
						 (int) boundary.getHeight(),
						 10, 10);
	}

	
	// private stuff
	
	private void finishConstruction(UniqueId id, List<Box> rns) {
		// A null id gets a freshly made one. Boxes are laid out with their tops at local y 5 and
		// 10 apart, and the strip spans from x 5 to the right edge of the last box. The node is
		// then placed at the leftmost x and 5 above the topmost y, so the topmost box keeps its
		// height on screen. With widths 100 and 50, currentX ends at 170, the boundary width is
		// 150 and the bounds width is 160. The list must not be empty.
		this.id= id;
		if (this.id == null)
			this.id= UniqueId.newId();
		setMobility(Mobility.MOBILE);
		selectionListeners= new ArrayList<SelectionListener>();

		PropertyChangeListener meListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent pce) {
			}
		};
		// The listener does nothing; it is registered for full-bounds changes and removed again by
		// dissolve.
		addPropertyChangeListener(PNode.PROPERTY_FULL_BOUNDS, meListener);
		
		setPaint(Color.GRAY);

		List<Box> l= sortbyx(rns);
		double minx= l.get(0).getXOffset();
		double miny= Integer.MAX_VALUE;
		double height= 0;
		double currentX= 0;

		Iterator<Box> i= l.iterator();
		while (i.hasNext()) {
			Box rn= i.next();
			miny= Math.min(miny, rn.getOffset().getY());
			height= Math.max(height, rn.getHeight());

			// Resetting and then translating gives each box a local offset of (currentX, 5) inside
			// this node, whatever its old position was.
			rn.setOffset(0,0);
			rn.translate(currentX, 5);
			rn.setSelected(false, null);
			// Boxes are deselected and frozen while they belong to the group; dissolve makes them
			// MOBILE again.
			rn.setMobility(Mobility.FROZEN);
			// The between-parents flag is raised only while the box is being reparented.
			rn.setIsBetweenParents(true);
			addChild((PNode) rn);
			rn.setIsBetweenParents(false);

			currentX+= (rn.getWidth() + 10);
		}
		boundary= new Rectangle2D.Double(5, 0, currentX-20, 10);

		setBounds(0,0, currentX-10, height);
		translate(minx, miny-5);

		addInputListeners();
		
		Iterator iter= getReasonNodes().iterator();
		while (iter.hasNext()) {
			Box r= (BoxNode3) iter.next();
			r.translate(0,0);
		}
	}
	
	private void selectMeOnly() {
		// Asks each listener to make this node the only selection.
		Iterator<SelectionListener> i= selectionListeners.iterator();
		while (i.hasNext()) {
			(i.next()).selectMeOnly(this);
		}
	}
	
	private void iWasSelected() {
		// Tells each listener that this node joined the selection; shift-clicks use this path.
		Iterator<SelectionListener> i= selectionListeners.iterator();
		while (i.hasNext()) {
			(i.next()).imSelected(this);
		}
	}
	
	/**
	 * Empties this node one child at a time, always taking child 0. Each box is first shifted by
	 * the group's offset so its position becomes relative to the group's parent. With reasonsToo,
	 * the loop relies on the box's own dissolve to take it out of this node; otherwise the box
	 * moves to this node's parent, which must exist. The group then leaves the tree and drops all
	 * its selection and property-change listeners.
	 */
	private void dissolve(boolean reasonsToo) {
		while (getChildrenCount() > 0) {
			Box p= (Box) getChild(0);
			p.translate(getXOffset(), getYOffset());
			p.setMobility(Mobility.MOBILE);
			if (reasonsToo)
				p.dissolve();
			else {
				p.setIsBetweenParents(true);
				removeChild((PNode) p);
				getParent().addChild((PNode) p);
				p.setIsBetweenParents(false);
				p.translate(0, 0);
			}
		}
		removeFromParent();

		removeAllSelectionListeners();

		EventListenerList ell= getListenerList();
		PropertyChangeListener[] pcls= ell.getListeners(PropertyChangeListener.class);
		for (int i=0; i<pcls.length; i++)
			ell.remove(PropertyChangeListener.class, pcls[i]);
	}
	
	private void addInputListeners() {
		addInputEventListener(new PBasicInputEventHandler() {
			// startX and startY hold the offset at press time and are null between gestures, so a
			// release with no recorded press sends no event.
			Double startX;
			Double startY;
			public void mousePressed(PInputEvent event) {
				if (getMobility() != Mobility.MOBILE) return;
				
				startX= getXOffset();
				startY= getYOffset();
				
				// The flag is set before listeners are notified, so they see this node as
				// selected.
				isSelected= true;
				if (event.isShiftDown()) 
					iWasSelected();
				else 
					selectMeOnly();
	
				repaint();
				event.setHandled(true);
			}
			
			public void mouseDragged(PInputEvent event) {
				if (getMobility() != Mobility.MOBILE) return;
				
				// The group moves only when the drag was picked on something other than this node
				// itself, such as one of its boxes; the delta is measured in this node's
				// coordinates.
				if (event.getPickedNode() != JointReasonNode.this) {

					PNode aNode= JointReasonNode.this;
		            PDimension delta= event.getDeltaRelativeTo(aNode);
		            aNode.translate(delta.width, delta.height);

		            Iterator iter= getReasonNodes().iterator();
					while (iter.hasNext()) {
						Box rn= (BoxNode3) iter.next();
						rn.translate(0,0);
					}
				}

	            event.setHandled(true);
			}
			
			public void mouseReleased(PInputEvent event) {
				if (getMobility() != Mobility.MOBILE) return;

				if (startX != null && startY != null) {
					finishEditBounds(startX, startY, getXOffset(), getYOffset());
					startX= null;
					startY= null;
				}
				event.setHandled(true);
			}
		});
	}

	/**
	 * Equal start and end offsets mean a click with no movement, so nothing is sent.
	 */
	private void finishEditBounds(double startX, double startY, double endX, double endY) {
		if (startX == endX && startY == endY) return;		

		comp.notifyCanvasNodeChanged(new JointReasonNodeBoundsEditedEvent(this, startX, startY, endX, endY));
	}
	
	/**
	 * Sorts the caller's list in place and returns that same list.
	 */
	@SuppressWarnings("unchecked")
	private static List<Box> sortbyx(List<Box> rns) {
		Collections.sort(rns, new XComparator());
		return rns;
	}
	
	/**
	 * Orders boxes by ascending x offset; equal offsets compare as 0, and because Collections.sort
	 * is stable they keep their input order.
	 */
	@SuppressWarnings("unchecked")
	private static class XComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			Box r1= (Box) o1;
			Box r2= (Box) o2;
			
			if (r1.getXOffset() < r2.getXOffset())
				return -1;
			else if (r1.getXOffset() == r2.getXOffset())
				return 0;
			else
				return 1;
		}
	}
}
