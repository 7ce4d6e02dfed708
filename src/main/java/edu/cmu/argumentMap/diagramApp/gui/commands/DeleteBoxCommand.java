/*
 * Undoable delete of a box node together with the arrows attached to it.
 */
package edu.cmu.argumentMap.diagramApp.gui.commands;

import edu.cmu.argumentMap.command.Command;
import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.types.PBoxNode;
import edu.cmu.argumentMap.util.UniqueId;

import java.util.List;

public class DeleteBoxCommand implements Command {
	private Canvas canvas;
	private CommandHistory history;
	
	private UniqueId id;
	/**
	 * The removed node itself, kept so unDo re-adds the same object.
	 */
	private PBoxNode node;
	private List<DeleteArrowCommand> arrowDeletes;
		
	public static DeleteBoxCommand getInstance( 
			Canvas map, CommandHistory history, UniqueId nodeId){
		return new DeleteBoxCommand(map, history, nodeId);
	}
	
	public String toString() {return "Delete reason";}
	
	public void doIt() {
		reDo();
		history.add(this);
	}
	public void reDo() {
		this.node = (PBoxNode)canvas.getNode(getId());
		// Arrows are found and removed before the node dissolves, while their ends still lead to
		// it.
		arrowDeletes = DeleteArrowCommand.forArrowsOn(canvas, history, node);
		for (DeleteArrowCommand d : arrowDeletes) d.reDo();
		node.dissolve();
	}
	public void unDo() {
		// The node is put back before the arrows, since each arrow's unDo looks up its ends on the
		// canvas by id.
		canvas.addCanvasNode(node);
		for (DeleteArrowCommand d : arrowDeletes) d.unDo();
	}
	
	private DeleteBoxCommand(Canvas canvas, CommandHistory history, UniqueId id){
		this.canvas = canvas;
		this.history = history;
		this.id = id;
	}
	
	public UniqueId getId() {return id;}
}
