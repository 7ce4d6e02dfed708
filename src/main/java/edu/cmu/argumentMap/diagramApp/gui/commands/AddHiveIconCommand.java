/*
 * Undoable command that adds a hive icon to the canvas at x, y and selects it. A first reDo with
 * no id lets the icon pick one and caches it, so redo rebuilds under the same id. unDo dissolves
 * the icon the command holds.
 */
package edu.cmu.argumentMap.diagramApp.gui.commands;

import edu.cmu.argumentMap.command.Command;
import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.HiveIcon;
import edu.cmu.argumentMap.util.UniqueId;

public class AddHiveIconCommand implements Command {
	private static final String MY_NAME = "Add Hive Reference";
	
	private UniqueId id;
	private double x;
	private double y;

	private Canvas canvas;
	private CommandHistory history;
	
	/**
	 * Icon built by the last reDo; unDo dissolves only this instance.
	 */
	private HiveIcon hiveIcon;
	
	public static  AddHiveIconCommand getInstance(
			Canvas canvas, CommandHistory history, double x, double y){
		return new AddHiveIconCommand(canvas, history, null, x, y);
	}
	public static  AddHiveIconCommand getInstance(
			Canvas canvas, CommandHistory history, UniqueId id, double x, double y){
		return new AddHiveIconCommand(canvas, history, id, x, y);
	}

	public UniqueId getId() {return id;}
	public double getX() {return x;}
	public double getY() {return y;}

	public String toString() {return MY_NAME;}
	
	public void doIt() {
		reDo();
		history.add(this);
	}
	public void reDo() {
		if (getId() == null){
			hiveIcon = HiveIcon.newInstance();
			this.id = hiveIcon.getId();
		} else {
			hiveIcon = HiveIcon.newInstance(getId());
		}
		canvas.addCanvasNode(hiveIcon);
		hiveIcon.translate(getX(), getY());
		hiveIcon.setSelected(true, null);
	}
	public void unDo() {
		// The null check lets unDo run when no icon is held. Clearing the field makes a second
		// unDo do nothing.
		if (hiveIcon!= null) hiveIcon.dissolve();
		hiveIcon = null;
	}

	private  AddHiveIconCommand(
			Canvas canvas, CommandHistory history, UniqueId id, double x, double y){
		this.canvas = canvas;
		this.history = history;
		
		this.id = id;
		this.x = x;
		this.y = y;
	}
}
