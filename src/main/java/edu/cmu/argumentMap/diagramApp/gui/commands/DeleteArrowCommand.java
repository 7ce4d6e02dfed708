/*
 * Undoable command that removes one arrow and keeps enough to rebuild it. reDo records the arrow's
 * logic and its label text, position and width. It records each end as a target node's id, or as a
 * point when the end is one, then dissolves the arrow. unDo rebuilds an arrow with the same id
 * from that snapshot through the factory and adds it back as a canvas node and source. Box and
 * joint reason deletes use forArrowsOn to remove attached arrows along with the node.
 */
package edu.cmu.argumentMap.diagramApp.gui.commands;

import edu.cmu.argumentMap.command.Command;
import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowNodeFactory;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.LogosStyledDoc;
import edu.cmu.argumentMap.diagramApp.gui.logic.ArrowLogic;
import edu.cmu.argumentMap.diagramApp.gui.types.ArrowTargetNode;
import edu.cmu.argumentMap.diagramApp.gui.types.DiagramNode;
import edu.cmu.argumentMap.util.UniqueId;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

public class DeleteArrowCommand implements Command{
	private static final String MY_NAME = "Delete arrow";
	
	private Canvas canvas;
	private UniqueId id;
	private CommandHistory history;
	
	private ArrowLogic logic;
	private UniqueId fromId;
	private UniqueId toId;
	/**
	 * Set when an end is a Point2D rather than a target node.
	 */
	private Point2D fromPoint;
	private Point2D toPoint;
	private LogosStyledDoc labelText;
	private Double labelPosition;
	private Double labelWidth;
	
	public static DeleteArrowCommand getInstance( 
			Canvas map, CommandHistory history, UniqueId nodeId){
		return new DeleteArrowCommand(map, history, nodeId);
	}
	
	public String toString() {return MY_NAME;}
	
	public void doIt() {			
		reDo();
		history.add(this);
	}
	/**
	 * The snapshot is taken again on each run, so the rebuilt arrow matches its state at the
	 * moment of deletion.
	 */
	public void reDo() {
		ArrowNode node = (ArrowNode)canvas.getNode(getId());		
		logic = node.getLogic();
		Object f = node.getFrom();
		if (f instanceof ArrowTargetNode){
			this.fromId = ((ArrowTargetNode)f).getId();
		} else if (f instanceof Point2D) {
			this.fromPoint = ((Point2D)f);
		}
		Object t = node.getTo();
		if (t instanceof ArrowTargetNode){
			this.toId = ((ArrowTargetNode)t).getId();
		} else if (t instanceof Point2D) {
			this.toPoint = ((Point2D)t);
		}
		labelText = node.getLabelText();
		labelPosition = node.getLabelPosition();
		labelWidth = node.getLabelWidth();
		node.dissolve();
	}
	public void unDo() {
		Object f, t;
		// An attached end is looked up again by id, so its target must already be back on the
		// canvas. The node deletes restore their node before calling this.
		if (fromId != null) f = canvas.getNode(fromId);
		else f = fromPoint;
		if (toId != null) t = canvas.getNode(toId);
		else t = toPoint;
		ArrowNode an = ArrowNodeFactory.getInstanceFromXml(getId(), f, t, logic, labelText, labelPosition, labelWidth);
		canvas.addCanvasNode(an);
		canvas.addSource(an);
	}
	
	/**
	 * One command for each arrow with an end on the node or on one of its magnets. A node's delete
	 * runs them before it and undoes them after it, so undo brings the node's arrows back.
	 */
	static List<DeleteArrowCommand> forArrowsOn(Canvas canvas, CommandHistory history, DiagramNode node){
		List<DeleteArrowCommand> cmds = new ArrayList<DeleteArrowCommand>();
		for (DiagramNode dn : canvas.getAllDiagramNodes()){
			if (dn instanceof ArrowNode){
				ArrowNode a = (ArrowNode)dn;
				// Each end's parent target is compared with the node by identity; a null end is
				// skipped.
				if ((a.getFromNode() != null && a.getFromNode().getParentTarget() == node)
						|| (a.getToNode() != null && a.getToNode().getParentTarget() == node)){
					cmds.add(getInstance(canvas, history, a.getId()));
				}
			}
		}
		return cmds;
	}
	
	private DeleteArrowCommand(Canvas canvas, CommandHistory history, UniqueId id){
		this.canvas = canvas;
		this.history = history;
		this.id = id;
	}
	
	public UniqueId getId() {return id;}
}
