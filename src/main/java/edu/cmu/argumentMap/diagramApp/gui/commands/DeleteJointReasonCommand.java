/*
 * Undoable break-up of a joint reason node along with any arrows attached to it. reDo caches the
 * member reason ids, deletes the attached arrows and breaks the node apart. unDo rebuilds the node
 * from those members under the same id, then restores the arrows.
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

public final class DeleteJointReasonCommand implements Command {
	private static final String MY_NAME = "Break Joint Reason Command";
	
	private Canvas canvas;
	private CommandHistory history;
	private UniqueId id;
	private JointReasonNode jointReasonNode;
	private List<UniqueId> reasonIds; //cached for undo.
	private List<DeleteArrowCommand> arrowDeletes;
	
	public static DeleteJointReasonCommand getInstance(
			Canvas canvas, CommandHistory history, UniqueId id){
		return new DeleteJointReasonCommand(canvas, history, id);
	}

	public String toString() {return MY_NAME;}

	public void doIt() {
		reDo();
		history.add(this);
	}
	public void reDo() {
		jointReasonNode = (JointReasonNode) canvas.getNode(getId());
		// Member ids are cached because unDo needs them to rebuild the node after breakApart.
		reasonIds = jointReasonNode.getReasonNodeIds();
		arrowDeletes = DeleteArrowCommand.forArrowsOn(canvas, history, jointReasonNode);
		for (DeleteArrowCommand d : arrowDeletes) d.reDo();
		jointReasonNode.breakApart();
	}
	public void unDo() {
		List<Box> rns = new ArrayList<Box>();
		for (UniqueId i : reasonIds){
			rns.add((Box)canvas.getNode(i));
		}
		JointReasonNode jrn = new JointReasonNode(getId(), rns);
		// Keeps the rebuilt node's id, so a following redo looks up the new node.
		this.id = jrn.getId();
		canvas.addCanvasNode(jrn);
		// Arrows come back last, once the node they attach to is on the canvas again.
		for (DeleteArrowCommand d : arrowDeletes) d.unDo();
	}
	
	private DeleteJointReasonCommand(Canvas canvas, CommandHistory history, UniqueId id){
		this.canvas = canvas;
		this.history = history;
		this.id = id;
	}

	
	public UniqueId getId() {return id;}
}
