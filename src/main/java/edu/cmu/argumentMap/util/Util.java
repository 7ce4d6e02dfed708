package edu.cmu.argumentMap.util;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.arrowShapes.Polar;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;

/**
 * Small drawing helpers shared by the canvas nodes.
 */
public class Util {

	/**
	 * Turns antialiasing of shapes and text on.
	 */
	public static void antialiasOn(Graphics2D g2) {
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	}

	/**
	 * Turns antialiasing of shapes and text off.
	 */
	public static void antialiasOff(Graphics2D g2) {
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
	}

	/**
	 * The angle of the line from P1 to P2, in radians, growing counterclockwise on screen.
	 * @see Polar#calcLineAngle(java.awt.geom.Point2D, java.awt.geom.Point2D)
	 */
	public static double getAngle(Line2D line) {
		return Polar.calcLineAngle(line.getP1(), line.getP2());
	}
}
