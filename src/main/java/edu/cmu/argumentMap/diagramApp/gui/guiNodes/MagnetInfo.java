/*
 * Holds a copy of a magnet's id and spot so magnet structure can be rebuilt later; getNew maps a
 * list of magnets to one info each, in order.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.util.UniqueId;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Typically transient, used to cut and paste magnet structure.
 */
public class MagnetInfo {

  private UniqueId id;
  private Point2D spotOnParent;

  public static List<MagnetInfo> getNew(List<Magnet> magnets) {
    List<MagnetInfo> infos = new ArrayList<MagnetInfo>();
    for (Magnet m : magnets) infos.add(new MagnetInfo(m));
    return infos;
  }

  public MagnetInfo(Magnet m) {
    this(m.getId(), m.getSpotOnParent());
  }
  public MagnetInfo(UniqueId id, Point2D spot) {
    this.id = UniqueId.newId(id);
    // Copies the point, so later changes to the magnet's spot do not reach this info.
    spotOnParent = new Point2D.Double(spot.getX(), spot.getY());
  }

  public UniqueId getId() { return id; }
  public Point2D getSpotOnParent() { return spotOnParent; }

}
