/*
 * A selectable marker node drawn as a half-transparent white diamond, outlined in the colour given
 * at construction.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes.arrowShapes;

import edu.cmu.argumentMap.util.ResetGraphics;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/**
 * Represents the hot spot on an arrow, drawn as a small diamond.
 */
public class ArrowHotSpot extends PNode
{
  Color color;
  
  public ArrowHotSpot(final Color c)
  {
    color = c;
    // The bounds are a fixed 9 by 9 square, so the width serves to centre on both axes.
    setBounds(0, 0, 9, 9);
  }
  
  public void setOffsetCenter(final Point2D p)
  {
    setOffset(p.getX() - getWidth()/2, p.getY() - getWidth()/2);
  }
  
  public double getCenterX()
  {
    return getX() + getWidth()/2;
  }
  
  /**
   * Hiding also makes the node unpickable, so a hidden hot spot cannot be hit.
   */
  public void setOn(final boolean isOn)
  {
    setPickable(isOn);
    setVisible(isOn);
  }
  
  @Override
  protected void paint(final PPaintContext paintContext)
  {
    final Graphics2D g2 = paintContext.getGraphics();
    final ResetGraphics context = new ResetGraphics(g2);
    super.paint(paintContext);
    
    // Subtracting 1 keeps the outline inside the bounds: with size 9 the diamond's corners are
    // (0,4), (4,0), (8,4) and (4,8).
    final double w = getWidth() - 1;
    final double h = getHeight() - 1;
    final int [] xp = {0, (int) (w/2), (int) w, (int) (w/2)};
    final int [] yp = {(int) (h/2), 0, (int) (h/2), (int) h};
    
    g2.setColor(new Color(255, 255, 255, 127));
    g2.fillPolygon(xp, yp, 4);
    
    g2.setColor(color);
    g2.drawPolygon(xp, yp, 4);
    context.reset(g2);
  }
}
