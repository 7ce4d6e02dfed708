/*
 * Shows an 18 by 18 icon that points at one post from the HiveLive message board, with a hidden
 * text label to its right. A control-press rebuilds a popup menu from the board's groups and
 * types; choosing an item stores the post, shows its first value and reports it to the board.
 * Dragging moves the icon freely or snaps it onto a nearby sibling ArrowNode, and releasing there
 * attaches it as an ArrowBarnacle that then moves it through barnacleMoved.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasCursorDelegate;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasMenuDelegate;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeComponent;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CursorListener;
import edu.cmu.argumentMap.diagramApp.gui.types.CanvasNode;
import edu.cmu.argumentMap.diagramApp.gui.types.DiagramNode;
import edu.cmu.argumentMap.diagramApp.gui.types.Mobility;
import edu.cmu.argumentMap.diagramApp.gui.types.PFullNode;
import edu.cmu.argumentMap.diagramApp.gui.types.SelectionListener;
import edu.cmu.argumentMap.hivelive.Hive;
import edu.cmu.argumentMap.hivelive.HiveLiveMessageBoard;
import edu.cmu.argumentMap.hivelive.Post;
import edu.cmu.argumentMap.hivelive.Type;
import edu.cmu.argumentMap.util.ImageUtils;
import edu.cmu.argumentMap.util.ResetGraphics;
import edu.cmu.argumentMap.util.UniqueId;
import edu.cmu.argumentMap.util.Util;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.nodes.PText;
import edu.umd.cs.piccolo.util.PDimension;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Icon referencing a hive post. Control-click shows a menu of posts, dragging
 * onto an arrow attaches it as a barnacle, and double clicking selects the
 * referenced post in the hive. Create instances through newInstance.
 */
public final class HiveIcon extends PFullNode implements BarnacleListener { 
    /**
     * Shared by all instances; null means not yet checked, and the first constructor call sets it.
     */
    private static Boolean hiveEnabled;
	
	private ImageIcon icon = new ImageIcon(ImageUtils.getImage(this, "hiveLiveLight.png"));
    private ImageIcon iconSelected = new ImageIcon(ImageUtils.getImage(this, "hiveLiveGreen.png"));
    
    private UniqueId id;
	private boolean isSelected;
	private List<SelectionListener> selectionListeners = new ArrayList<SelectionListener>();	
	/**
	 * The arrow attachment, or null while free; cleared by barnacleDied or by dragging off an
	 * arrow.
	 */
	private ArrowBarnacle barnacle;
	private JPopupMenu menu;
	/**
	 * Null until a menu item is chosen; a double click does nothing while it is null.
	 */
	private Post post;
	
	private PText text;

	/**
	 * Returns a HiveIcon with a new id.
	 */
	public static HiveIcon newInstance() {
		return new HiveIcon(null);
	}	

	public static HiveIcon newInstance(UniqueId id) {
		return new HiveIcon(id);
	}

	/**
	 * Diagram node interface
	 */
    public UniqueId getId() {return UniqueId.newId(id);}
	public List<DiagramNode> getChildrenDiagramNodes() {return null;}
	/**
	 * In the icon's own coordinates, not the parent's: the 18 by 18 bounds give (9,9).
	 */
	public Point2D getFocalCenter() {return new Point2D.Double(getWidth() / 2, getHeight() / 2);}
	public void addSelectionListener(SelectionListener sl) {selectionListeners.add(sl);}
	public void removeSelectionListener(SelectionListener sl) {selectionListeners.remove(sl);}
	public boolean isSelected() {return isSelected;}	
	public void setSelected(boolean isSelected, CanvasNode sourceNode) {
		setIsSelected(isSelected);
		repaint();
	}

	public Mobility getMobility() {return Mobility.MOBILE;}
	public void setMobility(Mobility mobile) {
	}
	public final void dissolve() {
		removeFromParent();
		if (barnacle != null) barnacle.scrapeOff(this);
	}
    
    private CanvasNodeComponent comp = new CanvasNodeComponent();
    public void setCanvasNodeListener(CanvasNodeListener cnl) {comp.setCanvasNodeListener(cnl);}
    public void setCanvasCursorListener(CanvasCursorDelegate cnl) {comp.setCanvasCursorListener(cnl);}
    public void setCanvasMenuDelegate(CanvasMenuDelegate md) {comp.setCanvasMenuDelegate(md);}
    public void addCursorListener(CursorListener cl) {comp.addCursorListener(cl);}
    public void removeCursorListener(CursorListener cl) {comp.removeCursorListener(cl);}

	/**
	 * There shouldn't be anything in paint(). paint() should really be private.
	 */
	protected final void paint(PPaintContext paintContext) {
		Graphics2D g2 = paintContext.getGraphics();
		ResetGraphics context = new ResetGraphics(g2);
        Util.antialiasOn(g2);
        
        super.paint(paintContext);
        
        if (isSelected) {
        	g2.drawImage(iconSelected.getImage(), 0, 0, null);
        } else {
        	g2.drawImage(icon.getImage(), 0, 0, null);
        }
        context.reset(g2);
	}

	/**
	 * Private - a null id gets a freshly generated one
	 * @param id
	 */
	private HiveIcon(UniqueId id) {
		this.id = (id == null)? UniqueId.newId(): UniqueId.newId(id);
        this.setBounds(0,0,18,18);
        setMovable();
        makePopupMenu();
        
        // A placeholder label right of the icon, hidden and not pickable until refSelected shows a
        // post's text.
        text = new PText("Hello World");
        text.setBounds(18,3,40,40);
        text.setPickable(false);
        text.setVisible(false);
        addChild(text);
        
        // checked once, on first construction
        if (hiveEnabled == null) {
        	// Later instances keep this value even if the board appears or goes away afterwards.
        	hiveEnabled = (HiveLiveMessageBoard.getHiveLiveMessageBoard() != null);
        }
	}
	
	/** 
	 * Private
	 */
	private void setIsSelected(boolean isSelected) {
		// an icon can never be selected while the hive is unavailable
		this.isSelected = isSelected;
		// The constructor always sets hiveEnabled before any selection can happen, so the unboxing
		// here sees a value.
		if (!hiveEnabled) this.isSelected = false;
	}
	
	/**
	 * Private methods for canvas handling
	 */
	private void selectMeOnly() {
		for (SelectionListener sl: selectionListeners) {sl.selectMeOnly(this);}
	}
	private void iWasSelected() {
		for (SelectionListener sl: selectionListeners) {sl.imSelected(this);}
	}
		
	/**
	 * Private: Hive functionality
	 */
	private void refSelected(Post p) {
		post = p;
		text.setText(p.getFirstValue());
		// A post whose first value is null keeps the label hidden, but is still stored and
		// reported.
		if (text.getText() != null)
			text.setVisible(true);
		// Reports the choice to the board; menu items only exist when the board was present when
		// the menu was built.
		referenceSelected(post);
	}
	private void callShowMenu(int x, int y) {
		// Rebuilt on every show so the menu lists the hive's current groups and types.
		makePopupMenu();		
		comp.showMenu(menu, x, y);
    }

	/**
	 * Menu entry labelled with the post's first value that carries the post to the shared action
	 * listener.
	 */
	class PostMenuItem extends JMenuItem {
		private Post miPost;
	
		public PostMenuItem(Post p) {
			super(p.getFirstValue());
			this.miPost = p;
		}
		public Post getPost() {
			return miPost;
		}
	}
	
	// rebuilds the menu from the current hive groups and types
	private void makePopupMenu() {
		menu = new JPopupMenu();
		HiveLiveMessageBoard board = HiveLiveMessageBoard.getHiveLiveMessageBoard();
		// Without a board the menu stays empty, so a control-press shows no items.
		if (board == null) return;
		Hive hive = board.getHiveInfo();
		ActionListener al = new ActionListener() {
	    	public void actionPerformed(ActionEvent e) {
	    		PostMenuItem pmi = (PostMenuItem)e.getSource();
	    		refSelected(pmi.getPost());
	    	}
	    };
		for (edu.cmu.argumentMap.hivelive.Group g: hive.getGroups()) {
			JMenu m = new JMenu(g.getName());
			for (Integer pid: g.getPostIds()) {
				Post p = hive.getPost(pid);
				PostMenuItem pmi = new PostMenuItem(p);
				pmi.addActionListener(al);
				m.add(pmi);				
			}
			menu.add(m);			
		}
		// A post listed both in a group and in a type gets an item in each submenu.
		for (Type t: hive.getTypes()) {
			JMenu m = new JMenu(t.getName());
			for (Integer pid: t.getPostIds()) {
				Post p = hive.getPost(pid);
				PostMenuItem pmi = new PostMenuItem(p);
				pmi.addActionListener(al);				
				m.add(pmi);
			}
			menu.add(m);
		}
	}
	
	private void selectReference() {
		if (post == null) return;
		// Asks the board to select the stored post.
		HiveLiveMessageBoard.getHiveLiveMessageBoard().postSelected(post.getId());
	}
	private void referenceSelected(Post p) {HiveLiveMessageBoard.getHiveLiveMessageBoard().postAdded(p.getId());}
	
	/**
	 * Private: Initialization
	 */	
	private final void setMovable() {
		this.addInputEventListener(new PBasicInputEventHandler() {
			// The arrow found under the pointer by the latest drag event, or null.
			ArrowNode snapToShape;
			// Cleared on each press, so a press and release without a drag leaves the icon stuck.
			boolean isDragged;
			

			public void mousePressed(PInputEvent event)  {
				if (event.isControlDown()) {
					Point2D p = event.getPosition();
					callShowMenu((int)p.getX(), (int)p.getY());
				}
				snapToShape = null;
				isDragged = false;
				// An unshifted press on an unselected icon makes it the only selection; shift adds
				// it through iWasSelected; an already selected icon pressed without shift notifies
				// nobody. In every case it ends selected unless the hive is disabled.
				if (!isSelected && !event.isShiftDown()) {
					selectMeOnly();
					setIsSelected(true);
				} 
				if (event.isShiftDown()) iWasSelected();
				setIsSelected(true);
				repaint();
			}
			
			public void mouseDragged(PInputEvent event)    {
				// Snapping is rechecked on each drag event, so moving away from the arrow frees
				// the icon again.
				snapToShape = getSnapToShape(event.getPosition());
				isDragged = true;
				if (snapToShape == null) {
					PDimension delta = event.getDeltaRelativeTo(HiveIcon.this);
					HiveIcon.this.translate(delta.width,delta.height);
				} else {
					Point2D p = snapToShape.getPosition(event.getPosition());
					HiveIcon.this.setOffset(p);
				}
			}
			
			public void mouseReleased(PInputEvent event) { // onDrop
				if (snapToShape != null) {
					// A drop near an arrow sticks the icon to it as a barnacle, in place of the
					// one it had.
					if (barnacle != null) barnacle.scrapeOff(HiveIcon.this);
					barnacle = new ArrowBarnacle(snapToShape, event.getPosition(), HiveIcon.this);
				} else if (barnacle != null && isDragged) {
					barnacle.scrapeOff(HiveIcon.this);
					barnacle = null;
				}
				event.setHandled(true);
			}
			
			public void mouseClicked(PInputEvent event) {
				if (!event.isShiftDown()) {
					selectMeOnly();
				}
				
				// Second and later clicks of a multi-click select the referenced post on the
				// board.
				if (event.getClickCount() >= 2) {
					System.out.println("double click");
					selectReference();
					event.setHandled(true);
				}
			}
	
			/* ideally this would call the parent's (Diagram) rather than perform such gross casting */
			private ArrowNode getSnapToShape(Point2D p) {
				double buffer = 6;
				// A 6 by 6 square centred on the pointer: (100,40) gives (97,37,6,6).
				Rectangle2D r = new Rectangle2D.Double(p.getX() - buffer / 2, p.getY() - buffer / 2, buffer, buffer);
				PNode parent = HiveIcon.this.getParent();
				if (parent == null) return null;
				// Scans siblings in child order and returns the first intersecting arrow; an icon
				// with no parent never snaps.
				for (int i = 0; i < parent.getChildrenCount(); i++) {
					PNode o = parent.getChild(i);
					if (o instanceof ArrowNode && ((ArrowNode) o).intersects(r)) return (ArrowNode) o;
				}
				return null;
			}
		});
	}

	/**
	 * Barnacle related event handling
	 */	
	public void barnacleMoved(ArrowBarnacle barnacle) {
		this.setOffset(barnacle.getPosition());
	}

	/**
	 * Forgetting the barnacle keeps later releases and dissolve from scraping off one that has
	 * died.
	 */
	public void barnacleDied(ArrowBarnacle barnacle) {this.barnacle = null;}
	
}
