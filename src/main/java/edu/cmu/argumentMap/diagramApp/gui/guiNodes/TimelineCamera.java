package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.umd.cs.piccolo.PCamera;

/**
 * TimelineView creates one of these as its lens camera.
 */
public class TimelineCamera extends PCamera {
	// just required to distinguish between other types of PCameras -- the
	// functionality is fully inherited from PCamera
}
