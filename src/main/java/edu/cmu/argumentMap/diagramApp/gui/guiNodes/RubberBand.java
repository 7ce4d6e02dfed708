/*
 * Half-transparent rectangle node for a drag selection: paint outlines its bounds in light gray
 * and fills the same area in light blue. startPoint is only stored for callers; painting never
 * reads it.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.util.ColorPalette;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

public class RubberBand extends PNode {

  private Point2D startPoint;

  public RubberBand() {
    setTransparency(0.5f);
  }

  public void setStartPoint(Point2D p) { startPoint = p; }
  public Point2D getStartPoint() { return startPoint; }

  protected void paint(PPaintContext paintContext) {
    super.paint(paintContext);
    Graphics2D g2 = paintContext.getGraphics();
    g2.setStroke(new BasicStroke(1.0f));
    g2.setColor(Color.LIGHT_GRAY);
    // One pixel less than the bounds so the outline stays within the node.
    g2.drawRect(0,0,(int)(getWidth()-1.0),(int)(getHeight()-1.0));
    g2.setColor(ColorPalette.LIGHT_BLUE);
    g2.fillRect(0,0,(int)(getWidth()-1.0),(int)(getHeight()-1.0));
  }
}
