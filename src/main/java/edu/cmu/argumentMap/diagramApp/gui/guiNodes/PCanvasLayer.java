/*
 * Abstract Piccolo layer that meets the CanvasNode contract by forwarding every listener, cursor
 * and menu call to one CanvasNodeComponent. Outside code registers the node, cursor and menu
 * delegates through the public setters. Subclasses report node changes, push and pop cursors,
 * report cursor moves and show popup menus through the protected methods, which the component then
 * handles.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasCursorDelegate;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasMenuDelegate;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeComponent;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeEvent;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CursorListener;
import edu.cmu.argumentMap.diagramApp.gui.types.CanvasNode;
import edu.cmu.argumentMap.diagramApp.gui.types.CursorStyle;
import edu.umd.cs.piccolo.PLayer;

import java.awt.Cursor;

import javax.swing.JPopupMenu;

public abstract class PCanvasLayer extends PLayer implements CanvasNode {

  /**
   * One component per layer, created with it, so listeners registered here are not shared with
   * another layer.
   */
  private CanvasNodeComponent comp = new CanvasNodeComponent();

  public void setCanvasNodeListener(CanvasNodeListener cnl) {
    comp.setCanvasNodeListener(cnl);
  }

  public void setCanvasCursorListener(CanvasCursorDelegate cnl) {
    comp.setCanvasCursorListener(cnl);
  }

  public void setCanvasMenuDelegate(CanvasMenuDelegate md) {
    comp.setCanvasMenuDelegate(md);
  }

  public void addCursorListener(CursorListener cl) {
    comp.addCursorListener(cl);
  }

  public void removeCursorListener(CursorListener cl) {
    comp.removeCursorListener(cl);
  }

  protected void notifyCanvasNodeChanged(CanvasNodeEvent event) {
    comp.notifyCanvasNodeChanged(event);
  }

  protected void popCursor() {
    comp.popCursor();
  }

  protected void pushCursor(Cursor c) {
    comp.pushCursor(c);
  }

  protected void showMenu(JPopupMenu menu, int x, int y) {
    comp.showMenu(menu,x,y);
  }

  protected void cursorMoved(CursorStyle cs) {
    comp.cursorMoved(cs);
  }
}
