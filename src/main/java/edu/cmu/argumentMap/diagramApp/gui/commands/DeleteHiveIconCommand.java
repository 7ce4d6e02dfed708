/*
 * Undoable delete of a hive icon. reDo dissolves it and keeps the node, and unDo adds that same
 * node back to the canvas.
 */
package edu.cmu.argumentMap.diagramApp.gui.commands;

import edu.cmu.argumentMap.command.Command;
import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.HiveIcon;
import edu.cmu.argumentMap.util.UniqueId;

public class DeleteHiveIconCommand implements Command {
	private static final String MY_NAME = "Delete hive reference";
	
	private Canvas canvas;
	CommandHistory history;
	
	private UniqueId id;
	/**
	 * Set by each reDo, so unDo needs reDo to have run first.
	 */
	private HiveIcon node;
		
	public static DeleteHiveIconCommand getInstance( 
			Canvas map, CommandHistory history, UniqueId nodeId){
		return new DeleteHiveIconCommand(map, history, nodeId);
	}
	
	public String toString() {return MY_NAME;}
	
	public void doIt() {
		reDo();
		history.add(this);
	}
	public void reDo() {
		// The id must name a HiveIcon on the canvas.
		this.node = (HiveIcon)canvas.getNode(getId());
		node.dissolve();
	}
	public void unDo() {
		canvas.addCanvasNode(node);
	}
	
	private DeleteHiveIconCommand(Canvas canvas, CommandHistory history, UniqueId id){
		this.canvas = canvas;
		this.history = history;
		this.id = id;
	}
	
	public UniqueId getId() {return id;}
}
