/*
 * Records an edit to an arrow's label (its styled text, position and width) as pairs of old and
 * new values. Either set is applied to the arrow, found by id, through editArrow. The two
 * factories differ only in the isFirstTime flag. editArrow clears that flag on its first call, and
 * from then on every application deselects the label. Because doIt runs reDo, the first
 * application is normally the doIt itself.
 */
package edu.cmu.argumentMap.diagramApp.gui.commands;

import edu.cmu.argumentMap.command.Command;
import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.LogosStyledDoc;
import edu.cmu.argumentMap.util.UniqueId;

public final class EditArrowLabelCommand implements Command
{

	//the label stays selected on the first edit; every later undo/redo deselects it
	public static EditArrowLabelCommand editLabel(Canvas canvas,
			CommandHistory history, UniqueId id, LogosStyledDoc oldText,
			LogosStyledDoc newText, double oldLabelPos, double newLabelPos, double oldLabelWidth,
			double newLabelWidth)
	{
		// The primitive doubles are autoboxed to Double for the constructor, so the stored
		// positions and widths are never null when built through these factories.
		return new EditArrowLabelCommand(canvas, history, true, id, 
					oldText, newText, oldLabelPos, newLabelPos, oldLabelWidth, newLabelWidth);
	}

	//the label is deselected on every edit, including the first
	public static EditArrowLabelCommand editLabelFromExercise(Canvas canvas,
		CommandHistory history, UniqueId id, LogosStyledDoc oldText,
		LogosStyledDoc newText, double oldLabelPos, double newLabelPos, double oldLabelWidth,
		double newLabelWidth)
{
	return new EditArrowLabelCommand(canvas, history, false, id, 
				oldText, newText, oldLabelPos, newLabelPos, oldLabelWidth, newLabelWidth);
}


	public String toString()
	{
		return "Edited arrow label";
	}

	public UniqueId getArrowId()
	{
		return arrowId;
	}

	/**
	 * Returns the boxed value as stored; unboxing a null here would throw where a caller expects a
	 * double.
	 */
	public Double getOldLabelPosition()
	{
		return oldLabelPosition;
	}
	
	
	public Double getNewLabelPosition()
	{
		return newLabelPosition;
	}

	public Double getOldLabelWidth()
	{
		return oldLabelWidth;
	}

	public Double getNewLabelWidth()
	{
		return newLabelWidth;
	}
	
	public LogosStyledDoc getOldRichText()
	{
		return oldRichText;
	}

	public LogosStyledDoc getNewRichText()
	{
		return newRichText;
	}

	public void doIt()
	{
		reDo();
		history.add(this);
	}

	public void reDo()
	{
		editArrow(getNewRichText(), getNewLabelPosition(), getNewLabelWidth());
	}

	public void unDo()
	{
		editArrow(getOldRichText(), getOldLabelPosition(), getOldLabelWidth());		
	}
	
	/**
	 * Text, position and width are always set before the deselect decision. The flag is changed
	 * here, so a command behaves differently across calls. For example, after editLabel, doIt
	 * keeps the label selected, but a later unDo and then reDo each call setLabelDeselected.
	 */
	private void editArrow(LogosStyledDoc labelRichText, Double pos, 
			Double labelWidth)
	{
		ArrowNode an = (ArrowNode) canvas.getNode(getArrowId());
		// The stored document object itself is handed to the arrow; no copy is made here or in the
		// constructor.
		an.setLabelText(labelRichText);
		an.setLabelPosition(pos);
		an.setLabelWidth(labelWidth);
		if(isFirstTime)
			isFirstTime=false;
		else
			an.setLabelDeselected();
	}


	private EditArrowLabelCommand(Canvas canvas, 
			CommandHistory history, boolean isFirstTime, UniqueId id, LogosStyledDoc oldText,
			LogosStyledDoc newText,  Double oldLabelPos, Double newLabelPos,
			Double oldLabelWidth, Double newLabelWidth)
		{
			this.canvas = canvas;
			this.history = history;
			this.isFirstTime = isFirstTime;
			this.arrowId = id;
			this.newRichText = newText;
			this.oldRichText = oldText;
			this.oldLabelPosition = oldLabelPos;
			this.newLabelPosition = newLabelPos;
			this.oldLabelWidth = oldLabelWidth;
			this.newLabelWidth = newLabelWidth;

		}




	private Canvas canvas;
	private CommandHistory history;
	private UniqueId arrowId;
	/**
	 * True until the first editArrow call, then false for the life of the command.
	 */
	private boolean isFirstTime;
	private Double oldLabelPosition;
	private Double newLabelPosition;
	private Double oldLabelWidth;
	private Double newLabelWidth;
	private LogosStyledDoc oldRichText;
	private LogosStyledDoc newRichText;

}
