package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeEvent;
import edu.cmu.argumentMap.diagramApp.gui.types.PBoxNode;

import java.awt.geom.Rectangle2D;

/**
 * Indicates that a box node's bounds were edited.
 *
 */
public class BoxBoundsEditedEvent implements CanvasNodeEvent {

    /**
     * Records whether the edit had already been completed when the event was made. This class only
     * stores the flag and attaches no behaviour to it.
     */
    private boolean isEditAlreadyFinished;


    /**
     * The box node.
     */
    private PBoxNode boxNode;

    /**
     * The box's start x
     */
    private double startX;

    /**
     * The box's start y.
     */
    private double startY;


    /**
     * The start bounds width.
     */
    private double startWidth;

    /**
     * The start bounds height.
     */
    private double startHeight;

    /**
     * The end x.
     */
    private double endX;

    /**
     * The end y.
     */
    private double endY;

    /**
     * The end bounds width.
     */
    private double endWidth;

    /**
     * The end bounds height.
     */
    private double endHeight;

    /**
     * Construct a BoxBoundsEditedEvent.
     *
     * @param boxNode the node.
     * @param startBounds the starting bounds.
     * @param endBounds the ending bounds.
     * @param isEditAlreadyFinished whether the edit is already finished.
     */
    public BoxBoundsEditedEvent(PBoxNode boxNode, Rectangle2D startBounds,
    		Rectangle2D endBounds, boolean isEditAlreadyFinished) {
        // Splits both rectangles into plain doubles, so later changes to either rectangle do not
        // alter the event. Neither rectangle may be null.
        this(boxNode,
             startBounds.getX(),
             startBounds.getY(),
             startBounds.getWidth(),
             startBounds.getHeight(),
             endBounds.getX(),
             endBounds.getY(),
             endBounds.getWidth(),
             endBounds.getHeight(), isEditAlreadyFinished);
    } // BoxBoundsEditedEvent()

    /**
     * Construct a BoxBoundsEditedEvent.
     *
     * @param boxNode the node whose bounds were edited.
     * @param startX the starting X
     * @param startY the starting Y
     * @param startWidth the starting width
     * @param startHeight the starting height
     * @param endX the ending X
     * @param endY the ending Y
     * @param endWidth the ending Width
     * @param endHeight the ending height
     * @param isEditAlreadyFinished whether the edit is already finished.
     */
    public BoxBoundsEditedEvent(PBoxNode boxNode,
                                double startX,
                                double startY,
                                double startWidth,
                                double startHeight,
                                double endX,
                                double endY,
                                double endWidth,
                                double endHeight, boolean isEditAlreadyFinished) {
        // Every field is set through its public setter, so a subclass overriding one would run
        // during construction. No value is checked: widths and heights may be zero or negative,
        // and start may equal end.
        setReasonNode(boxNode);
        setStartX(startX);
        setStartY(startY);
        setStartWidth(startWidth);
        setStartHeight(startHeight);
        setEndX(endX);
        setEndY(endY);
        setEndWidth(endWidth);
        setEndHeight(endHeight);
        setEditAlreadyFinished(isEditAlreadyFinished);
    } // BoxBoundsEditedEvent()

    /**
     * Get the box node.
     *
     * @return the node.
     */
    public PBoxNode getReasonNode() {
        // Despite the name, this returns whatever PBoxNode was given, which may be null.
        return boxNode;
    } // getReasonNode()

    /**
     * Set the box node.
     *
     * @param boxNode the node.
     */
    public void setReasonNode(PBoxNode boxNode) {
        // Any PBoxNode is accepted, not only reason nodes.
        this.boxNode = boxNode;
    } // setReasonNode()

    /**
     * Get the starting x.
     *
     * @return the starting x.
     */
    public double getStartX() {
        return startX;
    } // getStartX

    /**
     * Set the starting x.
     *
     * @param startX the starting x.
     */
    public void setStartX(double startX) {
        // All setters are public, so the recorded bounds can be changed after the event is
        // created, and every holder of the event sees the change.
        this.startX = startX;
    } // setStartX()

    /**
     * Get the starting y.
     *
     * @return the starting y.
     */
    public double getStartY() {
        return startY;
    } // getStartY()

    /**
     * Set the starting y.
     *
     * @param startY the starting y.
     */
    public void setStartY(double startY) {
        this.startY = startY;
    } // setStartY()

    /**
     * Get the starting width.
     *
     * @return the starting width.
     */
    public double getStartWidth() {
        return startWidth;
    } // getStartWidth()

    /**
     * Get the starting height.
     *
     * @return the starting height.
     */
    public double getStartHeight() {
        return startHeight;
    } // getStartHeight()

    /**
     * Set the starting width.
     *
     * @param startWidth the starting width.
     */
    public void setStartWidth(double startWidth) {
        this.startWidth = startWidth;
    } // setStartWidth()

    /**
     * Set the starting height.
     *
     * @param startHeight the starting height.
     */
    public void setStartHeight(double startHeight) {
        this.startHeight = startHeight;
    } // setStartHeight()

    /**
     * Get the ending x.
     *
     * @return the ending x.
     */
    public double getEndX() {
        return endX;
    } // getEndX()

    /**
     * Set the ending x.
     *
     * @param endX the ending x.
     */
    public void setEndX(double endX) {
        this.endX = endX;
    } // setEndX()

    /**
     * Get the ending y.
     *
     * @return the ending y.
     */
    public double getEndY() {
        return endY;
    } // getEndY()

    /**
     * Set the ending y.
     *
     * @param endY the ending y.
     */
    public void setEndY(double endY) {
        this.endY = endY;
    } // setEndY()

    /**
     * Get the ending bounds width.
     *
     * @return the ending width.
     */
    public double getEndWidth() {
        return endWidth;
    } // getEndWidth()

    /**
     * Get the ending bounds height.
     *
     * @return the ending height.
     */
    public double getEndHeight() {
        return endHeight;
    } // getEndHeight()

    /**
     * Set the ending width.
     *
     * @param endWidth the ending width.
     */
    public void setEndWidth(double endWidth) {
        this.endWidth = endWidth;
    } // setEndWidth()

    /**
     * Set the ending bounds height.
     *
     * @param endHeight the ending height.
     */
    public void setEndHeight(double endHeight) {
        this.endHeight = endHeight;
    } // setEndHeight()

    /**
     * Give the event type.
     *
     * @return the event type.
     */
    @Override
    public String toString() {
        return "BoxBoudnsEditedEvent";
    } // toString()

	public boolean isEditAlreadyFinished() {
		return isEditAlreadyFinished;
	}

	/**
	 * The flag can also be changed after construction, not only through the constructor.
	 */
	public void setEditAlreadyFinished(boolean isEditAlreadyFinished) {
		this.isEditAlreadyFinished = isEditAlreadyFinished;
	}
} // class BoxBoundsEditedEvent
