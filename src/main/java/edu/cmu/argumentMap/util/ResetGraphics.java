package edu.cmu.argumentMap.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

/**
 * The goal of this class is to store the state of the Graphics2D without 
 * cloning the current object. This class manages a frequent 
 * pattern of saving the state of the graphics object to restore it later.
 *
 */
public class ResetGraphics {
	
	private Stroke stroke;
	private Color color;
	private Shape clip;
	private AffineTransform transform;
	
	/**
	 * Snapshot taken now; reset() restores it and can be called repeatedly.
	 */
	public ResetGraphics(Graphics2D g2) {
		stroke = g2.getStroke();
		// The color is copied into a new object instead of keeping the original reference
		color = new Color(g2.getColor().getRed(), g2.getColor().getGreen(), g2.getColor().getBlue(),
				g2.getColor().getAlpha());
		clip = g2.getClip();
		transform = g2.getTransform();
	}
	
	public void reset(Graphics2D g2) {
		g2.setStroke(stroke);
		g2.setColor(color);
		// A null clip saved from an unclipped context clears the clip again.
		g2.setClip(clip);
		g2.setTransform(transform);
	}

}
