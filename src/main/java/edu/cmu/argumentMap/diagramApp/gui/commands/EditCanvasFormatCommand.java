/*
 * Switches the canvas page format between two PageFormat snapshots for undo and redo. Both formats
 * are cloned in the constructor and again in the getters, so changes through the caller's
 * references or the returned objects do not reach the stored formats.
 */
package edu.cmu.argumentMap.diagramApp.gui.commands;

import edu.cmu.argumentMap.command.Command;
import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;

import java.awt.print.PageFormat;

public class EditCanvasFormatCommand implements Command
{
	public static EditCanvasFormatCommand getInstance(Canvas canvas,
			CommandHistory history, PageFormat newFormat, PageFormat oldFormat)
	{
		return new EditCanvasFormatCommand(canvas, history, newFormat,
				oldFormat);
	}

	public String toString()
	{
		return "Edited page format";
	}

	public PageFormat getNewFormat()
	{
		return (PageFormat) newFormat.clone();
	}

	public PageFormat getOldFormat()
	{
		return (PageFormat) oldFormat.clone();
	}

	public void doIt()
	{
		reDo();
		history.add(this);
	}

	public void unDo()
	{
		// The stored format itself, not a clone, is passed to the canvas.
		canvas.setPageFormat(oldFormat);
	}

	public void reDo()
	{
		canvas.setPageFormat(newFormat);
	}
	
	private EditCanvasFormatCommand(Canvas canvas, CommandHistory history,
			PageFormat newFormat, PageFormat oldFormat)
	{
		this.canvas = canvas;
		this.history = history;
		// Cloning here dereferences the arguments, so a null format throws NullPointerException at
		// construction.
		this.newFormat = (PageFormat) newFormat.clone();
		this.oldFormat = (PageFormat) oldFormat.clone();
	}

	private Canvas canvas;
	private CommandHistory history;
	private PageFormat newFormat;
	private PageFormat oldFormat;
}
