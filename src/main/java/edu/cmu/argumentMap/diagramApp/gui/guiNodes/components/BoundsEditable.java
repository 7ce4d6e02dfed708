package edu.cmu.argumentMap.diagramApp.gui.guiNodes.components;

import edu.umd.cs.piccolo.util.PBounds;

/** An object that can be edited & whose bounds updated. */
public interface BoundsEditable {
	/** Get the client's bounds */
	PBounds getGlobalBounds();
}
