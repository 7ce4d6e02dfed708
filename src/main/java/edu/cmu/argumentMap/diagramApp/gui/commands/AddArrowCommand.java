/*
 * Undoable command that puts an arrow on the canvas and registers it as a source. It keeps the
 * arrow's id, the ids of its two end boxes and its logic, so it can be made from an existing arrow
 * node or rebuilt from ids alone. doIt runs reDo and then records the command in the history. unDo
 * dissolves the arrow and drops the cached node, so the next reDo builds a new one.
 */
package edu.cmu.argumentMap.diagramApp.gui.commands;

import edu.cmu.argumentMap.command.Command;
import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowNodeFactory;
import edu.cmu.argumentMap.diagramApp.gui.logic.ArrowLogic;
import edu.cmu.argumentMap.diagramApp.gui.logic.Box;
import edu.cmu.argumentMap.diagramApp.gui.logic.LogicalArrowType;
import edu.cmu.argumentMap.util.UniqueId;

public final class AddArrowCommand implements Command {
	private static final String MY_NAME = "Add arrow";
	
	private Canvas canvas;
	private CommandHistory history;
	
	private UniqueId id;
	private UniqueId fromId;
	private UniqueId toId;
	private ArrowLogic logic;
	
	private ArrowNode arrowNode;
	
	public static AddArrowCommand getInstance(
			Canvas canvas, CommandHistory history, ArrowNode arrow){ 
		return new AddArrowCommand(canvas, history, arrow);
	}

	public static AddArrowCommand getInstance(
			Canvas canvas, CommandHistory history, 
			UniqueId id, UniqueId fromId, UniqueId toId, ArrowLogic logic){ 
		return new AddArrowCommand(canvas, history, id, fromId, toId, logic);
	}	
		
	public UniqueId getId() {return id;}
	public UniqueId getFromId() {return fromId;}
	public UniqueId getToId() {return toId;}
	public LogicalArrowType getType() {return logic.getLogicalType();}


	public String toString() {return MY_NAME;}
	public void doIt(){
		reDo();
		history.add(this);
	}
	public void reDo() {
		// With no cached node, both ends are looked up by id and cast to Box, so both ids must
		// name boxes currently on the canvas. The trailing nulls pass no label text, position or
		// width.
		if (arrowNode == null){
			Box fromNode = (Box)canvas.getNode(getFromId());
			Box toNode = (Box)canvas.getNode(getToId());
			arrowNode = ArrowNodeFactory.getInstanceFromXml(getId(), fromNode, toNode, logic, null, null, null);
		}
		canvas.addCanvasNode(arrowNode);
		canvas.addSource(arrowNode);
	}
	public void unDo(){
		ArrowNode an = (ArrowNode)canvas.getNode(getId());
		an.dissolve();
		// Clearing the cache makes the next reDo rebuild from the ids instead of reusing the
		// dissolved node.
		arrowNode = null;
	}

	private AddArrowCommand(Canvas canvas, CommandHistory history, ArrowNode arrow){
		this(canvas, history, 
				arrow.getId(), 
				arrow.getFromNode().getId(),
				arrow.getToNode().getId(),
				arrow.getLogic());
		this.arrowNode = arrow;
	}
	
	
	private AddArrowCommand(
			Canvas canvas, CommandHistory history, 
			UniqueId id, UniqueId fromId, UniqueId toId, ArrowLogic logic
			){ 
		this.canvas = canvas;
		this.history = history;
		
		this.id = id;
		this.fromId = fromId;
		this.toId = toId;
		this.logic = logic;
	}
}
