/*
 * Records a box's position, width and optional height before and after an edit. Either set is
 * applied to the BoxNode3 found by id, and the canvas is then repainted. doIt applies the new
 * bounds and then adds the command to the history, and unDo applies the old bounds.
 */
package edu.cmu.argumentMap.diagramApp.gui.commands;

import edu.cmu.argumentMap.command.Command;
import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.BoxNode3;
import edu.cmu.argumentMap.util.UniqueId;

public class EditBoxBoundsCommand implements Command
{

	/**
	 * x, y and width are primitives boxed here, while the heights are Double so that a caller can
	 * pass null to leave the height untouched. For example, with oldHeight null and newHeight 40,
	 * reDo sets the height to 40 and unDo leaves it at 40.
	 */
	public static EditBoxBoundsCommand editBounds(Canvas canvas,
			CommandHistory history, UniqueId id, double oldX, double oldY,
			double oldWidth, Double oldHeight, double newX, double newY,
			double newWidth, Double newHeight)
	{
		return new EditBoxBoundsCommand(canvas, history, id, new Double(oldX),
				new Double(oldY), new Double(oldWidth), oldHeight, new Double(
						newX), new Double(newY), new Double(newWidth),
						newHeight);
	}

	public String toString()
	{
		return "Edited box bounds";
	}

	public void doIt()
	{
		reDo();
		history.add(this);
	}

	public void reDo()
	{
		// The box is looked up by id on each call; the cast requires that node to be a BoxNode3.
		BoxNode3 rn = (BoxNode3) canvas.getNode(getId());
		editBounds(rn, getNewX(), getNewY(), getNewWidth(), getNewHeight());
	}

	public void unDo()
	{
		BoxNode3 rn = (BoxNode3) canvas.getNode(getId());
		editBounds(rn, getOldX(), getOldY(), getOldWidth(), getOldHeight());
	}

	public UniqueId getId()
	{
		return id;
	}

	public Double getOldX()
	{
		return oldX;
	}

	public Double getOldY()
	{
		return oldY;
	}

	public Double getOldWidth()
	{
		return oldWidth;
	}

	public Double getNewX()
	{
		return newX;
	}

	public Double getNewY()
	{
		return newY;
	}

	/**
	 * Replaces the y that later reDo calls apply, while unDo still restores the original oldY.
	 */
	public void setNewY(Double newY)
	{
		this.newY = newY;
	}

	public Double getNewWidth()
	{
		return newWidth;
	}

	public Double getOldHeight()
	{
		return oldHeight;
	}

	public Double getNewHeight()
	{
		return newHeight;
	}

	private EditBoxBoundsCommand(Canvas canvas, CommandHistory history,
			UniqueId id, Double oldX, Double oldY, Double oldWidth,
			Double oldHeight, Double newX, Double newY, Double newWidth,
			Double newHeight)
	{
		this.canvas = canvas;
		this.history = history;
		this.id = id;
		this.oldX = oldX;
		this.oldY = oldY;
		this.oldWidth = oldWidth;
		this.oldHeight = oldHeight;
		this.newX = newX;
		this.newY = newY;
		this.newWidth = newWidth;
		this.newHeight = newHeight;
	}

	/**
	 * x, y and width are unboxed on the way in, so a null value among them would throw
	 * NullPointerException before any change is made.
	 */
	private void editBounds(BoxNode3 rn, double x, double y, double width,
			Double height)
	{
		rn.setOffset(x, y);
		rn.setWidth(width);
		if (height != null)
			rn.setHeight(height);

		// Repaints once, after offset, width and height have all been set.
		canvas.repaint();
	}

	private Canvas canvas;
	private CommandHistory history;
	private UniqueId id;
	private Double oldX;
	private Double oldY;
	private Double oldWidth;
	private Double oldHeight;
	private Double newX;
	private Double newY;
	private Double newWidth;
	private Double newHeight;
}
