package edu.cmu.argumentMap.diagramApp.gui.guiNodes.components;

import edu.cmu.argumentMap.diagramApp.gui.types.CursorStyle;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;

/** Provide and manage shared objects for canvas nodes.
 *  Objects like the editor listener are common to
 *  all nodes.  However, in having a common objects,
 *  each node must also provide context, for example, to indicate who sent the
 *  notification.  For this reason, this class doesn't notify nodes.*/
public class CanvasNodeComponent {
	
	//objects that the node set
	CanvasMenuDelegate menuDelegate;
	CanvasNodeListener nodeListener;
	CanvasCursorDelegate cursorDelegate;
	//-----------------------------------------------------------------
	public void setCanvasNodeListener(CanvasNodeListener cnl) {
		nodeListener = cnl;
	}
	//-----------------------------------------------------------------
	public void setCanvasCursorListener(CanvasCursorDelegate cnl) {
		cursorDelegate = cnl;
	}
	//-----------------------------------------------------------------
	public void setCanvasMenuDelegate(CanvasMenuDelegate md) {
		menuDelegate = md;
	}
	//-----------------------------------------------------------------
	private List<CursorListener> cursorListeners = new ArrayList<CursorListener>();
	
	public void addCursorListener(CursorListener cl) {
		// Duplicates are allowed. A listener added twice is notified twice, and remove drops only
		// one occurrence.
		cursorListeners.add(cl);
	}
	public void removeCursorListener(CursorListener cl) {
		cursorListeners.remove(cl);
	}
	//-----------------------------------------------------------------
	//-----------------------------------------------------------------
	// some operations that delegate to the objects set
	//-----------------------------------------------------------------
	public void notifyCanvasNodeChanged(CanvasNodeEvent event) {
		// Each delegating method dereferences its delegate without a null check, so the matching
		// setter must be called before use.
		nodeListener.canvasNodeChanged(event);
	}
	//-----------------------------------------------------------------
	public void popCursor() {
		cursorDelegate.popCursor();
	}
	//-----------------------------------------------------------------
	public void pushCursor(Cursor cursor) {
		cursorDelegate.pushCursor(cursor);
	}
	//-----------------------------------------------------------------
	public void showMenu(JPopupMenu menu, int x, int y) {
		menuDelegate.showMenu(menu, x, y);
	}
	
	public void cursorMoved(CursorStyle cursor) {
		// Listeners are notified in the order they were added. Adding or removing a listener from
		// inside cursorMoved can throw ConcurrentModificationException.
		for (CursorListener cl : cursorListeners) {
			cl.cursorMoved(cursor);
		}
	}
	//-----------------------------------------------------------------	
}
