/*
 * Places a small 7×7 marker on a parent Box at a spot given as fractions of the box's arrow-shape
 * bounds, and serves it as an arrow target. The constructor adds the magnet as the box's child and
 * subscribes to the box's bounds, transform and DISSOLVING property changes. Each of these calls
 * position(), which recenters the magnet on its spot. Arrow drawing reads the magnet's global
 * bounds and center, while type and parent-shape queries pass through to the box.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.diagramApp.gui.logic.Box;
import edu.cmu.argumentMap.diagramApp.gui.logic.LogicalBoxType;
import edu.cmu.argumentMap.diagramApp.gui.types.ArrowTargetNode;
import edu.cmu.argumentMap.diagramApp.gui.types.DiagramNode;
import edu.cmu.argumentMap.util.ResetGraphics;
import edu.cmu.argumentMap.util.UniqueId;
import edu.cmu.argumentMap.util.Util;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.util.PBounds;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Note: not sized or colored by any other object.
 */
public final class Magnet extends PNode
implements ArrowTargetNode, PropertyChangeListener {

  /**
   * Property name the box fires on; a magnet reacts to it the same way as to a bounds change, by
   * repositioning.
   */
  public static final String DISSOLVING = "Magnet is being deleted";

  private Box parent;
  /**
   * Fractions of the parent's arrow-shape bounds, not absolute coordinates; (0.5, 0.5) is the
   * middle of the box.
   */
  private Point2D spotOnParent;
  private UniqueId id;

  public Magnet(Box parent, double relX, double relY) {
    this(parent, null, relX, relY);
  }

  public Magnet(Box parent, UniqueId id, double relX, double relY) {
    // A null id gets a fresh one; otherwise the id is built from the given one through
    // UniqueId.newId.
    this.id = (id==null) ? UniqueId.newId() : UniqueId.newId(id);
    setBounds(0.0,0.0, 7.0,7.0);

    this.parent = parent;
    spotOnParent = new Point2D.Double(relX,relY);
    parent.addPropertyChangeListener(PROPERTY_BOUNDS,this);
    parent.addPropertyChangeListener(PROPERTY_TRANSFORM,this);
    parent.addPropertyChangeListener(DISSOLVING,this);
    this.parent.addChild(this);

    setPickable(false); //not interactive at this time

    position();
  }

  public void propertyChange(PropertyChangeEvent pce) {
    position();
  }

  /**
   * Returns the stored point itself, so changing it moves the magnet at its next reposition.
   */
  public Point2D getSpotOnParent() { return spotOnParent; }

  public MagnetInfo getInfo() {
    return new MagnetInfo(this);
  }

  public void dissolve() {
    getParent().removeChild(this);
  }

  public List<DiagramNode> getChildrenDiagramNodes() { return null; }

  public UniqueId getId() { return id; }

  /**
   * Used for drawing arrows.
   */
  public final Shape getShapeForArrow() {
    return getGlobalFullBounds();
  }

  public final Shape getParentShapeForArrow() {
    return parent.getShapeForArrow();
  }

  /**
   * Used for drawing arrows. Returns only my center, because
   * I requested a small filled oval to be drawn based on bounds.
   */
  public final List<Point2D> getPointsForArrow() {
    List<Point2D> pts = new ArrayList<Point2D>();
    pts.add(getMyCenterForArrow());
    return pts;
  }

  public Point2D getMyCenterForArrow() {
    return getGlobalFullBounds().getCenter2D();
  }

  public void setFlashing(boolean isFlashing) {
    // Visibility follows the flashing state, so the magnet is hidden while not flashing; the box
    // flashes with it.
    setVisible(isFlashing);
    parent.setFlashing(isFlashing);
  }

  public ArrowTargetNode getChildTargetAt(Point2D p) { return this; }

  public ArrowTargetNode getParentTarget() { return parent; }

  public LogicalBoxType getLogicalType() {
    return parent.getLogicalType();
  }

  public boolean getIsBetweenParents() { return false; }
  public void setIsBetweenParents(boolean isInBetween) { }

  protected void paint(PPaintContext paintContext) {
    Graphics2D g2 = paintContext.getGraphics();
    ResetGraphics context = new ResetGraphics(g2);
    Util.antialiasOn(g2);
    drawFill(g2);
    drawBorder(g2);
    context.reset(g2);
  }

  private void position() {
    // Puts the magnet's own center on the spot's fraction of the box's arrow-shape bounds, with no
    // animation (0 ms); e.g. spot (1.0, 0.5) centers it on the midpoint of the right edge.
    position(new Point2D.Double(0.5,0.5),
             spotOnParent,
             parent.getShapeForArrow().getBounds2D(),
             0);
  }

  private void drawBorder(Graphics2D g2) {
    ResetGraphics context = new ResetGraphics(g2);
    PBounds bounds = getBounds();
    float strokeWidth = 1.0f;
    g2.setColor(Color.PINK);
    g2.setStroke(new BasicStroke(strokeWidth));
    // Size minus stroke keeps the 1-pixel outline inside the 7×7 bounds: drawOval(0, 0, 6, 6).
    g2.drawOval(
      0,
      0,
      (int)(bounds.getWidth()-strokeWidth),
      (int)(bounds.getHeight()-strokeWidth));
    context.reset(g2);
  }

  private void drawFill(Graphics2D g2) {
    ResetGraphics context = new ResetGraphics(g2);
    PBounds bounds = getBounds();
    int alpha = 127; //0-255, 255 is full
    Color color = Color.WHITE;
    Color fill = new Color(
      color.getRed(),
      color.getGreen(),
      color.getBlue(),
      alpha);
    g2.setColor(fill);
    // Inset by one pixel on each side: a 5×5 square at (1, 1), alpha 127 of 255, about half
    // opaque.
    g2.fillRect(
      1,
      1,
      (int)(bounds.getWidth()-2.0),
      (int)(bounds.getHeight()-2.0));
    context.reset(g2);
  }

}
