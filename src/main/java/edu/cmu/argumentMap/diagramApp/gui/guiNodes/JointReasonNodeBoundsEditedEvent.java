package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeEvent;

/**
 * Indicates that a joint reason node was dragged from one position to another.
 */
public class JointReasonNodeBoundsEditedEvent implements CanvasNodeEvent {

	private JointReasonNode jointReasonNode;

	private double startX;

	private double startY;

	private double endX;

	private double endY;

	/**
	 * Construct a JointReasonNodeBoundsEditedEvent.
	 *
	 * @param jointReasonNode the node.
	 * @param startX the starting x.
	 * @param startY the starting y.
	 * @param endX the ending x.
	 * @param endY the ending y.
	 */
	public JointReasonNodeBoundsEditedEvent(JointReasonNode jointReasonNode, double startX,
			double startY, double endX, double endY) {
		this.jointReasonNode = jointReasonNode;
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
	}

	public JointReasonNode getJointReasonNode() {
		return jointReasonNode;
	}

	public double getStartX() {
		return startX;
	}

	public double getStartY() {
		return startY;
	}

	public double getEndX() {
		return endX;
	}

	public double getEndY() {
		return endY;
	}
}
