/*
 * Swaps a node's styled text between the old and new documents to undo or redo a text edit. The
 * node is found by id and used only through TextEditable, so any node kind with that interface can
 * be edited. The two RTF getters convert the stored documents with TextUtil.docToText each time
 * they are called.
 */
package edu.cmu.argumentMap.diagramApp.gui.commands;

import edu.cmu.argumentMap.command.Command;
import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.LogosStyledDoc;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.TextUtil;
import edu.cmu.argumentMap.diagramApp.gui.types.TextEditable;
import edu.cmu.argumentMap.util.UniqueId;

import javax.swing.text.StyledDocument;

public class EditBoxTextCommand implements Command
{

	public static EditBoxTextCommand editText(Canvas canvas,
			CommandHistory history, UniqueId id, LogosStyledDoc oldText,
			LogosStyledDoc newText)
	{
		return new EditBoxTextCommand(canvas, history, id, oldText, newText);
	}

	public String toString()
	{
		return "Edited box text";
	}

	public void doIt()
	{
		reDo();
		history.add(this);
	}

	public void reDo()
	{
		// The cast requires the node with this id to implement TextEditable.
		TextEditable rn = (TextEditable) canvas.getNode(getId());
		editText(rn, newRichText);
	}

	public void unDo()
	{
		TextEditable rn = (TextEditable) canvas.getNode(getId());
		editText(rn, oldRichText);
	}

	public UniqueId getId()
	{
		return id;
	}

	/**
	 * Returns the stored document itself, typed as StyledDocument rather than as a copy.
	 */
	public StyledDocument getOldRichText()
	{
		return oldRichText;
	}

	public StyledDocument getNewRichText()
	{
		return newRichText;
	}

	public String getOldTextAsRTF()
	{
		return TextUtil.docToText(oldRichText);
	}

	public String getNewTextAsRTF()
	{
		return TextUtil.docToText(newRichText);
	}

	private EditBoxTextCommand(Canvas canvas, CommandHistory history,
			UniqueId id, LogosStyledDoc oldText, LogosStyledDoc newText)
	{
		this.canvas = canvas;
		this.history = history;
		this.id = id;
		this.newRichText = newText;
		this.oldRichText = oldText;
	}

	private void editText(TextEditable rn, LogosStyledDoc richText)
	{
		// A null document skips the update, so a command built with null old text makes unDo leave
		// the current text in place.
		if(richText != null )
			rn.setTextViaCommand(richText);
	}

	private Canvas canvas;
	private CommandHistory history;
	private UniqueId id;
	private LogosStyledDoc oldRichText;
	private LogosStyledDoc newRichText;
}
