/*
 * Converts the diagram application's in-memory state into XOM element trees: either the recorded
 * command history, with one element per command, or a snapshot of the canvas with its paper,
 * boxes, joint reasons and arrows. All methods are static and the class has no fields, so each
 * result depends only on its argument. renderCommands and renderCanvas are the entry points, and
 * renderCommand picks a render method for each command by its runtime class. Shared helpers handle
 * the nested parts: renderMagnets with getConfig for magnets, renderFormat for page formats, and
 * two renderEnd overloads for arrow ends. An unrecognized command is logged and skipped, but an
 * unknown arrow, box or magnet type throws IllegalArgumentException and ends the whole render.
 */
package edu.cmu.argumentMap.io.v1_5;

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
import edu.cmu.argumentMap.diagramApp.gui.commands.EditCanvasFormatCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.EditCanvasSizeCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.EditMagnetsCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.MoveBoxCommand;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.BoxNode3;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.JointReasonNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.MagnetInfo;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.PaperNode;
import edu.cmu.argumentMap.diagramApp.gui.logic.LogicalArrowType;
import edu.cmu.argumentMap.diagramApp.gui.logic.LogicalBoxType;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.Objects;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.Reason;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.Supports;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.Correlation;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.Negative;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.None;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.Positive;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.Variable;
import edu.cmu.argumentMap.diagramApp.gui.types.ArrowTargetNode;
import edu.cmu.argumentMap.diagramApp.gui.types.DiagramNode;
import edu.cmu.argumentMap.diagramApp.gui.types.Magnetized;
import edu.cmu.argumentMap.util.UniqueId;

import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.List;

import nu.xom.Attribute;
import nu.xom.Element;

public class Renderer 
  {
    /**
     * Walks the history in order and appends each rendered command under a "commands" root, so
     * child order matches history order. An empty history gives an empty "commands" element, and
     * the result may have fewer children than the history has commands.
     */
    public static Element renderCommands (CommandHistory hist)
      {
	Element cmdElements = new Element ("commands");
	
	for (Command c : hist.getCommands())
	  {
	    Element e = renderCommand (c);
	    // renderCommand returns null for a command class it does not handle, so such commands are
	    // dropped here instead of breaking the save.
	    if (e != null)
	      cmdElements.appendChild (e);
	  }
	
	return cmdElements;
      }
    
    /**
     * Builds a "canvas" element whose children are, in order, "boxes", "arrows" and "paper". Only
     * top-level diagram nodes are written here; boxes that belong to a joint reason appear inside
     * that joint reason's element.
     */
    public static Element renderCanvas (Canvas canvas)
      {
	Element canvasElement = new Element ("canvas");
	
	Element boxesElement = new Element ("boxes");
	Element arrowsElement = new Element ("arrows");
	// The containers are attached before they are filled. Child order is fixed by these append
	// calls, so the later loops do not change where boxes and arrows sit in the output.
	canvasElement.appendChild (boxesElement);
	canvasElement.appendChild (arrowsElement);
	
	canvasElement.appendChild (renderPaperNode (canvas.getPaperNode()));
	
	// Inside "boxes", all plain boxes come first and all joint reasons after them, each group in
	// the canvas's top-node order, because each helper makes its own pass over the nodes.
	for (BoxNode3 rn : getAllReasonNodes(canvas))
	  boxesElement.appendChild (renderBoxNode (rn));
	
	for (JointReasonNode jrn : getAllJointReasons(canvas))
	  boxesElement.appendChild (renderJointReasonNode (jrn));
	
	for (ArrowNode an : getAllArrowNodes(canvas))
	  arrowsElement.appendChild (renderArrowNode (an));
	
	return canvasElement;
      }

    /**
     * Dispatches on the runtime class with an instanceof chain, and the first matching branch
     * wins. If one of these command classes extended another, the earlier test would capture it,
     * so a subclass must be tested above its superclass. renderMacro also calls this method for
     * nested commands.
     */
    public static Element renderCommand (Command c)
      {
	if (c instanceof StartCommand)
	  return renderStartCommand();
	else if (c instanceof Macro)
	  {
	    Macro m = (Macro) c;
	    return renderMacro (m);
	  }
	else if (c instanceof AddArrowCommand)
	  {
	    AddArrowCommand a = (AddArrowCommand) c;
	    return renderAddArrowCommand (a);
	  }
	else if (c instanceof AddBoxCommand)
	  {
	    AddBoxCommand a = (AddBoxCommand) c;
	    return renderAddBoxCommand  (a);
	  }
	else if (c instanceof AddHiveIconCommand)
	  {
	    AddHiveIconCommand a = (AddHiveIconCommand) c;
	    return renderAddHiveIconCommand  (a);
	  }
	else if (c instanceof ConstructJointReasonCommand)
	  {
	    ConstructJointReasonCommand a = (ConstructJointReasonCommand) c;
	    return renderConstructJointReasonCommand  (a);
	  }
	else if (c instanceof DeleteArrowCommand)
	  {
	    DeleteArrowCommand a = (DeleteArrowCommand) c;
	    return renderDeleteArrowCommand  (a);
	  }
	else if (c instanceof DeleteBoxCommand)
	  {
	    DeleteBoxCommand a = (DeleteBoxCommand) c;
	    return renderDeleteBoxCommand (a);
	  }
	else if (c instanceof DeleteHiveIconCommand)
	  {
	    DeleteHiveIconCommand a = (DeleteHiveIconCommand) c;
	    return renderDeleteHiveIconCommand  (a);
	  }
	else if (c instanceof DeleteJointReasonCommand)
	  {
	    DeleteJointReasonCommand a = (DeleteJointReasonCommand) c;
	    return renderDeleteJointReasonCommand  (a);
	  }
	else if (c instanceof EditArrowCommand)
	  {
	    EditArrowCommand a = (EditArrowCommand) c;
	    return renderEditArrowCommand  (a);
	  }
	else if (c instanceof EditArrowLabelCommand)
	  {
	    EditArrowLabelCommand a = (EditArrowLabelCommand) c;
	    return renderEditArrowLabelCommand  (a);
	  }
	else if (c instanceof EditBoxBoundsCommand)
	  {
	    // Box-bounds edits are rendered by renderEditBoxCommand, which writes an "editBoxBounds"
	    // element.
	    EditBoxBoundsCommand a = (EditBoxBoundsCommand) c;
	    return renderEditBoxCommand  (a);
	  }
	else if (c instanceof EditBoxTextCommand)
	  {
	    EditBoxTextCommand a = (EditBoxTextCommand) c;
	    return renderEditBoxTextCommand  (a);
	  }
	else if (c instanceof EditCanvasSizeCommand)
	  {
	    EditCanvasSizeCommand a = (EditCanvasSizeCommand) c;
	    return renderEditCanvasSizeCommand  (a);
	  }
	else if (c instanceof EditCanvasFormatCommand)
	  {
	    EditCanvasFormatCommand a = (EditCanvasFormatCommand) c;
	    return renderEditCanvasFormatCommand  (a);
	  }
	else if (c instanceof EditMagnetsCommand)
	  {
	    EditMagnetsCommand a = (EditMagnetsCommand) c;
	    return renderEditMagnetsCommand  (a);
	  }
	else if (c instanceof MoveBoxCommand)
	  {
	    MoveBoxCommand a = (MoveBoxCommand) c;
	    return renderMoveBoxCommand  (a);
	  }
	else
	  {
	    // The exception is built only so its stack trace can be printed; it is never thrown. The
	    // caller receives null, and both callers in this class skip it.
	    String m = "dont recognize command " + c;
	    final Exception e = new IllegalArgumentException (m);
	    e.printStackTrace();
	    return null;
	  }
      }
    
    /**
     * Returns a new list of the canvas's top-level JointReasonNode instances in canvas order, or
     * an empty list if there are none.
     */
    private static List<JointReasonNode> getAllJointReasons (Canvas canvas)
      {
	List<JointReasonNode> jr = new ArrayList<JointReasonNode> ();
	
	for (DiagramNode dn : canvas.getTopDiagramNodes())
	  {
	    if (dn instanceof JointReasonNode)
	      jr.add ((JointReasonNode) dn);
	  }
	
	return jr;
      }
    
    /**
     * Collects every top-level BoxNode3 whatever its logical type, not only reasons, in canvas
     * order.
     */
    private static List<BoxNode3> getAllReasonNodes (Canvas canvas)
      {
	final List<BoxNode3> l = new ArrayList<BoxNode3> ();
	
	for (DiagramNode dn : canvas.getTopDiagramNodes())
	  {
	    if (dn instanceof BoxNode3)
	      l.add ((BoxNode3) dn);
	  }
	
	return l;
      }
    
    /**
     * Collects the top-level ArrowNode instances in canvas order. Each arrow is written once here,
     * whatever its ends are attached to.
     */
    private static List<ArrowNode> getAllArrowNodes (Canvas canvas)
      {
	final List<ArrowNode> l = new ArrayList<ArrowNode> ();
	
	for (DiagramNode dn : canvas.getTopDiagramNodes())
	  {
	    if (dn instanceof ArrowNode)
	      l.add ((ArrowNode) dn);
	  }
	
	return l;
      }
    
    /**
     * Writes the page counts as decimal integers and the page format as a "format" child.
     * renderFormat sets the orientation of the PageFormat object that getPageFormat returns to
     * portrait.
     */
    private static Element renderPaperNode (PaperNode pn)
      {
	final Element paper = new Element ("paper");
	paper.addAttribute (new Attribute ("horizontalPages", 
					   Integer.toString(pn.getNumHorizontalPages())));
	paper.addAttribute (new Attribute ("verticalPages", 
					   Integer.toString(pn.getNumVerticalPages())));
	paper.appendChild (renderFormat (pn.getPageFormat()));
	
	return paper;
      }
    
    /**
     * Writes the box's id, offset position, size, logical type, plain text and magnets. The logic
     * value is the type's own toString, whereas renderAddBoxCommand maps types to fixed names.
     * Each double is formatted as Double.toString would format it, so an x offset of 12.5 is
     * written as "12.5".
     */
    private static Element renderBoxNode (BoxNode3 rn)
      {
	final Element boxElement = new Element ("box");
	boxElement.addAttribute (new Attribute("id", 
					       rn.getId().toString()));
	boxElement.addAttribute (new Attribute("x", 
					       new Double(rn.getXOffset()).toString()));
	boxElement.addAttribute (new Attribute("y", 
					       new Double(rn.getYOffset()).toString()));
	boxElement.addAttribute (new Attribute("width", 
					       new Double(rn.getWidth()).toString()));
	boxElement.addAttribute (new Attribute("height", 
					       new Double(rn.getHeight()).toString()));
	boxElement.addAttribute (new Attribute("logic", 
					       rn.getLogicalType().toString()));
	// The box text is stored here as plain text, whereas the box-text edit command stores old and
	// new text as RTF.
	boxElement.addAttribute (new Attribute ("text",
						rn.getDocumentAsText()));
	
	boxElement.appendChild (renderMagnets (rn.getMagnetConfig(), rn.getMagnetInfo()));
				
	return boxElement;
      }
    
    /**
     * Writes the configuration name from getConfig, then one "magnet" child per MagnetInfo in list
     * order, holding its id and its spot on the parent. A spot at (0.5, 1.0) is written as x="0.5"
     * y="1.0". An empty list gives a "magnets" element that carries only the configuration
     * attribute.
     */
    private static Element renderMagnets (Magnetized.MagnetConfiguration config,
					  List<MagnetInfo> magnets)
      {
	final Element magElement = new Element ("magnets");
	magElement.addAttribute (new Attribute ("configuration", getConfig (config)));
	for (MagnetInfo m : magnets)
	  {
	    final Element mag = new Element ("magnet");
	    mag.addAttribute (new Attribute ("id", m.getId().toString()));
	    mag.addAttribute (new Attribute ("x",
					     Double.toString (m.getSpotOnParent().getX())));
	    mag.addAttribute (new Attribute ("y", 
					     Double.toString (m.getSpotOnParent().getY())));
	    magElement.appendChild (mag);
	  }
	return magElement;
      }
    
    /**
     * A joint reason records its id and offset but no size. Its member boxes are nested as full
     * "box" elements, magnets included, in the order getReasonNodes returns them.
     */
    private static Element renderJointReasonNode (JointReasonNode jrn)
      {
	final Element boxElement = new Element ("jointReason");
	boxElement.addAttribute (new Attribute("id", 
					       jrn.getId().toString()));
	boxElement.addAttribute (new Attribute("x", 
					       new Double(jrn.getXOffset()).toString()));
	boxElement.addAttribute (new Attribute("y", 
					       new Double(jrn.getYOffset()).toString()));
	
	for (BoxNode3 rn : jrn.getReasonNodes())
	  boxElement.appendChild (renderBoxNode (rn));

	return boxElement;
      }
    
    /**
     * Always writes both "from" and "to" children. Each holds a node reference or a point, and is
     * left empty when renderEnd matches neither case. A label child is added only when the label
     * is visible, so a hidden label's text, position and width are not written.
     */
    private static Element renderArrowNode (ArrowNode an)
      {
	final Element arrowElm = new Element ("arrow");
	
	arrowElm.addAttribute (new Attribute ("id", 
					      an.getId().toString()));
	arrowElm.addAttribute (new Attribute ("logic",
					     getArrowType(an.getLogicalType())));
	
	final Element fromE = new Element ("from");
	final Element toE = new Element ("to");
	arrowElm.appendChild (fromE);
	arrowElm.appendChild (toE);
	
	// The ends are typed as Object because an end can be either an attached node or a free point.
	final Object f = an.getFrom();
	final Object t = an.getTo();
	renderEnd (fromE, f);
	renderEnd (toE, t);

	if (an.getLabelVisible())
	  arrowElm.appendChild (renderArrowLabelNode (an));
	
	return arrowElm;
      }

  // An arrow end is either a node it is attached to or a free point
  private static void renderEnd (Element parent, Object end)
    {
      // instanceof is false for null, so a null end, like any end that is neither a node nor a
      // point, leaves the parent element empty.
      if (end instanceof ArrowTargetNode)
	{
	  final Element uid = new Element ("uniqueId");
	  final String endId = ((ArrowTargetNode) end).getId().toString();
	  uid.addAttribute (new Attribute ("id", endId));
	  parent.appendChild (uid);
	} 
      else if (end instanceof Point2D)
	{
	  final Point2D p2 = (Point2D) end;
	  final Element p = new Element ("point");
	  p.addAttribute (new Attribute ("x", Double.toString(p2.getX())));
	  p.addAttribute (new Attribute ("y", Double.toString(p2.getY())));
	  parent.appendChild (p);
	}
    }
    
    /**
     * Position and width are written as doubles, and the label text is serialized as RTF.
     */
    private static Element renderArrowLabelNode (ArrowNode an)
      {
	final Element label = new Element ("label");
	label.addAttribute (new Attribute ("position", Double.toString (an.getLabelPosition())));
	label.addAttribute (new Attribute ("width", Double.toString (an.getLabelWidth())));
	label.addAttribute (new Attribute ("text", an.getLabelText().toRtf()));
	return label;
      }
    
    /**
     * A bare "start" element with no attributes.
     */
    private static Element renderStartCommand ()
      {
	return new Element ("start");
      }
    
    private static Element renderMacro (Macro m)
      {
	final Element mElm = new Element ("macro");
	mElm.addAttribute (new Attribute ("name", m.getName()));
	for (final Command c : m.getCommands())
	  {
	    // Nested commands go through the same dispatch, so a macro may hold further macros to any
	    // depth. Unrecognized commands come back as null and are left out, as in renderCommands.
	    final Element cElm = renderCommand (c);
	    if (cElm != null)
	      mElm.appendChild (cElm);
	  }
	return mElm;
      }
    /**
     * An added arrow is recorded by the ids of its two ends only, with no free points. Its type
     * goes through getArrowType, so an unknown type throws here.
     */
    private static Element renderAddArrowCommand (AddArrowCommand aac)
      {
	final Element addA = new Element ("addArrow");
  	addA.addAttribute (new Attribute ("id", aac.getId().toString()));
	addA.addAttribute (new Attribute ("fromId", aac.getFromId().toString()));
	addA.addAttribute (new Attribute ("toId", aac.getToId().toString()));
	addA.addAttribute (new Attribute ("logic", getArrowType(aac.getType())));
	return addA;
      }
    
    private static String getArrowType (LogicalArrowType type)
      {
	final String t;
	// Covers both the argument types, Supports and Objects, and the causal ones, Positive,
	// Negative, None and Correlation (which 1.4 files may hold). Unlike an unknown command, an
	// unknown type throws and ends the whole render.
	if (type instanceof Supports)
	  t = "Supports";
	else if (type instanceof Objects)
	  t = "Objects";
	else if (type instanceof Positive)
	  t = "Positive";
	else if (type instanceof Negative)
	  t = "Negative";
	else if (type instanceof None)
	  t = "None";
	else if (type instanceof Correlation)
	  t = "Correlation";
	else
	  {
	    String m = "Don't recognize this type: " + type;
	    throw new IllegalArgumentException (m);
	  }
	return t;
      }
    
    /**
     * Writes an "addHiveReference" element holding only the icon's id and position.
     */
    private static Element renderAddHiveIconCommand (AddHiveIconCommand ahic)
      {
	final Element addR = new Element ("addHiveReference");
  	addR.addAttribute (new Attribute ("id", ahic.getId().toString()));

	addR.addAttribute (new Attribute ("x", Double.toString (ahic.getX())));
	addR.addAttribute (new Attribute ("y", Double.toString (ahic.getY())));

	return addR;
      }
    
    /**
     * Adds one "boxId" child per reason id, in the order getReasonIds returns them. An empty id
     * list leaves only the joint reason's own id.
     */
    private static Element renderConstructJointReasonCommand (ConstructJointReasonCommand ajrc)
      {
	final Element addJ = new Element ("constructJointReason");
  	addJ.addAttribute (new Attribute ("id", ajrc.getId().toString()));
	for (final UniqueId id : ajrc.getReasonIds())
	  {
	    final Element rea = new Element ("boxId");
	    rea.addAttribute (new Attribute ("id", id.toString()));
	    addJ.appendChild (rea);
	  }
	return addJ;
      }
    
    /**
     * Writes the box's geometry and magnets, like renderBoxNode, but with no text. The type is
     * mapped to the fixed names "Reason" or "Variable"; any other LogicalBoxType throws before the
     * logic attribute and magnets are added.
     */
    private static Element renderAddBoxCommand (AddBoxCommand abc)
      {
	final Element addR = new Element ("addBox");
  	addR.addAttribute (new Attribute ("id", abc.getId().toString()));
	addR.addAttribute (new Attribute ("x", new Double(abc.getX()).toString()));
	addR.addAttribute (new Attribute ("y", new Double(abc.getY()).toString()));
	addR.addAttribute (new Attribute ("width", new Double(abc.getWidth()).toString()));
	addR.addAttribute (new Attribute ("height", new Double(abc.getHeight()).toString()));
	LogicalBoxType type = abc.getType();
	final String t;
	if (type instanceof Reason)
	  t = "Reason";
	else if (type instanceof Variable)
	  t = "Variable";
	else
	  {
	    String m = "renderAddBoxCommand doesn't recognize this type: " + type;
	    throw new IllegalArgumentException (m);
	  }
	addR.addAttribute (new Attribute ("logic", t));
	
	addR.appendChild (renderMagnets (abc.getMagnetConfig(),
					 abc.getMagnets()));
	
	return addR;
      }
    
    /**
     * Delete commands record only the id of the removed arrow; no other field of the arrow is
     * written.
     */
    private static Element renderDeleteArrowCommand (DeleteArrowCommand dac)
      {
	final Element delm = new Element ("deleteArrow");
	delm.addAttribute (new Attribute ("id", dac.getId().toString()));
	return delm;
      }
    
    /**
     * Records only the id of the hive icon being deleted.
     */
    private static Element renderDeleteHiveIconCommand (DeleteHiveIconCommand dhic)
      {
	final Element delm = new Element ("deleteHiveIcon");
	delm.addAttribute (new Attribute ("id", dhic.getId().toString()));
	return delm;
      }
    
    /**
     * Records only the id of the joint reason being deleted.
     */
    private static Element renderDeleteJointReasonCommand (DeleteJointReasonCommand djrc)
      {
	final Element jelm = new Element ("deleteJointReason");
	final String id = djrc.getId().toString ();
	jelm.addAttribute (new Attribute ("id", id));
	return jelm;
      }
    
    /**
     * Records only the id of the box being deleted.
     */
    private static Element renderDeleteBoxCommand (DeleteBoxCommand drc)
      {
	final Element delm = new Element ("deleteBox");
	delm.addAttribute (new Attribute ("id", drc.getId().toString()));
	return delm;
      }
    
    /**
     * Writes old and new values side by side. Text goes through toRtf, while position and width
     * are written with toString on the objects the getters return, so a null from any of those
     * getters raises NullPointerException.
     */
    private static Element renderEditArrowLabelCommand (EditArrowLabelCommand eac)
      {
	final Element editLabel = new Element ("editArrowLabel");
	editLabel.addAttribute (new Attribute ("id", eac.getArrowId().toString()));
	editLabel.addAttribute (new Attribute ("oldText", eac.getOldRichText().toRtf()));
	editLabel.addAttribute (new Attribute ("newText", eac.getNewRichText().toRtf()));
	editLabel.addAttribute (new Attribute ("oldPosition", 
					       eac.getOldLabelPosition().toString()));
	editLabel.addAttribute (new Attribute ("newPosition", 
					       eac.getNewLabelPosition().toString()));
	editLabel.addAttribute (new Attribute ("oldWidth", 
					       eac.getOldLabelWidth().toString()));
	editLabel.addAttribute (new Attribute ("newWidth", 
					       eac.getNewLabelWidth().toString()));
	
	return editLabel;
      }
    
    /**
     * The edited end is identified by getEndEdited's toString. The old and new ends are each
     * written as a node id or a point by the three-argument renderEnd, and they appear in the
     * output as "oldEnd" and then "newEnd".
     */
    private static Element renderEditArrowCommand (EditArrowCommand eac)
      {
	final Element editArrow = new Element ("editArrow");
	editArrow.addAttribute (new Attribute ("id", eac.getArrowId().toString()));
	editArrow.addAttribute (new Attribute ("end", eac.getEndEdited().toString()));
	final Element oldEndE = new Element ("oldEnd");
	final UniqueId oeId = eac.getOldEnd();
	final Point2D op = eac.getOldPoint();
	renderEnd (oldEndE, oeId, op);
	final Element newEndE = new Element ("newEnd");
	final UniqueId neId = eac.getNewEnd();
	final Point2D np = eac.getNewPoint();
	renderEnd (newEndE, neId, np);
	editArrow.appendChild (oldEndE);
	editArrow.appendChild (newEndE);
	return editArrow;
      }
    
    /**
     * An id takes precedence over a point when both are set; when both are null the element stays
     * empty. With no id and the point (3, 4), this appends <point x="3.0" y="4.0"/>.
     */
    private static void renderEnd (Element end, UniqueId id, Point2D p) 
      {
	if (id != null)
	  {
	    final Element uniqueId = new Element ("uniqueId");
	    uniqueId.addAttribute (new Attribute ("id", id.toString()));
	    end.appendChild (uniqueId);
	  }
	else if (p != null)
	  {
	    final Element point = new Element ("point");
	    final String x = new Double(p.getX()).toString();
	    final String y = new Double(p.getY()).toString();
	    point.addAttribute (new Attribute ("x", x));
	    point.addAttribute (new Attribute ("y", y));
	    end.appendChild (point);
	  }
      }
    
    /**
     * A move records only the old and new x and y positions, with no size.
     */
    private static Element renderMoveBoxCommand (MoveBoxCommand ejrc)
      {
	final Element editReason = new Element ("moveBox");
	editReason.addAttribute (new Attribute ("id", 
						ejrc.getId().toString()));
	editReason.addAttribute (new Attribute ("oldX", 
						Double.toString(ejrc.getOldX())));
	editReason.addAttribute (new Attribute ("oldY", 
						Double.toString(ejrc.getOldY())));
	editReason.addAttribute (new Attribute ("newX", 
						Double.toString(ejrc.getNewX())));
	editReason.addAttribute (new Attribute ("newY", 
						Double.toString(ejrc.getNewY())));
	return editReason;
      }
    
    /**
     * Width is always written, but each height is written only when its boxed value is non-null;
     * Double.toString then unboxes it.
     */
    private static Element renderEditBoxCommand (EditBoxBoundsCommand erc)
      {
	final Element editReason = new Element ("editBoxBounds");
	editReason.addAttribute (new Attribute ("id", 
						erc.getId().toString()));
	editReason.addAttribute (new Attribute ("oldX", 
						Double.toString(erc.getOldX())));
	editReason.addAttribute (new Attribute ("oldY", 
						Double.toString(erc.getOldY())));
	editReason.addAttribute (new Attribute ("oldWidth", 
						Double.toString(erc.getOldWidth())));
	// A height is null, and left out, in a command read from a 1.4 file: it keeps the box's height.
	if (erc.getOldHeight() != null)
	  editReason.addAttribute (new Attribute ("oldHeight", 
						  Double.toString(erc.getOldHeight())));
	editReason.addAttribute (new Attribute ("newX", 
						Double.toString(erc.getNewX())));
	editReason.addAttribute (new Attribute ("newY", 
						Double.toString(erc.getNewY())));
	editReason.addAttribute (new Attribute ("newWidth", 
						Double.toString(erc.getNewWidth())));
	// The two heights are checked separately, so an element may carry newHeight without oldHeight,
	// or the other way round.
	if (erc.getNewHeight() != null)
	  editReason.addAttribute (new Attribute ("newHeight", 
						  Double.toString(erc.getNewHeight())));
	return editReason;
      }
    
    /**
     * Both the old and the new text are stored as RTF strings.
     */
    private static Element renderEditBoxTextCommand (EditBoxTextCommand erc)
      {
	final Element editReason = new Element ("editBoxText");
	editReason.addAttribute (new Attribute ("id", 
						erc.getId().toString()));
	editReason.addAttribute (new Attribute ("oldText", erc.getOldTextAsRTF()));
	editReason.addAttribute (new Attribute ("newText", erc.getNewTextAsRTF()));
	return editReason;
      }

    /**
     * Any orientation other than VERTICAL is written as "horizontal". Both the new and the old
     * page counts are recorded as integers.
     */
    private static Element renderEditCanvasSizeCommand (EditCanvasSizeCommand ecsc)
      {
	final Element editCanvas = new Element ("editCanvasSize");
	final String o = (ecsc.getOrientation() == EditCanvasSizeCommand.Orientation.VERTICAL) ? 
	  "vertical" : "horizontal";
	editCanvas.addAttribute (new Attribute ("orientation", o));
	editCanvas.addAttribute (new Attribute ("numPages", Integer.toString(ecsc.getNumPages())));
	editCanvas.addAttribute (new Attribute ("oldNumPages", 
						Integer.toString(ecsc.getOldNumPages())));
	return editCanvas;
      }

    /**
     * Wraps the two rendered formats in "oldFormat" and "newFormat". renderFormat sets both
     * PageFormat objects returned by the command to portrait.
     */
    private static Element renderEditCanvasFormatCommand (EditCanvasFormatCommand ecfc)
      {
	final Element editCanvas = new Element ("editCanvasFormat");
	final Element oldFormat = new Element ("oldFormat");
	final Element newFormat = new Element ("newFormat");
	editCanvas.appendChild (oldFormat);
	editCanvas.appendChild (newFormat);
	oldFormat.appendChild (renderFormat (ecfc.getOldFormat()));
	newFormat.appendChild (renderFormat (ecfc.getNewFormat()));
	return editCanvas;
      }
    
    private static Element renderFormat (PageFormat p)
      {
	final Element e = new Element ("format");
	// The orientation has to be read before the setOrientation call below, or it would always be
	// recorded as portrait. The value is the PageFormat constant, for example "0" for LANDSCAPE.
	e.addAttribute (new Attribute ("orientation", Integer.toString (p.getOrientation())));
	// Dimensions are written in portrait orientation; note this changes the given format
	p.setOrientation (PageFormat.PORTRAIT);
	// After the switch to portrait, the sizes describe the upright page. A landscape format on 612
	// by 792 paper gives orientation="0", width="612.0" and height="792.0", where the landscape
	// view would report a width of 792.
	e.addAttribute (new Attribute ("width", Double.toString (p.getWidth())));
	e.addAttribute (new Attribute ("height", Double.toString (p.getHeight())));
	e.addAttribute (new Attribute ("imageableX", Double.toString (p.getImageableX())));
	e.addAttribute (new Attribute ("imageableY", Double.toString (p.getImageableY())));
	e.addAttribute (new Attribute ("imageableWidth", 
				       Double.toString (p.getImageableWidth())));
	e.addAttribute (new Attribute ("imageableHeight", 
				       Double.toString (p.getImageableHeight())));
	
	return e;
      }
    
    /**
     * Renders the full old and new magnet sets, each wrapped in its own configuration element.
     */
    private static Element renderEditMagnetsCommand (EditMagnetsCommand erc)
      {
	final Element editMagnets = new Element ("editMagnets");
	editMagnets.addAttribute (new Attribute ("id", erc.getId().toString()));
	
	final Element oldConfig = new Element ("oldConfiguration");
	final Element newConfig = new Element ("newConfiguration");
	editMagnets.appendChild (oldConfig);
	editMagnets.appendChild (newConfig);
	
	oldConfig.appendChild (renderMagnets (erc.getOldMagnetConfig(),
					      erc.getOldMagnets()));
	newConfig.appendChild (renderMagnets (erc.getNewMagnetConfig(),
					      erc.getNewMagnets()));
	return editMagnets;
      }

  /**
   * Maps each MagnetConfiguration constant to a lowercase name for the file. Any constant not
   * listed reaches the default and throws, and a null argument throws NullPointerException at the
   * switch.
   */
  private static String getConfig (Magnetized.MagnetConfiguration mc)
    {
      final String c;
      switch (mc)
	{
	case CUSTOM:
	  c = "custom";
	  break;
	case EIGHT:
	  c = "eight";
	  break;
	case E_W:
	  c = "e_w";
	  break;
	case FIVE_PER_SIDE:
	  c = "five_per_side";
	  break;
	case FOUR_PER_SIDE:
	  c = "four_per_side";
	  break;
	case CORNERS:
	  c = "corners";
	  break;
	// NONE is written as "no_magnets", not "none".
	case NONE:
	  c = "no_magnets";
	  break;
	case N_S:
	  c = "n_s";
	  break;
	case ONE_PER_SIDE:
	  c = "one_per_side";
	  break;
	case THREE_PER_SIDE:
	  c = "three_per_side";
	  break;
	case TWO_PER_SIDE:
	  c = "two_per_side";
	  break;
	default:
	  {
	    final String m = "renderEditMagnetsCommand doesn't recognize this config: ";
	    throw new IllegalArgumentException (m + mc);
	  }
	}
      return c;
    }
  }
