/*
 * Declares what each arrow style supplies: hit tests against a point or rectangle, a refresh from
 * both end points and end node shapes, conversion between positions along the arrow and screen
 * points, the tangent angle, and two separate drawing passes.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes.arrowShapes;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public interface ArrowShape
{
  boolean intersects(final Rectangle2D rect);
  boolean contains(final Point point);
  void refreshShapes(final Point2D fromPoint, final Shape from, final Point2D toPoint, final Shape to);
  double calcNewRelativePositionOfLabel(final double relativePositionAlongCurve, final double xoffset, final double yoffset);
  double calcNewRelativePositionOfLabel(final Point2D p);
  double getTangetAngleAt(final double distance);
  Point2D mapToAbsolutePosition(final double relativePosition);
  Point2D projectOntoArrow(final Point2D p);
  void drawObscurable(final Graphics2D g);
  void drawNonObscurable(final Graphics2D g);
}
