/*
 * Routes Piccolo mouse events on one node to lists of DragBehavior chosen by the node's current
 * Mobility (MOBILE, PINNED or FROZEN), and owns that node's selection and mobility state. The
 * constructor registers this object as the node's input listener, and each handler ignores events
 * whose picked node is some other node. Only the list matching getMobility() at the moment of the
 * event runs. A press on a mobile node also updates the selection, and a double click on a
 * freezable node switches it to FROZEN, while deselecting resets it to MOBILE.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes.managers;

import edu.cmu.argumentMap.diagramApp.gui.types.CanvasNode;
import edu.cmu.argumentMap.diagramApp.gui.types.Mobility;
import edu.cmu.argumentMap.diagramApp.gui.types.MobilityListener;
import edu.cmu.argumentMap.diagramApp.gui.types.PCanvasNode;
import edu.cmu.argumentMap.diagramApp.gui.types.SelectionListener;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;

import java.util.ArrayList;
import java.util.List;

public class DragManager extends PBasicInputEventHandler {

	/** The edited node */
	private PNode node;
	private MobilityManager mobility;
	private SelectionManager selection;
	private boolean isFreezable = false;
	/**
	 * One shared do-nothing instance, so setFreezable(false) can find and remove the same object
	 * it added.
	 */
	private NullBehavior nomove = new NullBehavior();
	
	/**
	 * A behavior added under several states sits in several lists and runs in each of those
	 * states.
	 */
	private List<DragBehavior> mobileBehaviors;
	private List<DragBehavior> pinnedBehaviors;
	private List<DragBehavior> frozenBehaviors;
	
	//--------------------------------------------------------------------
	public DragManager(PNode node) {
		this.node = node;
		selection = new SelectionManager();
		mobility = new MobilityManager();
		// From here on this manager receives the node's input events; behaviors added later take
		// effect on the next event.
		node.addInputEventListener(this);
		mobileBehaviors = new ArrayList<DragBehavior>();
		pinnedBehaviors = new ArrayList<DragBehavior>();
		frozenBehaviors = new ArrayList<DragBehavior>();
	}
	//--------------------------------------------------------------------	
	public void addBehavior(Mobility state, DragBehavior m) {
		// A null behavior or a null state is ignored silently.
		if(m == null) {
			return;
		}
		if(state == null) {
			return;
		}
		// A state other than the three listed adds nothing.
		if(state == Mobility.MOBILE) {
			mobileBehaviors.add(m);
		} else if (state == Mobility.PINNED) {
			pinnedBehaviors.add(m);
		} else if (state == Mobility.FROZEN) {
			frozenBehaviors.add(m);
		}
	}
	
	public void setFreezable(boolean isFreezable) {
		this.isFreezable = isFreezable;
		// Each true call adds another reference to nomove while each false call removes only one,
		// so repeated true calls leave it in the list.
		if(isFreezable) {
			frozenBehaviors.add(nomove);
		} else {
			frozenBehaviors.remove(nomove);
		}
	}
	
	/**
	 * Removes one occurrence from each list; a behavior not present is ignored.
	 */
	public void removeBehavior(DragBehavior b) {
		mobileBehaviors.remove(b);
		pinnedBehaviors.remove(b);
		frozenBehaviors.remove(b);
	}
	
	/**
	 * Also drops nomove, but isFreezable keeps its value, so a double click can still freeze the
	 * node.
	 */
	public void removeAllBehavior() {
		mobileBehaviors.clear();
		pinnedBehaviors.clear();
		frozenBehaviors.clear();
	}
	//--------------------------------------------------------------------
	public Mobility getMobility() {
		return mobility.getMobility();
	}
	public void setMobility(Mobility m) {
		mobility.setMobility(m);
	}
	public void addMobilityListener(MobilityListener ml) {
		mobility.addMobilityListener(ml);
	}
	public void removeMobilityListener(MobilityListener ml) {
		mobility.removeMobilityListener(ml);
	}
	//--------------------------------------------------------------------
	public void addSelectionListener(SelectionListener sl) {
		selection.addSelectionListener(sl);
	}
	public void removeSelectionListener(SelectionListener sl) {
		selection.removeSelectionListener(sl);
	}
	public List<SelectionListener> getSelectionListeners() {
		return selection.getSelectionListeners();
	}
	public void removeAllSelectionChangeListeners() {
		selection.removeAllSelectionChangeListeners();
	}
	public boolean isSelected() {
		return selection.isSelected();
	}
	//deselecting me sets mobile
	public void setSelected(boolean isSelected) {
		selection.setSelected(isSelected);
		// Example: deselecting a FROZEN node calls setMobility(MOBILE), which fires every mobility
		// listener.
		if (!isSelected) {
			setMobility(Mobility.MOBILE);
		}
	}
	
	//--------------------------------------------------------------------
	//Drag stuff
	public void mouseMoved(PInputEvent event) {
		// A press on a child node picks that child, so it is ignored here.
		if (event.getPickedNode() == node) {
			if(getMobility() == Mobility.FROZEN) {
				for(DragBehavior dm : frozenBehaviors) {
					dm.moved(event);
				}
			} else if (getMobility() == Mobility.PINNED) {
				for(DragBehavior dm : pinnedBehaviors) {
					dm.moved(event);
				}
			} else if (getMobility() == Mobility.MOBILE) {
				for(DragBehavior dm : mobileBehaviors) {
					dm.moved(event);
				}
			}
		}
	}

	public void mousePressed(PInputEvent event) {
		if (event.getPickedNode() == node) {
			if(getMobility() == Mobility.FROZEN) {
				for(DragBehavior dm : frozenBehaviors) {
					dm.pressed(event);
				}
			} else if (getMobility() == Mobility.PINNED) {
				for(DragBehavior dm : pinnedBehaviors) {
					dm.pressed(event);
				}
			} else if (getMobility() == Mobility.MOBILE) {
				for(DragBehavior dm : mobileBehaviors) {
					dm.pressed(event);
				}
				// Behaviors run first, then selection: a plain press on an unselected node selects
				// it alone, a shift press adds it, and a plain press on an already selected node
				// leaves the selection untouched; presses in PINNED or FROZEN state never change
				// selection.
				if (!selection.isSelected() && !event.isShiftDown()) {
					selectMeOnly();
				}
				if (event.isShiftDown()) {
					selectMeToo();
				}
			}
		}
	}
	
	public void mouseDragged(PInputEvent event) {
		if (event.getPickedNode() == node) {
			if(getMobility() == Mobility.FROZEN) {
				for(DragBehavior dm : frozenBehaviors) {
					dm.dragged(event);
				}
			} else if (getMobility() == Mobility.PINNED) {
				for(DragBehavior dm : pinnedBehaviors) {
					dm.dragged(event);
				}
			} else if (getMobility() == Mobility.MOBILE) {
				for(DragBehavior dm : mobileBehaviors) {
					dm.dragged(event);
				}
			}
		}
	}

	public void mouseReleased(PInputEvent event) {
		if (event.getPickedNode() == node) {
			if(getMobility() == Mobility.FROZEN) {
				for(DragBehavior dm : frozenBehaviors) {
					dm.released(event);
				}
			} else if (getMobility() == Mobility.PINNED) {
				for(DragBehavior dm : pinnedBehaviors) {
					dm.released(event);
				}
			} else if (getMobility() == Mobility.MOBILE) {
				for(DragBehavior dm : mobileBehaviors) {
					dm.released(event);
				}
			}
		}
	}
	
	@Override
	public void mouseClicked(PInputEvent event) {
		if (event.getPickedNode() == node) {
			
			if(getMobility() == Mobility.FROZEN) {
				for(DragBehavior dm : frozenBehaviors) {
					dm.clicked(event);
				}
			} else if (getMobility() == Mobility.PINNED) {
				for(DragBehavior dm : pinnedBehaviors) {
					dm.clicked(event);
				}
			} else if (getMobility() == Mobility.MOBILE) {
				for(DragBehavior dm : mobileBehaviors) {
					dm.clicked(event);
				}
			}
			
			//double click freezes, only if freezable
			if (event.getClickCount() >= 2 && isFreezable) {
				// Applies after the click behaviors and in any state, so a double click on an
				// already FROZEN node sets FROZEN again and fires the mobility listeners again.
				mobility.setMobility(Mobility.FROZEN);
			}
		}
	}
	//--------------------------------------------------------------------
	/* Add this node to the selection. */
	public void selectMeToo() {
		selection.setSelected(true);
		// For a node that is not a PCanvasNode only the local selected flag is set.
		if (node instanceof PCanvasNode) {
			selection.imSelected((PCanvasNode) node);
		}
	}
	//--------------------------------------------------------------------
	/* Select only this node. */
	public void selectMeOnly() {
		selection.setSelected(true);
		// The check here is CanvasNode, unlike the PCanvasNode check in selectMeToo; other nodes
		// only get the local flag.
		if (node instanceof CanvasNode) {
			selection.selectMeOnly((CanvasNode) node);
		}
	}
	//--------------------------------------------------------------------
}
