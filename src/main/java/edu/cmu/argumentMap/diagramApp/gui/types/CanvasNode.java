/*
 * Canvas node that adds selection, cursor listening, a Mobility setting, dissolve, and hooks for
 * node, cursor and menu delegates on top of BasicCanvasNode.
 */
package edu.cmu.argumentMap.diagramApp.gui.types;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasCursorDelegate;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasMenuDelegate;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CursorListener;

/**
 * commandable, animatable, and clickable (Piccolo)
 */
public interface CanvasNode extends BasicCanvasNode {
	
	/**
	 * These three setters each take a single delegate, unlike the add and remove pairs used for
	 * selection and cursor listeners.
	 */
	public void setCanvasNodeListener(CanvasNodeListener l);
	
	public void setCanvasCursorListener(CanvasCursorDelegate l);
	
	public void setCanvasMenuDelegate(CanvasMenuDelegate l);
	
	
	
	//selectable stuff
	public void addSelectionListener(SelectionListener selectionListener);

	public void removeSelectionListener(SelectionListener selectionListener);
	
	public boolean isSelected(); 
	
	public void setSelected(boolean selected, CanvasNode source);

	

	public void addCursorListener(CursorListener cursorListener);
	
	public void removeCursorListener(CursorListener cursorListener);	
	
		
	public Mobility getMobility();
	
	public void setMobility(Mobility mobility);
	
	
	public void dissolve();
}
