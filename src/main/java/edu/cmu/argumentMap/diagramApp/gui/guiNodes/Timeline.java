/*
 * Abstract canvas node for a timeline, declaring its anchor point, its color and hooks to select
 * it alone or alongside others.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.diagramApp.gui.types.PCanvasNode;

import java.awt.Color;
import java.awt.geom.Point2D;

public abstract class Timeline extends PCanvasNode {

	public abstract Point2D getAnchorForTimeline();
	public abstract Color getTimelineColor();
	public abstract void selectMeOnly();
	public abstract void selectMeToo();
}
