/*
 * Rebuilds a diagram and its command history from a version 1.5 XOM element tree. The constructor
 * parses at once: parse checks the root name and version, parseCanvas builds a Canvas from paper
 * settings, boxes, joint reasons and arrows and stores it in the canvas field, and parseCommands
 * then reads the command list against that canvas into the history field. Commands are built by
 * parseCommand, which dispatches on element name to one static helper per command type, and macros
 * recurse back through it. The helpers at the end turn attributes into numbers, points, ids and
 * styled text, and they throw on names or values they do not accept.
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
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowNodeFactory;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.BoxNode3;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.JointReasonNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.LogosStyledDoc;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.MagnetInfo;
import edu.cmu.argumentMap.diagramApp.gui.logic.ArrowLogic;
import edu.cmu.argumentMap.diagramApp.gui.logic.Box;
import edu.cmu.argumentMap.diagramApp.gui.logic.LogicalBoxType;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.Objects;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.Reason;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.SupportLogic;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.Supports;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.CauseLogic;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.Correlation;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.Negative;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.None;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.Positive;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.Variable;
import edu.cmu.argumentMap.diagramApp.gui.types.Magnetized;
import edu.cmu.argumentMap.diagramApp.gui.types.PBoxNode;
import edu.cmu.argumentMap.io.parser.IParser;
import edu.cmu.argumentMap.util.UniqueId;

import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.util.ArrayList;
import java.util.List;

import nu.xom.Element;
import nu.xom.Elements;

/**
 * Holds one canvas and one history for a single parsed document. Both are filled during
 * construction, and the shown code only reads them afterwards through the getters.
 */
public class Parser implements IParser {

  /**
   * Assigned only as the last step of parseCanvas, so it stays null until the whole canvas element
   * has been read.
   */
  private Canvas canvas;
  /**
   * Field initializers run before the constructor body, so this history already exists when the
   * constructor passes it to parse.
   */
  private CommandHistory history = CommandHistory.newInstance();
  
  /**
   * All parsing happens here. A wrong root name, wrong version or unknown command makes
   * construction throw, because nothing on this call path catches those exceptions.
   */
  public Parser(Element e) { parse(history, e); }

  public Canvas getCanvas() { return canvas; }

  public CommandHistory getCommandHistory() { return history; }

  
  
  // -------------------------------------------------------------------------
  // PUBLIC METHODS
  // -------------------------------------------------------------------------

  /**
   * This is public to make it easier for pieces of the system to be parsed.
   **/
  public static Command parseCommand(Canvas c, CommandHistory h, Element e) {
    // Each branch compares the element's qualified name exactly, and each helper then checks again
    // for the name it expects.
    Command cmd;
    if (e.getQualifiedName().equals("start"))  {
      cmd = parseStartCommand(h,e);
    } else if (e.getQualifiedName().equals("macro")) {
      // A macro's children are parsed through parseCommandList, which calls back into this method,
      // so macros may nest inside macros to any depth.
      cmd = parseMacroCommand(c,h,e);
    } else if (e.getQualifiedName().equals("addArrow")) {
      cmd = parseAddArrowCommand(c,h,e);
    } else if (e.getQualifiedName().equals("addBox")) {
      cmd = parseAddBoxCommand(c,h,e);
    } else if (e.getQualifiedName().equals("addHiveReference")) {
      cmd = parseAddHiveIconCommand(c,h,e);
    } else if(e.getQualifiedName().equals("constructJointReason")){ 
      cmd = parseConstructJointReasonCommand(c,h,e);
    } else if (e.getQualifiedName().equals("deleteArrow")) {
      cmd = parseDeleteArrowCommand(c,h,e);
    } else if (e.getQualifiedName().equals("deleteBox")) {
      cmd = parseDeleteBoxCommand(c,h,e);
    } else if (e.getQualifiedName().equals("deleteHiveIcon")) {
      cmd = parseDeleteHiveIconCommand(c,h,e);
    } else if (e.getQualifiedName().equals("deleteJointReason")) {
      cmd = parseDeleteJointReasonCommand(c,h,e);
    } else if (e.getQualifiedName().equals("editArrow")) {
      cmd = parseEditArrowCommand(c,h,e);
    } else if (e.getQualifiedName().equals("editArrowLabel")) {
      cmd = parseEditArrowLabelCommand(c,h,e);
    } else if (e.getQualifiedName().equals("editBoxBounds")) {
      cmd = parseEdidtBoxBoundsCommand(c,h,e);
    } else if (e.getQualifiedName().equals("editBoxText")) {
      cmd = parseEditBoxTextCommand(c,h,e);
    } else if (e.getQualifiedName().equals("editCanvasSize")) {
      cmd = parseEditCanvasSizeCommand(c,h,e);
    } else if (e.getQualifiedName().equals("editCanvasFormat")) {
      cmd = parseEditCanvasFormatCommand(c,h,e);
    } else if (e.getQualifiedName().equals("editMagnets")) {
      cmd = parseEditMagnetsCommand(c,h,e);
    } else if (e.getQualifiedName().equals("moveBox")) {
      cmd = parseMoveBoxCommand(c,h,e);
    } else {
      // An unlisted name stops the whole parse, since neither parseCommandList nor parseCommands
      // catches this exception.
      throw new IllegalArgumentException("don't recognize this command : " + e.getQualifiedName());
    }
    return cmd;
  }

  
  
  // -------------------------------------------------------------------------
  // PRIVATE METHODS
  // -------------------------------------------------------------------------

  private void parse(CommandHistory h, Element elm) {
    // The root must be named ilogos and must carry the version attribute 1.5.
    check(elm,"ilogos");

    String v = get(elm,"version");
    // The comparison starts from the literal, so a missing version attribute gives a null v that
    // reaches this exception, with null in its message, instead of causing a NullPointerException.
    if (!"1.5".equals(v)) {
      throw new IllegalArgumentException(
          "This parser cannot parse files of version: "+v);
    }

    // getFirstChildElement returns null when no such child exists, and check then fails with a
    // NullPointerException rather than its own message.
    Element canvasElm = elm.getFirstChildElement("canvas");
    Element commsElm = elm.getFirstChildElement("commands");

    // Order matters: parseCanvas assigns the canvas field and parseCommands is handed that field,
    // so swapping these two calls would pass the commands a null canvas.
    parseCanvas(canvasElm);
    parseCommands(canvas,h,commsElm);       
  }



  private void parseCommands(Canvas c, CommandHistory h, Element elm) {
    check(elm,"commands");

    // h is cleared first, and the parsed list is then added to it in a single call.
    h.clear();
    Elements es = elm.getChildElements();
    // The whole list is parsed before addFromExercise runs, so an exception on any command leaves
    // h cleared and holding none of the parsed commands.
    List<Command> cmds = parseCommandList(c,h,es);

    h.addFromExercise(cmds, false);
  }

  
  
  


  private void parseCanvas(Element e) {
    check(e,"canvas");

    // The page counts are attributes of the same paper element whose format child yields the
    // PageFormat.
    Element pe = e.getFirstChildElement("paper");
    PageFormat p = parsePaper(pe);

    int hp = i(pe,"horizontalPages");
    int vp = i(pe,"verticalPages");

    Canvas c = new Canvas(p);
    c.setHorizontalPages(hp);
    c.setVerticalPages(vp);

    // Boxes and joint reasons share the boxes element, and arrows are kept under a separate arrows
    // element.
    Element boxes = e.getFirstChildElement("boxes");

    // add all boxes before arrows are drawn
    Elements bs = boxes.getChildElements("box");
    for (int i=0; i<bs.size(); i++) {
      PBoxNode bn = parseBoxNode(bs.get(i));
      c.addCanvasNode(bn);
      bn.setSelected(false, null);                 
    }

    // Joint reasons are added after the plain boxes, so every box and joint reason is on c before
    // any arrow below is parsed.
    Elements js = boxes.getChildElements("jointReason");
    for (int i=0; i<js.size(); i++) {
      JointReasonNode jrn = parseJointReasonNode(js.get(i));
      c.addCanvasNode(jrn);
      jrn.setSelected(false, null);
    }
    Element arrows = e.getFirstChildElement("arrows");
    Elements as = arrows.getChildElements("arrow");
    for (int i=0; i<as.size(); i++) {
      // parseArrowNode looks up its ends in c, which is why it needs the partly built canvas and
      // not just the element.
      ArrowNode an = parseArrowNode(c,as.get(i));
      // An arrow that could not be parsed comes back as null and is left out.
      if (an == null) continue;
      c.addCanvasNode(an);
      // Arrows are also registered through addSource, which the boxes and joint reasons above are
      // not.
      c.addSource(an);
      an.setSelected(false, null);
    }

    // We are done parsing a canvas, set instance variable
    this.canvas = c;
  }



  /**
   * The paper element also carries the page counts that parseCanvas reads, but only its format
   * child is used to build the PageFormat.
   */
  private static PageFormat parsePaper(Element e) {
    check(e,"paper");
    return parseFormat(e.getFirstChildElement("format"));
  }



  /**
   * The box type comes from the logic attribute. Only Reason and Variable are accepted, so a box
   * whose logic names an arrow kind such as Supports throws.
   */
  private static PBoxNode parseBoxNode(Element e) {
    check(e,"box");
    UniqueId id = id(e);
    double x = d(e,"x");
    double y = d(e,"y");
    double w = d(e,"width");
    double h = d(e,"height");
    // The box text is stored in an attribute named text and converted by LogosStyledDoc.fromRft.
    LogosStyledDoc doc = doc(e,"text");
    LogicalBoxType t;
    String type = get(e,"logic");
    if ("Reason".equals(type)) {
      t = new Reason();
    } else if ("Variable".equals(type)) {
      t = new Variable();
    } else {
      throw new IllegalArgumentException("can't parse box node for type: "+type);
    }
    // The magnets child is required: if it is missing, parseMagnetConfig fails in check before
    // parseMagnets runs. Both read this same element, one for its configuration attribute and one
    // for its magnet children.
    Element mags = e.getFirstChildElement("magnets");
    return BoxNode3.getInstance(
                                t,id,doc,x,y,w,h,
                                parseMagnetConfig(mags),parseMagnets(mags));
  }
 
  /**
   * Member boxes are nested box elements that are built here with parseBoxNode, not looked up on
   * the canvas. Only the joint reason node itself is later added to the canvas by parseCanvas.
   */
  private static JointReasonNode parseJointReasonNode(Element e)
  {
    check(e,"jointReason");    
    
    UniqueId id = id(e);
    double x = d(e, "x");
    double y = d(e, "y");
    
    List<Box> bs = new ArrayList<Box>();
    Elements boxs = e.getChildElements("box");
    for(int i=0; i<boxs.size(); i++)
    {
      Box b = parseBoxNode(boxs.get(i));
      bs.add(b);
    }
    
    // Member boxes are passed in document order.
    return JointReasonNode.newFromXml(id, x, y, bs);
  }
  
  /**
   * check sits outside the try, so a wrong element name still propagates. Any failure inside the
   * try, such as a bad logic name or a malformed end, is printed together with the arrow's XML and
   * becomes a null return, so one bad arrow does not stop the canvas from loading.
   */
  private static ArrowNode parseArrowNode(Canvas c, Element e)
  {
    check(e, "arrow");
    try {
    UniqueId id = id(e);
    // don't need this right now.  but it sure would be nice...
    get(e,"logic");
    Element fromElm = e.getFirstChildElement("from");
    Element toElm = e.getFirstChildElement("to");
    Element labelElm = e.getFirstChildElement("label");
    // Each end is either a node id, replaced by whatever c.getNode returns for it, or a point that
    // stays a Point2D. The factory receives whichever object results.
    Object from = parseEnd(fromElm);
    Object to = parseEnd(toElm);
    if(from instanceof UniqueId){
      from = c.getNode((UniqueId)from);
    }
    if(to instanceof UniqueId){
      to = c.getNode((UniqueId)to);
    }
    // The three label values stay null when there is no label element. d returns a primitive that
    // is autoboxed into the Double locals.
    LogosStyledDoc doc = null;
    Double p = null;
    Double w = null;
    if(labelElm != null){
      doc = doc(labelElm, "text");
      p = d(labelElm,"position");
      w = d(labelElm,"width");
    }
    
    // The logic attribute is read a second time here. If it is missing, parseLogic throws a
    // NullPointerException, and the catch below turns that into a null arrow.
    ArrowLogic log = parseLogic(get(e, "logic"));

    ArrowNode an = ArrowNodeFactory.getInstanceFromXml(id,from,to,log,doc,p,w);
    return an; 
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      System.err.println(e.toXML());
      return null;
    }
  }

  /**
   * The uniqueId child is tested first, so an end that has both a uniqueId and a point is treated
   * as attached to a node. An end with neither child throws, and a null element throws a
   * NullPointerException.
   */
  private static Object parseEnd(Element e) {
    // KLUDGE.  There has to be an XOM method that lets us do this...    
    Element i = e.getFirstChildElement("uniqueId");
    Element p = e.getFirstChildElement("point");
    if (i!=null) { return id(i); }
    else if (p!=null) { return point(p); }
    throw new IllegalArgumentException("could not parse end: "+e.toXML());
  }



  /**
   * "Objects" and "Supports" become support logic; "Positive", "Negative", "None" and "Correlation"
   * become causal logic. A null type throws a NullPointerException because equals is called on it.
   */
  private static ArrowLogic parseLogic(String type) {
    if(type.equals("Objects"))
      return new SupportLogic(new Objects());
    if(type.equals("Supports"))
      return new SupportLogic(new Supports());
    if(type.equals("Positive"))
      return new CauseLogic(new Positive());
    if(type.equals("Negative"))
      return new CauseLogic(new Negative());
    if(type.equals("None"))
      return new CauseLogic(new None());
    if(type.equals("Correlation"))
      return new CauseLogic(new Correlation());
      throw new IllegalArgumentException("Cannot parse this arrow type: "+type);
}

  // -------------------------------------------------------------------------
  // parse all the commands
  // -------------------------------------------------------------------------

  private static Macro parseMacroCommand(Canvas c, CommandHistory h, Element e) {
    // Every child element is parsed as a command, with no filtering by name, so any child of a
    // macro that is not a command throws in parseCommand.
    check(e,"macro");
    String name = get(e,"name");
    Elements cmdElms = e.getChildElements();
    List<Command> cmds = parseCommandList(c,h,cmdElms);
    // The macro and all its child commands are built with the same history h.
    return new Macro(name,h,cmds);
  }



  /**
   * Shared by the top-level commands element and by macros.
   */
  private static List<Command> parseCommandList(Canvas c, CommandHistory h, Elements es) {
    List<Command> cmds = new ArrayList<Command>();
    for (int i=0; i<es.size(); i++) {
      Element e = es.get(i);
      // Commands are parsed and added to the list strictly in document order. A later command may
      // refer to ids created by an earlier one.
      Command cmd = parseCommand(c,h,e);
      cmds.add(cmd);
    }
    return cmds;
  }

  
  
  
  /**
   * A start element carries no attributes of its own, so only the history is used.
   */
  private static StartCommand parseStartCommand(CommandHistory h, Element e) {
    check(e,"start");
    return new StartCommand(h);
  }

  
  
  private static AddArrowCommand parseAddArrowCommand(Canvas c, 
                                                      CommandHistory h, 
                                                      Element e) {
    // The ends are read from the fromId and toId attributes. Unlike canvas arrows, this command
    // names its ends by id only and never by point.
    check(e,"addArrow");
    String type = get(e,"logic");
    ArrowLogic logic = parseLogic(type);

    return AddArrowCommand.getInstance(
                                       c              ,
                                       h              ,
                                       id(e)          ,
                                       id(e,"fromId"),
                                       id(e,"toId")  ,
                                       logic);
  }

  
  
  private static AddBoxCommand parseAddBoxCommand(Canvas c, 
                                                  CommandHistory h, 
                                                  Element e) {
    // Follows the same Reason or Variable rule as parseBoxNode, but the error message here
    // includes the whole element's XML. No text attribute is read for an added box.
    check(e,"addBox");
    LogicalBoxType type;

    String s = get(e,"logic");
    if ("Reason".equals(s))          { type = new Reason();   } else
    if ("Variable".equals(s))        { type = new Variable(); } else
    { throw new IllegalArgumentException(
            "Do not recognize type in:"+e.toXML()); }

    Element mags = e.getFirstChildElement("magnets");

    return AddBoxCommand.getInstance(c, h,type,id(e),
                                     d(e,"x"),
                                     d(e,"y"),
                                     d(e,"width"), d(e,"height"),
                                     parseMagnetConfig(mags),
                                     parseMagnets(mags));
  }



  /**
   * Only an id and an x, y position are read for this element.
   */
  private static AddHiveIconCommand parseAddHiveIconCommand(
          Canvas c, CommandHistory h, Element e) {
    check(e,"addHiveReference");
    return AddHiveIconCommand.getInstance(
                                          c,h,
                                          id(e),
                                          d(e,"x"),
                                          d(e,"y"));
  }

  /**
   * Each boxId child contributes its id attribute in document order. The element's own id
   * attribute is passed separately as the last argument.
   */
  private static ConstructJointReasonCommand parseConstructJointReasonCommand(Canvas c, 
          CommandHistory h, Element e)
  {
    check(e, "constructJointReason");
    
    List<UniqueId> bids = new ArrayList<UniqueId>();
    Elements ems = e.getChildElements("boxId");
    for(int i=0; i<ems.size(); i++)
    {
      Element elm = ems.get(i);
      bids.add(id(elm));
    }
                                            
    return ConstructJointReasonCommand.getInstance(c, h, bids, id(e));
                                            
  }
  
  /**
   * This and the other delete parsers below read only the id attribute of the element.
   */
  private static DeleteArrowCommand parseDeleteArrowCommand(Canvas c,
                                                            CommandHistory h,
                                                            Element e) {
    check(e,"deleteArrow");
    return DeleteArrowCommand.getInstance(c,h,id(e));
  }
  
  private static DeleteBoxCommand parseDeleteBoxCommand(Canvas c,
                                                        CommandHistory h,
                                                        Element e) {
    check(e,"deleteBox");
    return DeleteBoxCommand.getInstance(c,h,id(e));
  }
  
  private static DeleteHiveIconCommand parseDeleteHiveIconCommand(Canvas c,
                                                                  CommandHistory h,
                                                                  Element e) {
    check(e,"deleteHiveIcon");
    return DeleteHiveIconCommand.getInstance(c,h,id(e));
  }
  
  private static DeleteJointReasonCommand parseDeleteJointReasonCommand(Canvas c, CommandHistory h, Element e)
  {
    check(e, "deleteJointReason");
    return DeleteJointReasonCommand.getInstance(c, h, id(e));
    
  }
  /**
   * Text, position and width are each read as an old and new pair. A missing position or width
   * attribute makes d throw.
   */
  private static EditArrowLabelCommand parseEditArrowLabelCommand(Canvas c, 
                                                                  CommandHistory h, 
                                                                  Element e) {
    check(e,"editArrowLabel");
    return EditArrowLabelCommand.editLabelFromExercise(
                                                       c,h,
                                                       id(e),
                                                       doc(e,"oldText"),
                                                       doc(e,"newText"),
                                                       d(e,"oldPosition"),
                                                       d(e,"newPosition"),
                                                       d(e,"oldWidth"),
                                                       d(e,"newWidth"));
  }
  
  /**
   * The end attribute is decoded by EditArrowCommand.End.parse. Unlike parseArrowNode, ids
   * returned by parseEnd are passed on as UniqueId values and are not resolved through the canvas.
   */
  private static EditArrowCommand parseEditArrowCommand(Canvas c, 
                                                        CommandHistory h, 
                                                        Element e) {
    check(e,"editArrow");
    Element oldEnd = e.getFirstChildElement("oldEnd");
    Element newEnd = e.getFirstChildElement("newEnd");
    return EditArrowCommand.getInstance(
                                        c,h,id(e),
                                        EditArrowCommand.End.parse(get(e,"end")),
                                        parseEnd(oldEnd),
                                        parseEnd(newEnd));
  }

  
  /**
   * A move records only the position, so width and height are not read.
   */
  private static MoveBoxCommand parseMoveBoxCommand(Canvas c, 
                                                        CommandHistory h, 
                                                        Element e) {
    check(e,"moveBox");

    return MoveBoxCommand.editBounds(
                                        c,h,id(e),
                                        d(e,"oldX"),
                                        d(e,"oldY"),
                                        d(e,"newX"),
                                        d(e,"newY"));
  }
  
  
  private static EditBoxBoundsCommand parseEdidtBoxBoundsCommand(Canvas c, 
                                                        CommandHistory h, 
                                                        Element e) {
    check(e,"editBoxBounds");
    // A height is left out where the command keeps the box's height (one read from a 1.4 file);
    // older files may lack the new height; fall back to the old one
    Double oldHeight = get(e,"oldHeight") != null ? d(e,"oldHeight") : null;
    // The (Double) cast keeps the conditional boxed: without it, mixing double and Double would
    // unbox oldHeight and throw a NullPointerException when both heights are absent. For example,
    // oldHeight="40" with no newHeight passes 40.0 for both, and with neither attribute both
    // arguments are null.
    String newHeight = get(e,"newHeight");
    return EditBoxBoundsCommand.editBounds(
                                        c,h,id(e),
                                        d(e,"oldX"),
                                        d(e,"oldY"),
                                        d(e,"oldWidth"),
                                        oldHeight,
                                        d(e,"newX"),
                                        d(e,"newY"),
                                        d(e,"newWidth"),
                                        newHeight != null ? (Double) d(e,"newHeight") : oldHeight);
  }
  
  
  
  private static EditBoxTextCommand parseEditBoxTextCommand(Canvas c, 
                                                        CommandHistory h, 
                                                        Element e) {
    check(e,"editBoxText");
    return EditBoxTextCommand.editText(
                                        c,h,id(e),
                                        doc(e,"oldText"),
                                        doc(e,"newText"));
  }
  
  
  
  private static EditCanvasSizeCommand parseEditCanvasSizeCommand(Canvas c, 
                                                        CommandHistory h, 
                                                        Element e) {
    check(e,"editCanvasSize");
    
    EditCanvasSizeCommand.Orientation o;
    // Any orientation value other than vertical selects HORIZONTAL. A missing attribute throws a
    // NullPointerException because equals is called on null.
    if (e.getAttributeValue("orientation").
        equals("vertical")) {
      o = EditCanvasSizeCommand.Orientation.VERTICAL;
    } else {
      o = EditCanvasSizeCommand.Orientation.HORIZONTAL;
    }

    // The new page count is passed before the old one.
    return EditCanvasSizeCommand.getInstance(
                                             c,h,
                                             o,
                                             i(e,"numPages"),
                                             i(e,"oldNumPages"));
  }
  
  private static EditCanvasFormatCommand parseEditCanvasFormatCommand(Canvas c, 
                                                        CommandHistory h, 
                                                        Element e) {
    check(e,"editCanvasFormat");
    
    // Each format sits one level down, inside a newFormat or oldFormat wrapper, and the new format
    // is passed before the old one.
    return EditCanvasFormatCommand.getInstance(
            c,h,
            parseFormat(e.getFirstChildElement("newFormat").getFirstChildElement("format")),
            parseFormat(e.getFirstChildElement("oldFormat").getFirstChildElement("format")));
  }           

  
  private static EditMagnetsCommand parseEditMagnetsCommand(Canvas c, 
                                                        CommandHistory h, 
                                                        Element e) {
    check(e,"editMagnets");
    // Each configuration wrapper holds a magnets element that is read twice, once for its
    // configuration name and once for its magnet positions.
    Element oldMags = e
      .getFirstChildElement("oldConfiguration")
      .getFirstChildElement("magnets");
    Element newMags = e
      .getFirstChildElement("newConfiguration")
      .getFirstChildElement("magnets");
    return EditMagnetsCommand.editMagnet(c,h,id(e),
                                         parseMagnetConfig(oldMags),
                                         parseMagnetConfig(newMags),
                                         parseMagnets(oldMags),
                                         parseMagnets(newMags));
  }
  
 

  // -------------------------------------------------------------------------
  // PRIVATE parse methods
  // -------------------------------------------------------------------------

  private static PageFormat parseFormat(Element e) {
    // The orientation is the int code used by PageFormat and is passed straight to setOrientation,
    // which accepts only LANDSCAPE, PORTRAIT or REVERSE_LANDSCAPE and throws
    // IllegalArgumentException for any other value.
    check(e,"format");
    int o  = i(e,"orientation");  

    double w  = d(e,"width");
    double he = d(e,"height");

    double ix = d(e,"imageableX");
    double iy = d(e,"imageableY");
    double iw = d(e,"imageableWidth");
    double ih = d(e,"imageableHeight");

    Paper paper = new Paper();
    paper.setImageableArea(ix,iy,iw,ih);
    paper.setSize(w,he);

    PageFormat f = new PageFormat();
    f.setPaper(paper);
    f.setOrientation(o);
    return f;
  }

  

  /**
   * Reads only the configuration attribute; the magnet children are read separately by
   * parseMagnets.
   */
  private static Magnetized.MagnetConfiguration parseMagnetConfig(Element e) {
    check(e,"magnets");
    return getConfig(e.getAttributeValue("configuration"));
  }

  
  
  /**
   * Each magnet child gives an id and an x, y point. An element with no magnet children yields an
   * empty list, not null.
   */
  private static List<MagnetInfo> parseMagnets(Element e) {
    check(e,"magnets");
    List<MagnetInfo> mis = new ArrayList<MagnetInfo>();
    Elements magnets = e.getChildElements("magnet");
    for (int i=0; i<magnets.size(); i++) {
      Element magnet = magnets.get(i);
      MagnetInfo mi = new MagnetInfo(id(magnet),
                                     new Point2D.Double(d(magnet,"x"),
                                                        d(magnet,"y")));
      mis.add(mi);
    }
    return mis;
  }



  
  /**
   * Names are matched exactly and case-sensitively, and no_magnets maps to NONE. A null name
   * throws a NullPointerException from the first equals call.
   */
  private static Magnetized.MagnetConfiguration getConfig(String mc) {
    if      (mc.equals("custom"))         { return Magnetized.MagnetConfiguration.CUSTOM;         }
    else if (mc.equals("eight"))          { return Magnetized.MagnetConfiguration.EIGHT;          }
    else if (mc.equals("e_w"))            { return Magnetized.MagnetConfiguration.E_W;            }
    else if (mc.equals("five_per_side"))  { return Magnetized.MagnetConfiguration.FIVE_PER_SIDE;  }
    else if (mc.equals("four_per_side"))  { return Magnetized.MagnetConfiguration.FOUR_PER_SIDE;  }
    else if (mc.equals("corners"))        { return Magnetized.MagnetConfiguration.CORNERS;        }
    else if (mc.equals("no_magnets"))     { return Magnetized.MagnetConfiguration.NONE;           }
    else if (mc.equals("n_s"))            { return Magnetized.MagnetConfiguration.N_S;            }
    else if (mc.equals("one_per_side"))   { return Magnetized.MagnetConfiguration.ONE_PER_SIDE;   }
    else if (mc.equals("three_per_side")) { return Magnetized.MagnetConfiguration.THREE_PER_SIDE; }
    else if (mc.equals("two_per_side"))   { return Magnetized.MagnetConfiguration.TWO_PER_SIDE;   }
    else {
      throw new IllegalArgumentException("renderEditMagnetsCommand doesn't recognize this config: "+mc);
    }
  }

  
  
  
  


  

  // -------------------------------------------------------------------------
  // PRIVATE HELPER METHODS
  // -------------------------------------------------------------------------

  private static void check(Element e, String name) {
    // The qualified name includes any namespace prefix, so an element written as p:box does not
    // match box.
    if (!e.getQualifiedName().equals(name)) {
      throw new IllegalArgumentException("Expecting '"+name+"' element");
    }
  }

  private static Point2D point(Element elm) {
    // Double.valueOf throws NumberFormatException on malformed text and NullPointerException when
    // the attribute is absent.
    double x = Double.valueOf(elm.getAttributeValue("x"));
    double y = Double.valueOf(elm.getAttributeValue("y"));
    return new Point2D.Double(x,y);
  }

  /**
   * Parses the same way as point: "12.5" gives 12.5, while a missing attribute throws a
   * NullPointerException.
   */
  private static double d(Element elm, String constant) {
    String i = elm.getAttributeValue(constant);
    return Double.valueOf(i);
  }

  /**
   * Integer.valueOf throws NumberFormatException both for a missing attribute and for text such as
   * "2.0". The boxed result is then unboxed to int.
   */
  private static int i(Element elm, String constant) {
    String i = elm.getAttributeValue(constant);
    return Integer.valueOf(i);
  }

  /**
   * Unlike d and i, this returns null for a missing attribute instead of throwing, which
   * parseEdidtBoxBoundsCommand relies on to detect heights that were left out.
   */
  private static String get(Element elm, String constant) {
    return elm.getAttributeValue(constant);
  }

  /**
   * Reads the id attribute. The two-argument form is used when the id is stored under another
   * attribute name.
   */
  private static UniqueId id(Element elm) {
    return id(elm,"id");
  }
  
  private static UniqueId id(Element elm, String constant) {
    String i = elm.getAttributeValue(constant);
    return UniqueId.fromString(i);
  }

  /**
   * A null element yields null rather than an exception. The attribute value itself is passed to
   * LogosStyledDoc.fromRft without a null check.
   */
  private static LogosStyledDoc doc(Element elm, String constant) {
    if(elm == null)
      return null;
    String t = elm.getAttributeValue(constant);
    return LogosStyledDoc.fromRft(t);
  }
}
