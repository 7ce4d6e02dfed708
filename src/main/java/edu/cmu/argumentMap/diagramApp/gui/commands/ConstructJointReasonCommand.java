/*
 * Undoable command that groups existing boxes, given by id, into one joint reason node on the
 * canvas. reDo looks up each id, builds the node with the cached id and adds it. unDo finds the
 * node by that id and breaks it apart.
 */
package edu.cmu.argumentMap.diagramApp.gui.commands;

import edu.cmu.argumentMap.command.Command;
import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.JointReasonNode;
import edu.cmu.argumentMap.diagramApp.gui.logic.Box;
import edu.cmu.argumentMap.util.UniqueId;

import java.util.ArrayList;
import java.util.List;

public final class ConstructJointReasonCommand implements Command {
	private static final String MY_NAME = "Construct Joint reason";
	
	private Canvas canvas;
	private CommandHistory history;
	private List<UniqueId> reasonIds;
	
	/**
	 * Null until the first reDo, which stores the new node's id so unDo can find the node and redo
	 * reuses the id.
	 */
	private UniqueId id; //cache for undo.
	
	public static  ConstructJointReasonCommand getInstance(
			Canvas canvas, CommandHistory history, List<UniqueId> ids){
		return new ConstructJointReasonCommand(canvas, history, ids, null);
	}	
	public static  ConstructJointReasonCommand getInstance(
			Canvas canvas, CommandHistory history, List<UniqueId> reasonIds, UniqueId id){
		return new ConstructJointReasonCommand(canvas, history, reasonIds, id);
	}
	
	public String toString() {return MY_NAME;}
	
	public void doIt(){
		reDo();
		history.add(this);
	}
	
	public void reDo(){
		List<Box> rns = new ArrayList<Box>();
		for (UniqueId id : getReasonIds()){
			// Each id must name a Box on the canvas; the list order is kept when passed to the
			// node.
			Box rn = (Box)canvas.getNode(id);
			rns.add(rn);
		}
		JointReasonNode jrn = new JointReasonNode(getId(), rns);
		this.id = jrn.getId();
		canvas.addCanvasNode(jrn);
	}
	
	public void unDo(){
		JointReasonNode jrn = (JointReasonNode)canvas.getNode(getId());
		jrn.breakApart();
	}

	public List<UniqueId> getReasonIds() {return reasonIds;}
	public UniqueId getId() {return id;}
	
	private ConstructJointReasonCommand(
			Canvas canvas, CommandHistory history, List<UniqueId> reasonIds, UniqueId id
			){
		this.canvas = canvas;
		this.history = history;
		this.reasonIds = reasonIds;
		
		this.id = id;
	}
}
