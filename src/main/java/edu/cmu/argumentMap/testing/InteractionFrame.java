package edu.cmu.argumentMap.testing;

import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.nodes.PPath;

import javax.swing.JFrame;

/**
 * A frame holding a Piccolo canvas with one rectangle, to try panning (left drag) and
 * zooming (right drag) by hand.
 */
public class InteractionFrame extends JFrame {

	public InteractionFrame() {
		super("Interaction");
		PCanvas canvas = new PCanvas();
		canvas.getLayer().addChild(PPath.createRectangle(50, 50, 100, 80));
		getContentPane().add(canvas);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(400, 300);
		setVisible(true);
	}
}
