package edu.cmu.argumentMap.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URL;

/**
 * Loads images that sit beside the classes that show them.
 */
public class ImageUtils {

	/**
	 * The image of the given name, resolved relative to relativeTo's class (or to relativeTo
	 * itself when it is a class). A name with no such resource, such as a user without a
	 * picture, gives an empty image, so callers can always wrap the result in an ImageIcon.
	 */
	public static Image getImage(Object relativeTo, String name) {
		Class<?> c = relativeTo instanceof Class ? (Class<?>) relativeTo : relativeTo.getClass();
		URL url = c.getResource(name);
		if (url == null) {
			return new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		}
		return Toolkit.getDefaultToolkit().getImage(url);
	}
}
