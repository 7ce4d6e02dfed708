package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

/**
 * Implemented by objects that need to learn when a Timeline node is added.
 */
public interface TimelineListener {

	/**
	 * called when a timeline node has been added
	 * 
	 * @param timeline
	 *            - the timeline that was added
	 */
	public void timelineNodeAdded(Timeline timeline);
}
