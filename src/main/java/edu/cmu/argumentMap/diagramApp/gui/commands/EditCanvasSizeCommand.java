/*
 * Sets how many pages the canvas spans along one axis, chosen by the orientation, and restores the
 * earlier count on undo. doIt applies the new count through reDo and then adds the command to the
 * history.
 */
package edu.cmu.argumentMap.diagramApp.gui.commands;

import edu.cmu.argumentMap.command.Command;
import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;

public class EditCanvasSizeCommand implements Command
{
	public enum Orientation
	{
		VERTICAL, HORIZONTAL
	}

	public static EditCanvasSizeCommand getInstance(Canvas canvas,
			CommandHistory history, Orientation o, int numPages, int oldNumPages)
	{
		return new EditCanvasSizeCommand(canvas, history, o, numPages,
				oldNumPages);
	}

	public String toString()
	{
		return "Edited cavnas size";
	}

	public Orientation getOrientation()
	{
		return orientation;
	}
	
	public int getNumPages()
	{
		return numPages;
	}
	
	public int getOldNumPages()
	{
		return oldNumPages;
	}

	public void doIt()
	{
		reDo();
		history.add(this);
	}

	public void unDo()
	{
		if (orientation == Orientation.HORIZONTAL)
			canvas.setHorizontalPages(oldNumPages);
		else if (orientation == Orientation.VERTICAL)
			canvas.setVerticalPages(oldNumPages);
	}

	public void reDo()
	{
		if (orientation == Orientation.HORIZONTAL)
		{
			// reDo reads the current count before changing it, so the oldNumPages given at
			// construction is overwritten. For example, if the canvas has 3 horizontal pages and
			// the command has numPages 5 and oldNumPages 2, doIt records 3 and sets 5, and unDo
			// then sets 3.
			oldNumPages = canvas.getNumHorizontalPages();
			canvas.setHorizontalPages(numPages);
		} 
		else if (orientation == Orientation.VERTICAL)
		{
			oldNumPages = canvas.getNumVerticalPages();
			canvas.setVerticalPages(numPages);
		}
	}
	
	private EditCanvasSizeCommand(Canvas canvas, CommandHistory history,
			Orientation o, int numPages, int oldNumPages)
	{
		this.canvas = canvas;
		this.history = history;
		this.orientation = o;
		this.numPages = numPages;
		this.oldNumPages = oldNumPages;
	}

	private Canvas canvas;
	private CommandHistory history;
	private Orientation orientation;
	private int numPages;
	/**
	 * Overwritten by each reDo with the count the canvas had just before the change.
	 */
	private int oldNumPages;
}
