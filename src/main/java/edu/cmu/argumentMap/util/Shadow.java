package edu.cmu.argumentMap.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;

/**
 * Makes soft drop shadows. The shadow of a w x h image is (w + size) x (h + size): the shape,
 * moved down and right and blurred, in the shadow colour at the given opacity.
 */
public class Shadow {

	private int size;
	private Color color;
	private float opacity;

	public Shadow(int size, Color color, float opacity) {
		this.size = size;
		this.color = color;
		this.opacity = opacity;
	}

	/**
	 * The extra width and height the shadow adds to the shape.
	 */
	public int getSize() {
		return size;
	}

	/**
	 * The drop shadow of the image's non-white pixels, to be drawn at (0,0) under the shape.
	 */
	public BufferedImage createDropShadow(BufferedImage image) {
		int w = image.getWidth() + size * 2;
		int h = image.getHeight() + size * 2;
		BufferedImage mask = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		int alpha = Math.round(opacity * 255) << 24;
		int rgb = color.getRGB() & 0xFFFFFF;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				if ((image.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF) {
					mask.setRGB(x + size, y + size, alpha | rgb);
				}
			}
		}
		// A box blur as wide as the shadow softens its edges.
		int k = size * 2 + 1;
		float[] weights = new float[k * k];
		java.util.Arrays.fill(weights, 1f / (k * k));
		BufferedImage blurred = new ConvolveOp(new Kernel(k, k, weights), ConvolveOp.EDGE_NO_OP, null).filter(mask, null);
		BufferedImage shadow = new BufferedImage(image.getWidth() + size, image.getHeight() + size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = shadow.createGraphics();
		g2.drawImage(blurred, 0, 0, null);
		g2.dispose();
		return shadow;
	}
}
