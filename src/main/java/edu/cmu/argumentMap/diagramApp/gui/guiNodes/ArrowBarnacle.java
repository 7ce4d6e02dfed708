package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import java.awt.geom.Point2D;

/**
 * Represents a button-like object on an arrow.
 *
 */
public class ArrowBarnacle
{
  /*============
   * Public
   * ==========*/

  /**
   * Create a new barnacle.
   *
   * @param arrow         The arrow to which the barnacle is attached
   * @param position      The position, in global coordinates, where the barnacle is linked
   * to the arrow.
   * @param bl            A BarnacleListener that listens for arrow movement and barnacle
   * death.
   */
  public ArrowBarnacle(ArrowNode arrow, Point2D position, BarnacleListener bl)
  {  
    // The barnacle registers with the arrow before its position is taken. Only the position
    // relative to the arrow is stored, so getPosition follows the arrow when it moves.
    this.arrow = arrow;
    arrow.addBarnacle(this);
    this.relativePositionOnArrow = arrow.getRelativePosition(position);

    this.listener = bl;
  }

  
  /**
   * Notify the barnacle that the arrow attached to it has moved; the
   * BarnacleListener's barnacleMoved method is called.
   */
  public void arrowMoved()
  {
    listener.barnacleMoved(this);
  }


  /**
   * Call the barnacle to die.
   */
  public void scrapeOff(BarnacleListener bl)
  {
    // This path drops the listener without sending barnacleDied. A second call does nothing
    // because arrow is already null.
    this.listener = null;
    if(arrow != null) {
      arrow.removeBarnacle(this);
      arrow = null;
    }
  }


  /**
   * Call the arrow to scrape the barnacle off itself.  The receiver of the
   * barnacle death notice should be the same as the listener.
   */
  public void scrapeOff(ArrowNode arrow)
  {
    this.arrow = null;
    // The listener hears barnacleDied at most once, because it is dropped right after.
    if(listener != null) {
      listener.barnacleDied(this);
      listener = null;
    }
  }


  public Point2D getPosition()
  {
    // Throws NullPointerException once either scrapeOff has cleared the arrow.
    return arrow.getPosition(this.relativePositionOnArrow);
  }


  /*=============
   * Private
   * ===========*/
  private ArrowNode arrow;
  private double relativePositionOnArrow;

  private BarnacleListener listener;
}
