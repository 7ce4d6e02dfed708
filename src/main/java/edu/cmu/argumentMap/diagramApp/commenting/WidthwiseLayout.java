package edu.cmu.argumentMap.diagramApp.commenting;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible children of a container top to bottom, each as wide as the container
 * and as tall as it prefers.
 */
public class WidthwiseLayout implements LayoutManager {

	private Container target;

	public WidthwiseLayout(Container target) {
		this.target = target;
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	/**
	 * As wide as the container (or its widest child while it has no width yet), as tall as the
	 * visible children together.
	 */
	public Dimension preferredLayoutSize(Container parent) {
		Insets insets = parent.getInsets();
		int width = 0;
		int height = insets.top + insets.bottom;
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				width = Math.max(width, c.getPreferredSize().width);
				height += c.getPreferredSize().height;
			}
		}
		if (target.getWidth() > 0) {
			width = target.getWidth() - insets.left - insets.right;
		}
		return new Dimension(width + insets.left + insets.right, height);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		int width = parent.getWidth() - insets.left - insets.right;
		int y = insets.top;
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				int height = c.getPreferredSize().height;
				c.setBounds(insets.left, y, width, height);
				y += height;
			}
		}
	}
}
