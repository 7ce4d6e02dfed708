/*
 * Undoable command that creates a box node of a logical type, places it at x, y with the given
 * width and height, and adds it to the canvas. The first reDo fixes the id and the magnet layout
 * by reading them back from the new node. As a result, every later redo rebuilds the same box
 * under the same id. Instances made without an id start in first-time mode, where the new box is
 * opened for editing. Any later run, or one from the id-bearing factory, clears the canvas
 * selection instead.
 */
package edu.cmu.argumentMap.diagramApp.gui.commands;

import edu.cmu.argumentMap.command.Command;
import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.BoxNode3;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.LogosStyledDoc;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.MagnetInfo;
import edu.cmu.argumentMap.diagramApp.gui.logic.Box;
import edu.cmu.argumentMap.diagramApp.gui.logic.LogicalBoxType;
import edu.cmu.argumentMap.diagramApp.gui.types.Magnetized;
import edu.cmu.argumentMap.util.UniqueId;

import java.util.List;

public class AddBoxCommand implements Command {
	private static final String MY_NAME = "Add box";
	
	private UniqueId id;
	private LogicalBoxType type;
	private double x;
	private double y;
	private double width;
	private double height;
	private LogosStyledDoc text;
	
	private Magnetized.MagnetConfiguration magnetConfig;
	private List<MagnetInfo> magnets;
	
	/**
	 * True only until the first reDo; it decides between editing the new box and deselecting
	 * everything.
	 */
	private boolean isFirstTime;
	
	private Canvas canvas;
	private CommandHistory history;
	
	public static AddBoxCommand getInstance(
			Canvas canvas, CommandHistory history, 
			LogicalBoxType type, 
			double x, double y, double width, double height){
		return new AddBoxCommand(canvas, history, type, null, x, y, width, height, null, null, null, true);
	}
	public static AddBoxCommand getInstance(
			Canvas canvas, CommandHistory history, 
			LogicalBoxType type, 
			String text, double x, double y, double width, double height){
		return new AddBoxCommand(canvas, history, type, null, x, y, width, height, text, null, null, true);
	}
	public static AddBoxCommand getInstance(
			Canvas canvas, CommandHistory history, 
			LogicalBoxType type, UniqueId id,
			double x, double y, double width, double height,
			Magnetized.MagnetConfiguration magnetConfig, List<MagnetInfo> magnets){
		return new AddBoxCommand(canvas, history, type, id, x, y, width, height, null, magnetConfig, magnets, false);
	}
	
	public String toString() {return MY_NAME;}
	
	public void doIt(){
		reDo();
		history.add(this);
	}
	
	public void reDo(){
		BoxNode3 boxNode;
		// On a run without an id, the node chooses one and the command keeps it. That way unDo can
		// find the node, and redo recreates it under the same id.
		if (id == null){
			boxNode = BoxNode3.getBoxNode(type);
			this.id = boxNode.getId();
		} else{
			boxNode = BoxNode3.getBoxNode(type, getId());
		}
		if (getText() != null) {
			boxNode.setTextViaCommand(getText());
		} else {
			this.text = getText();
		}
		// If either magnet field is missing, both are taken from the new node, so later redos
		// restore this layout through setMagnets.
		if (magnets == null || magnetConfig == null){
			magnetConfig = boxNode.getMagnetConfig();
			magnets = boxNode.getMagnetInfo();
		} else {
			boxNode.setMagnets(getMagnetConfig(), getMagnets());
		}
		boxNode.translate(x, y);
		boxNode.setWidth(getWidth());
		boxNode.setHeight(getHeight());
		canvas.addCanvasNode(boxNode);
		// The first run puts the box straight into editing; every later run only clears the canvas
		// selection.
		if (isFirstTime){
			boxNode.setEditing();
			isFirstTime = false;
		} else {
			canvas.deselectAll();
		}
	}
	
	public void unDo(){
		Box bn = (Box)canvas.getNode(id);
		bn.dissolve();
	}

	//two states for an add box - can be created with or without magnet info.
	
	public LogicalBoxType getType() {return type;}
	public UniqueId getId() {return id;}
	public double getX() {return x;}
	public double getY() {return y;}
	public double getWidth() {return width;}
	public double getHeight() {return height;}
	public LogosStyledDoc getText() {return text;}
	public Magnetized.MagnetConfiguration getMagnetConfig() {return magnetConfig;}
	public List<MagnetInfo> getMagnets() {return magnets;}
	
	
	private AddBoxCommand(
			Canvas canvas, CommandHistory history,
			LogicalBoxType type, UniqueId id,
			double x, double y, double width, double height,
			String text,
		  Magnetized.MagnetConfiguration magnetConfig, List<MagnetInfo> magnets,
		  boolean isFirstTime
			){
		this.canvas = canvas;
		this.history = history;
		
		this.type = type;
		this.id = id;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		// The string is always wrapped, even when null, so text is non-null and reDo always passes
		// it to setTextViaCommand.
		this.text = new LogosStyledDoc(text);
		
		this.magnetConfig = magnetConfig;
		this.magnets = magnets;
		
		this.isFirstTime = isFirstTime;
	}
}
