/*
 * Turns a diagram's command history and its current canvas into XOM element trees for the 1.4
 * format. renderCommands walks the history and hands each command to renderCommand, which picks a
 * per-type renderer by instanceof checks; macros call back into renderCommand for their nested
 * commands, so macros inside macros nest in the output. renderCanvas builds a canvas element with
 * boxes, arrows and paper children, filling them from the canvas's top diagram nodes. Every method
 * is static and the class has no fields, so calls need no particular order and each returns a new
 * element for the caller to attach.
 */
package edu.cmu.argumentMap.io.v1_4;

import edu.cmu.argumentMap.command.Command;
import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.command.Macro;
import edu.cmu.argumentMap.command.StartCommand;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.commands.AddArrowCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.AddBoxCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.AddHiveIconCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.ConstructJointReasonCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.DeleteArrowCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.DeleteBoxCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.DeleteHiveIconCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.DeleteJointReasonCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.EditArrowCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.EditArrowLabelCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.EditBoxBoundsCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.EditBoxTextCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.MoveBoxCommand;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.BoxNode3;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.JointReasonNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.PaperNode;
import edu.cmu.argumentMap.diagramApp.gui.types.ArrowTargetNode;
import edu.cmu.argumentMap.diagramApp.gui.types.DiagramNode;
import edu.cmu.argumentMap.util.UniqueId;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import nu.xom.Attribute;
import nu.xom.Element;

public class Renderer {
	/**
	 * Builds one "commands" element with one child per history command, in the order getCommands
	 * returns them; unlike renderMacro, this loop does not check renderCommand's result for null.
	 */
	public static Element renderCommands(CommandHistory hist){
		Element cmdElements = new Element("commands");
		for (Command c : hist.getCommands()){
			cmdElements.appendChild(renderCommand(c));
		}
		return cmdElements;
	}
	/**
	 * Children are attached before they are filled, so the output order is always boxes, arrows,
	 * paper, whatever the fill order below.
	 */
	public static Element renderCanvas(Canvas canvas){
		Element canvasElement = new Element("canvas"); 
		Element boxesElement = new Element("boxes"); 
		Element arrowsElement = new Element("arrows"); 
		canvasElement.appendChild(boxesElement);
		canvasElement.appendChild(arrowsElement);
		canvasElement.appendChild(renderPaperNode(canvas.getPaperNode()));
		// Plain boxes are written before joint reasons, and both share the single boxes element;
		// boxes that belong to a joint reason are written inside its jointReason element.
		for (BoxNode3 rn : getAllReasonNodes(canvas)){
			boxesElement.appendChild(renderBoxNode(rn));
		}
		for (JointReasonNode jrn : getAllJointReasons(canvas)){
			boxesElement.appendChild(renderJointReasonNode(jrn));
		}
		for (ArrowNode an : getAllArrowNodes(canvas)){
			arrowsElement.appendChild(renderArrowNode(an));
		}
		return canvasElement;
	}
	/**
	 * The first matching instanceof branch wins, so if one command class extended another, the
	 * subclass check would have to stay above its parent's check.
	 */
	public static Element renderCommand(Command c){
		if (c instanceof StartCommand){
			return renderStartCommand();
		}else if (c instanceof Macro){
			Macro m = (Macro) c;
			return renderMacro(m);
		}else if (c instanceof AddArrowCommand){
			AddArrowCommand a = (AddArrowCommand) c;
			return renderAddArrowCommand(a);
		}else if (c instanceof AddBoxCommand){
			AddBoxCommand a = (AddBoxCommand) c;
			return renderAddBoxCommand(a);
		}else if (c instanceof AddHiveIconCommand){
			AddHiveIconCommand a = (AddHiveIconCommand) c;
			return renderAddHiveIconCommand(a);
		}else if (c instanceof ConstructJointReasonCommand){
			ConstructJointReasonCommand a = (ConstructJointReasonCommand) c;
			return renderConstructJointReasonCommand(a);
		}else if (c instanceof DeleteArrowCommand){
			DeleteArrowCommand a = (DeleteArrowCommand) c;
			return renderDeleteArrowCommand(a);
		}else if (c instanceof DeleteBoxCommand){
			DeleteBoxCommand a = (DeleteBoxCommand) c;
			return renderDeleteBoxCommand(a);
		}else if (c instanceof DeleteHiveIconCommand){
			DeleteHiveIconCommand a = (DeleteHiveIconCommand) c;
			return renderDeleteHiveIconCommand(a);	
		}else if (c instanceof DeleteJointReasonCommand){
			DeleteJointReasonCommand a = (DeleteJointReasonCommand) c;
			return renderDeleteJointReasonCommand(a);
		}else if (c instanceof EditArrowCommand){
			EditArrowCommand a = (EditArrowCommand) c;
			return renderEditArrowCommand(a);
		}else if (c instanceof EditArrowLabelCommand){
			EditArrowLabelCommand a = (EditArrowLabelCommand) c;
			return renderEditArrowLabelCommand(a);
		}else if (c instanceof EditBoxBoundsCommand){
			// Bounds edits go to renderEditBoxCommand, which writes an editBoxBounds element.
			EditBoxBoundsCommand a = (EditBoxBoundsCommand) c;
			return renderEditBoxCommand(a);
		}else if (c instanceof EditBoxTextCommand){
			EditBoxTextCommand a = (EditBoxTextCommand) c;
			return renderEditBoxTextCommand(a);
		}else if (c instanceof MoveBoxCommand){
			MoveBoxCommand a = (MoveBoxCommand) c;
			return renderMoveBoxCommand(a);
		}
		// An unrecognised command does not throw: a new IllegalArgumentException's stack trace is
		// printed and null is returned, which callers must handle.
		String m = "dont recognize command " + c;
		Exception e =  new IllegalArgumentException(m);
		e.printStackTrace();
		return null;
	}
	/**
	 * Scans getTopDiagramNodes and keeps only joint reason nodes, in iteration order; the two
	 * filters below do the same scan for boxes and arrows, so the canvas is walked three times.
	 */
	private static List<JointReasonNode> getAllJointReasons(Canvas canvas) {
		List<JointReasonNode> jr = new ArrayList<JointReasonNode>();
		for (DiagramNode dn : canvas.getTopDiagramNodes()){
			if (dn instanceof JointReasonNode)
				jr.add((JointReasonNode) dn);
		}
		return jr;
	}
	private static List<BoxNode3> getAllReasonNodes(Canvas canvas) {
		List<BoxNode3> l = new ArrayList<BoxNode3>();
		for (DiagramNode dn : canvas.getTopDiagramNodes()){
			if (dn instanceof BoxNode3)
				l.add((BoxNode3)dn);
		} 
		return l;
	}
	private static List<ArrowNode> getAllArrowNodes(Canvas canvas) {
		List<ArrowNode> l = new ArrayList<ArrowNode>();
		for (DiagramNode dn : canvas.getTopDiagramNodes()){
			if (dn instanceof ArrowNode)
				l.add((ArrowNode)dn);
		} 
		return l;
	}

	/**
	 * Page counts and orientation are written as integers and the page and imageable sizes as
	 * doubles, so a width of 612 comes out as "612.0".
	 */
	private static Element renderPaperNode(PaperNode pn){
		Element paper = new Element("paper");
		paper.addAttribute(new Attribute("horizontalPages",Integer.toString(pn.getNumHorizontalPages())));
		paper.addAttribute(new Attribute("verticalPages",Integer.toString(pn.getNumVerticalPages())));
		paper.addAttribute(new Attribute("orientation",Integer.toString(pn.getPageOrientation())));
		paper.addAttribute(new Attribute("width",Double.toString(pn.getPageWidth())));
		paper.addAttribute(new Attribute("height",Double.toString(pn.getPageHeight())));
		paper.addAttribute(new Attribute("imageableX",Double.toString(pn.getImageableX())));
		paper.addAttribute(new Attribute("imageableY",Double.toString(pn.getImageableY())));
		paper.addAttribute(new Attribute("imageableWidth",Double.toString(pn.getImageableWidth())));
		paper.addAttribute(new Attribute("imageableHeight",Double.toString(pn.getImageableHeight())));
		return paper;
	}
	/**
	 * Writes the box's id, its x and y offsets, width, logical type and plain text from
	 * getDocumentAsText; no height is written. A width of 150 becomes "150.0".
	 */
	private static Element renderBoxNode(BoxNode3 rn){
		Element boxElement = new Element("box");
		boxElement.addAttribute(new Attribute("id",rn.getId().toString()));
		boxElement.addAttribute(new Attribute("x",new Double(rn.getXOffset()).toString()));
		boxElement.addAttribute(new Attribute("y",new Double(rn.getYOffset()).toString()));
		boxElement.addAttribute(new Attribute("width",new Double(rn.getWidth()).toString()));
		boxElement.addAttribute(new Attribute("logic",rn.getLogicalType().toString()));
		boxElement.addAttribute(new Attribute("text",rn.getDocumentAsText()));
		return boxElement;
	}
	/**
	 * Stores the joint reason's own position, then one nested box element per member box, built by
	 * the same renderBoxNode used for top-level boxes.
	 */
	private static Element renderJointReasonNode(JointReasonNode jrn){
		Element boxElement = new Element("jointReason");
		boxElement.addAttribute(new Attribute("id",jrn.getId().toString()));
		boxElement.addAttribute(new Attribute("x",new Double(jrn.getXOffset()).toString()));
		boxElement.addAttribute(new Attribute("y",new Double(jrn.getYOffset()).toString()));
		for (BoxNode3 rn : jrn.getReasonNodes()){
			boxElement.appendChild(renderBoxNode(rn));
		}
		return boxElement;
	}
	/**
	 * The from and to elements are attached first and then filled by renderEnd; the label element
	 * is added only when the label is visible, so a hidden label's text, position and width are
	 * not saved.
	 */
	private static Element renderArrowNode(ArrowNode an){
		Element arrowElm = new Element("arrow");
		arrowElm.addAttribute(new Attribute("id",an.getId().toString()));
		arrowElm.addAttribute(new Attribute("logic",an.getLogicalType().toString()));
		Element fromE = new Element("from");
		Element toE = new Element("to");
		arrowElm.appendChild(fromE);
		arrowElm.appendChild(toE);
		Object f = an.getFrom();
		Object t = an.getTo();
		renderEnd(fromE,f);
		renderEnd(toE,t);
		if (an.getLabelVisible())
			arrowElm.appendChild(renderArrowLabelNode(an));
		return arrowElm;
	}
	/**
	 * An end that is an arrow target node becomes a uniqueId child holding its id; a Point2D end
	 * becomes a point child with x and y. Any other object, including null, leaves the parent
	 * element empty.
	 */
	private static void renderEnd(Element parent, Object end){
		if (end instanceof ArrowTargetNode){
			Element uid = new Element("uniqueId");
			String endId = ((ArrowTargetNode)end).getId().toString();
			uid.addAttribute(new Attribute("id",endId));
			parent.appendChild(uid);
		}else if (end instanceof Point2D){
			Point2D p2 = (Point2D) end;
			Element p = new Element("point");
			p.addAttribute(new Attribute("x",Double.toString(p2.getX())));
			p.addAttribute(new Attribute("y",Double.toString(p2.getY())));
			parent.appendChild(p);
		}
	}
	/**
	 * The label text is stored as an RTF string from toRtf, while position and width are plain
	 * doubles.
	 */
	private static Element renderArrowLabelNode(ArrowNode an){
		Element label = new Element("label");
		label.addAttribute(new Attribute("position",Double.toString(an.getLabelPosition())));
		label.addAttribute(new Attribute("width",Double.toString(an.getLabelWidth())));
		label.addAttribute(new Attribute("text",an.getLabelText().toRtf()));
		return label;
	}
	/**
	 * The start marker carries no attributes or children.
	 */
	private static Element renderStartCommand(){
		Element e = new Element("start");
		return e;
	}
	/**
	 * Writes the macro's name, then each nested command in order through renderCommand.
	 */
	private static Element renderMacro(Macro m){
		Element mElm = new Element("macro");
		mElm.addAttribute(new Attribute("name",m.getName()));
		for (Command c : m.getCommands()){
			Element cElm = renderCommand(c);
			// A command 1.4 has no element for comes back as null and is left out.
			if (cElm != null)
				mElm.appendChild(cElm);
		}
		return mElm;
		
	}
	/**
	 * Only the endpoint ids and the logic type are saved, not coordinates.
	 */
	private static Element renderAddArrowCommand(AddArrowCommand aac){
		Element addA = new Element("addArrow");
		addA.addAttribute(new Attribute("id",aac.getId().toString()));
		addA.addAttribute(new Attribute("fromId",aac.getFromId().toString()));
		addA.addAttribute(new Attribute("toId",aac.getToId().toString()));
		addA.addAttribute(new Attribute("logic",aac.getType().toString()));
		return addA;
	}
	/**
	 * The element name is "addHiveReference", while the matching delete command writes
	 * "deleteHiveIcon", so a reader must accept both names.
	 */
	private static Element renderAddHiveIconCommand(AddHiveIconCommand ahic){
		Element addR = new Element("addHiveReference");
		addR.addAttribute(new Attribute("id",ahic.getId().toString()));
		addR.addAttribute(new Attribute("x",Double.toString(ahic.getX())));
		addR.addAttribute(new Attribute("y",Double.toString(ahic.getY())));
		return addR;
	}
	
	/**
	 * Adds one boxId child per reason id, in the order getReasonIds returns them.
	 */
	private static Element renderConstructJointReasonCommand(ConstructJointReasonCommand ajrc){
		Element addJ = new Element("constructJointReason");
		addJ.addAttribute(new Attribute("id",ajrc.getId().toString()));
		for (UniqueId id : ajrc.getReasonIds()){
			Element rea = new Element("boxId");
			rea.addAttribute(new Attribute("id",id.toString()));
			addJ.appendChild(rea);
		}
		return addJ;
	}
	/**
	 * Saves only the new box's id, position and logic type; no text or width.
	 */
	private static Element renderAddBoxCommand(AddBoxCommand abc){
		Element addR = new Element("addBox");
		addR.addAttribute(new Attribute("id",abc.getId().toString()));
		addR.addAttribute(new Attribute("x",new Double(abc.getX()).toString()));
		addR.addAttribute(new Attribute("y",new Double(abc.getY()).toString()));
		addR.addAttribute(new Attribute("logic",abc.getType().toString()));
		return addR;
	}
	/**
	 * Delete commands save only the id of the removed item; the three delete renderers below
	 * follow the same pattern.
	 */
	private static Element renderDeleteArrowCommand(DeleteArrowCommand dac){
		Element delm = new Element("deleteArrow");
		delm.addAttribute(new Attribute("id",dac.getId().toString()));
		return delm;
	}
	private static Element renderDeleteHiveIconCommand(DeleteHiveIconCommand dhic){
		Element delm = new Element("deleteHiveIcon");
		delm.addAttribute(new Attribute("id",dhic.getId().toString()));
		return delm;
	}
	private static Element renderDeleteJointReasonCommand(DeleteJointReasonCommand djrc){
		Element jelm = new Element("deleteJointReason");
		String id = djrc.getId().toString();
		jelm.addAttribute(new Attribute("id",id));
		return jelm;
	}
	private static Element renderDeleteBoxCommand(DeleteBoxCommand drc){
		Element delm = new Element("deleteBox");
		delm.addAttribute(new Attribute("id",drc.getId().toString()));
		return delm;
	}
	/**
	 * Saves both old and new label text (as RTF), position and width, each position and width
	 * through its own toString.
	 */
	private static Element renderEditArrowLabelCommand(EditArrowLabelCommand eac){
		Element editLabel =  new Element("editArrowLabel");
		editLabel.addAttribute(new Attribute("id",eac.getArrowId().toString()));
		editLabel.addAttribute(new Attribute("oldText",eac.getOldRichText().toRtf()));
		editLabel.addAttribute(new Attribute("newText",eac.getNewRichText().toRtf()));
		editLabel.addAttribute(new Attribute("oldPosition",eac.getOldLabelPosition().toString()));
		editLabel.addAttribute(new Attribute("newPosition",eac.getNewLabelPosition().toString()));
		editLabel.addAttribute(new Attribute("oldWidth",eac.getOldLabelWidth().toString()));
		editLabel.addAttribute(new Attribute("newWidth",eac.getNewLabelWidth().toString()));
		return editLabel;
	}
	/**
	 * The end attribute records which end was edited; the old and new ends are each written by the
	 * id-or-point overload of renderEnd.
	 */
	private static Element renderEditArrowCommand(EditArrowCommand eac){
		Element editArrow = new Element("editArrow");
		editArrow.addAttribute(new Attribute("id",eac.getArrowId().toString()));
		editArrow.addAttribute(new Attribute("end",eac.getEndEdited().toString()));
		Element oldEndE = new Element("oldEnd");
		UniqueId oeId = eac.getOldEnd();
		Point2D op = eac.getOldPoint();
		renderEnd(oldEndE,oeId,op);
		Element newEndE = new Element("newEnd");
		UniqueId neId = eac.getNewEnd();
		Point2D np = eac.getNewPoint();
		renderEnd(newEndE,neId,np);
		editArrow.appendChild(oldEndE);
		editArrow.appendChild(newEndE);
		return editArrow;
	}
	/**
	 * An id takes precedence over a point: if both are set only uniqueId is written, and if both
	 * are null the end element stays empty. For example id null and point (3, 4) gives point
	 * x="3.0" y="4.0".
	 */
	private static void renderEnd(Element end, UniqueId id, Point2D p) {
		if (id != null){
			Element uniqueId = new Element("uniqueId");
			uniqueId.addAttribute(new Attribute("id",id.toString()));
			end.appendChild(uniqueId);
		}else if (p != null){
			Element point = new Element("point");
			String x = new Double(p.getX()).toString();
			String y = new Double(p.getY()).toString();
			point.addAttribute(new Attribute("x",x));
			point.addAttribute(new Attribute("y",y));
			end.appendChild(point);
		}
	}
	/**
	 * Records the box's old and new coordinates so the move can be replayed in either direction.
	 */
	private static Element renderMoveBoxCommand(MoveBoxCommand ejrc){
		Element editReason = new Element("moveBox");
		editReason.addAttribute(new Attribute("id",ejrc.getId().toString()));
		editReason.addAttribute(new Attribute("oldX",Double.toString(ejrc.getOldX())));
		editReason.addAttribute(new Attribute("oldY",Double.toString(ejrc.getOldY())));
		editReason.addAttribute(new Attribute("newX",Double.toString(ejrc.getNewX())));
		editReason.addAttribute(new Attribute("newY",Double.toString(ejrc.getNewY())));
		return editReason;
	}
	/**
	 * Records old and new x, y and width of the box; like renderBoxNode, it writes no height.
	 */
	private static Element renderEditBoxCommand(EditBoxBoundsCommand erc){
		Element editReason = new Element("editBoxBounds");
		editReason.addAttribute(new Attribute("id",erc.getId().toString()));
		editReason.addAttribute(new Attribute("oldX",Double.toString(erc.getOldX())));
		editReason.addAttribute(new Attribute("oldY",Double.toString(erc.getOldY())));
		editReason.addAttribute(new Attribute("oldWidth",Double.toString(erc.getOldWidth())));
		editReason.addAttribute(new Attribute("newX",Double.toString(erc.getNewX())));
		editReason.addAttribute(new Attribute("newY",Double.toString(erc.getNewY())));
		editReason.addAttribute(new Attribute("newWidth",Double.toString(erc.getNewWidth())));
		return editReason;
	}
	/**
	 * Both texts come from the command already as RTF strings and are written unchanged.
	 */
	private static Element renderEditBoxTextCommand(EditBoxTextCommand erc){
		Element editReason = new Element("editBoxText");
		editReason.addAttribute(new Attribute("id",erc.getId().toString()));
		editReason.addAttribute(new Attribute("oldText",erc.getOldTextAsRTF()));
		editReason.addAttribute(new Attribute("newText",erc.getNewTextAsRTF()));
		return editReason;
	}	
}
