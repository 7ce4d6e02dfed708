/*
 * Records x, y and width when a move starts, then answers once whether any of the three changed;
 * every answer clears the started flag.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

public final class MoveTracker {

	private boolean iHaveMoved = false;
	private double startX;
	private double startY;
	private double startWidth;

	public MoveTracker() {}

	public void startMove(double x, double y, double width) {
		startX = x;
		startY = y;
		startWidth = width;
		iHaveMoved = true;
	}

	public boolean haveIMoved(double x, double y, double width) {
		if (!iHaveMoved) {
			iHaveMoved = false;
			return false;
		}
		// Exact double comparison: any change, however small, counts as a move.
		if (startX == x && startY == y && startWidth == width) {
			iHaveMoved = false;
			return false;
		}
		iHaveMoved = false;
		return true;
	}

	public double getStartX() { return startX; }
	public double getStartY() { return startY; }
	public double getStartWidth() { return startWidth; }
}
