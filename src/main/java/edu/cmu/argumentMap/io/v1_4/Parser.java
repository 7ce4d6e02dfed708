/*
 * Rebuilds a diagram canvas and its undo command history from a version 1.4 XML document given as
 * a XOM Element. The constructor does all the work: it checks the root name and exact version,
 * builds the Canvas from the paper, boxes, joint reasons and arrows, and only then parses the
 * commands against that canvas. parseCommand picks a per-command parser by element name, and
 * macros call back into it for their children, so macros can nest. Small helpers at the end turn
 * attribute text into numbers, ids, points and styled documents. A missing or malformed numeric
 * attribute therefore throws.
 */
package edu.cmu.argumentMap.io.v1_4;

import static edu.cmu.argumentMap.io.v1_4.Constants.*;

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
import edu.cmu.argumentMap.diagramApp.gui.types.Magnetized.MagnetConfiguration;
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
 * Each instance parses one document. The results are read afterwards through getCanvas and
 * getCommandHistory.
 */
public class Parser implements IParser {
  /**
   * Assigned at the end of parseCanvas, once every node has been added.
   */
  private Canvas canvas;
  private CommandHistory history = CommandHistory.newInstance();

  /**
   * Parsing happens here. An IllegalArgumentException escapes for a wrong root name, a wrong
   * version, or an unrecognised box, command or logic type outside an arrow.
   */
  public Parser(Element e) {
    parse(history, e);
  }

  @Override
  public Canvas getCanvas() {
    return canvas;
  }

  @Override
  public CommandHistory getCommandHistory() {
    return history;
  }

  /**
   * Dispatches on the element's qualified name. For example, <moveBox .../> goes to
   * parseMoveBoxCommand, and that method checks the name again. Any name not listed throws
   * IllegalArgumentException. The method is public and static, so it can parse a single command
   * element against any canvas and history.
   */
  public static Command parseCommand(Canvas c, CommandHistory h, Element e) {
    Command cmd;

    if (e.getQualifiedName().equals(START))
      cmd = parseStartCommand(h, e);

    else if (e.getQualifiedName().equals(MACRO))
      cmd = parseMacroCommand(c, h, e);

    else if (e.getQualifiedName().equals(ADD_ARROW))
      cmd = parseAddArrowCommand(c, h, e);
                                          
    else if (e.getQualifiedName().equals(ADD_BOX))
      cmd = parseAddBoxCommand(c, h, e);

    else if (e.getQualifiedName().equals(ADD_HIVE))
      cmd = parseAddHiveIconCommand(c, h, e);

    else if (e.getQualifiedName().equals(CONSTRUCT_JOINT))
      cmd = parseConstructJointReasonCommand(c, h, e);

    else if (e.getQualifiedName().equals(DELETE_ARROW))
      cmd = parseDeleteArrowCommand(c, h, e);

    else if (e.getQualifiedName().equals(DELETE_BOX))
      cmd = parseDeleteBoxCommand(c, h, e);

    else if (e.getQualifiedName().equals(DELETE_HIVE))
      cmd = parseDeleteHiveIconCommand(c, h, e);

    else if (e.getQualifiedName().equals(DELETE_JOINT))
      cmd = parseDeleteJointReasonCommand(c, h, e);

    else if (e.getQualifiedName().equals(EDIT_ARROW))
      cmd = parseEditArrowCommand(c, h, e);

    else if (e.getQualifiedName().equals(EDIT_ARROW_LABEL))
      cmd = parseEditArrowLabelCommand(c, h, e);

    else if (e.getQualifiedName().equals(EDIT_BOX_BOUNDS))
      cmd = parseEdidtBoxBoundsCommand(c, h, e);

    else if (e.getQualifiedName().equals(EDIT_BOX_TEXT))
      cmd = parseEditBoxTextCommand(c, h, e);
    
    else if (e.getQualifiedName().equals(MOVE_BOX))
      cmd = parseMoveBoxCommand(c, h, e);
    
    else
      throw new IllegalArgumentException(
          "don't recognize this command : " + e.getQualifiedName());
 
    return cmd;
  }

  /**
   * Order matters here: parseCanvas must run first because parseCommands is given the canvas field
   * that it sets.
   */
  private void parse(CommandHistory h, Element elm) {
    check(elm, ILOGOS);

    // A missing version attribute gives null, which also fails the equals test and is reported as
    // an unsupported version.
    String version = get(elm, VERSION);

    if (!VERSION_NUM.equals(version))
      throw new IllegalArgumentException(
          "This parser cannot parse files of version: " + version);

    Element canvasElm = elm.getFirstChildElement(CANVAS);
    Element commsElm = elm.getFirstChildElement(COMMANDS);

    parseCanvas(canvasElm);
    parseCommands(canvas, h, commsElm);

  }

  private void parseCommands(Canvas c, CommandHistory h, Element elm) {
    check(elm, COMMANDS);

    // Clears the history before refilling it, so only commands from this document remain.
    h.clear();
    Elements es = elm.getChildElements();
    // parseCommandList returns the commands in document order; only the top-level ones go into h.
    List<Command> cmds = parseCommandList(c, h, es);
    h.addFromExercise(cmds, false);

  }

  /**
   * Adds boxes first, then joint reasons, then arrows. Arrows come last because parseArrowNode
   * looks up end ids with c.getNode, which needs the target nodes to be on the canvas already.
   */
  private void parseCanvas(Element e) {
    check(e, CANVAS);

    Element paperElm = e.getFirstChildElement(PAPER);
    PageFormat format = parsePaper(paperElm);

    // The page counts come from the same paper element as the PageFormat.
    int horizontalPages = intAttr(paperElm, HORIZONTAL_PAGES);
    int verticalPages = intAttr(paperElm, VERTICAL_PAGES);

    Canvas c = new Canvas(format);
    c.setHorizontalPages(horizontalPages);
    c.setVerticalPages(verticalPages);

    Element boxes = e.getFirstChildElement(BOXES);
    Elements boxElms = boxes.getChildElements(BOX);
    for (int i = 0; i < boxElms.size(); i++) {
      PBoxNode bn = parseBoxNode(boxElms.get(i));
      c.addCanvasNode(bn);
      // Each loaded node is explicitly deselected after it is added.
      bn.setSelected(false, null);
    }
    Elements jointElms = boxes.getChildElements(JOINT_REASON);
    for (int i = 0; i < jointElms.size(); i++) {
      JointReasonNode jrn = parseJointReasonNode(jointElms.get(i));
      c.addCanvasNode(jrn);
      jrn.setSelected(false, null);
    }

    Element arrows = e.getFirstChildElement(ARROWS);
    Elements arrowElms = arrows.getChildElements(ARROW);

    for (int i = 0; i < arrowElms.size(); i++) {
      ArrowNode an = parseArrowNode(c, arrowElms.get(i));
      // An arrow that could not be parsed comes back as null and is left out.
      if (an == null)
        continue;
      c.addCanvasNode(an);
      c.addSource(an);
      an.setSelected(false, null);
    }
    this.canvas = c;
  }

  /**
   * Builds a java.awt.print Paper and PageFormat from the paper element's attributes.
   * PageFormat.setOrientation accepts only the PORTRAIT, LANDSCAPE and REVERSE_LANDSCAPE constants
   * and throws IllegalArgumentException for any other int.
   */
  private static PageFormat parsePaper(Element e) {
    check(e, PAPER);

    int orientation = intAttr(e, ORIENTATION);
    double width = doubleAttr(e, WIDTH);
    double height = doubleAttr(e, HEIGHT);
    double imageableX = doubleAttr(e, IMAGEABLE_X);
    double imageableY = doubleAttr(e, IMAGEABLE_Y);
    double imageableWidth = doubleAttr(e, IMAGEABLE_WIDTH);
    double imageableHeight = doubleAttr(e, IMAGEABLE_HEIGHT);

    Paper paper = new Paper();
    paper.setImageableArea(imageableX, imageableY, imageableWidth,
        imageableHeight);
    paper.setSize(width, height);

    PageFormat format = new PageFormat();
    format.setPaper(paper);
    format.setOrientation(orientation);
    return format;
  }

  /**
   * Used both for top-level boxes and for the boxes nested inside a joint reason.
   */
  private static PBoxNode parseBoxNode(Element e) {
    check(e, BOX);
    UniqueId id = id(e);
    double x = doubleAttr(e, X);
    double y = doubleAttr(e, Y);
    double width = doubleAttr(e, WIDTH);
    LogosStyledDoc doc = doc(e, TEXT);

    // Only "Reason" and "Variable" are accepted. Height is not read, only x, y and width, and a
    // 1.4 box has no magnets.
    String type = get(e, LOGIC);

    LogicalBoxType t;
    if ("Reason".equals(type))
      t = new Reason();
    else if ("Variable".equals(type))
      t = new Variable();
    else
      throw new IllegalArgumentException("can't parse box node for type: "
          + type);

    return BoxNode3.getInstance(t, id, doc, x, y, width, null, MagnetConfiguration.NONE, null);
  }

  /**
   * The nested box elements are parsed into Box objects and handed to JointReasonNode.newFromXml.
   * They are not added to the canvas by parseCanvas.
   */
  private static JointReasonNode parseJointReasonNode(Element e) {
    check(e, JOINT_REASON);
    UniqueId id = id(e);
    double x = doubleAttr(e, X);
    double y = doubleAttr(e, Y);
    List<Box> boxes = new ArrayList<Box>();
    Elements boxElms = e.getChildElements(BOX);
    for (int i = 0; i < boxElms.size(); i++) {
      Box b = parseBoxNode(boxElms.get(i));
      boxes.add(b);
    }
    return JointReasonNode.newFromXml(id, x, y, boxes);
  }

  /**
   * The name check sits outside the try, so a wrong element name still propagates. Any exception
   * inside the try, such as a missing end or an unknown logic type, is printed to stderr together
   * with the element's XML, and null is returned.
   */
  private static ArrowNode parseArrowNode(Canvas c, Element e) {
    check(e, ARROW);
    try {
      UniqueId id = id(e);

      Element fromElm = e.getFirstChildElement(FROM);
      Element toElm = e.getFirstChildElement(TO);
      Element labelElm = e.getFirstChildElement(LABEL);

      Object from = parseEnd(fromElm);
      Object to = parseEnd(toElm);

      // An end given by id is replaced with the canvas node, while an end given as a point stays a
      // Point2D. The factory therefore receives either a node or a point for each end.
      if (from instanceof UniqueId)
        from = c.getNode((UniqueId) from);
      if (to instanceof UniqueId)
        to = c.getNode((UniqueId) to);

      // Boxed Doubles are used so that an arrow without a label passes null for the label text,
      // position and width.
      LogosStyledDoc doc = null;
      Double position = null;
      Double width = null;
      if (labelElm != null) {
        doc = doc(labelElm, TEXT);
        position = doubleAttr(labelElm, POSITION);
        width = doubleAttr(labelElm, WIDTH);
      }

      ArrowLogic log = parseLogic(get(e, LOGIC));
      ArrowNode an = ArrowNodeFactory.getInstanceFromXml(id, from, to, log, doc,
          position, width);
      return an;
    } catch (Exception ex) {
      ex.printStackTrace();
      System.err.println(e.toXML());
      return null;
    }
  }

  // either appears in the form of <uniqueId .../> or
  // <point .../>
  private static Object parseEnd(Element e) {
    // If both children are present, the uniqueId takes precedence over the point.
    Element idElm = e.getFirstChildElement(UNIQUE_ID);
    Element pointElm = e.getFirstChildElement(POINT);
    if (idElm != null)
      return id(idElm);
    else if (pointElm != null)
      return point(pointElm);
    else
      throw new IllegalArgumentException("could not parse end: " + e.toXML());

  }

  /**
   * Maps six type names onto two families: "Objects" and "Supports" give SupportLogic, and
   * "Positive", "Negative", "None" and "Correlation" give CauseLogic. Matching is exact and
   * case-sensitive. A missing logic attribute reaches here as null, and type.equals then throws
   * NullPointerException.
   */
  private static ArrowLogic parseLogic(String type) {
    if (type.equals("Objects"))
      return new SupportLogic(new Objects());
    if (type.equals("Supports"))
      return new SupportLogic(new Supports());

    if (type.equals("Positive"))
      return new CauseLogic(new Positive());
    if (type.equals("Negative"))
      return new CauseLogic(new Negative());
    if (type.equals("None"))
      return new CauseLogic(new None());
    if (type.equals("Correlation")) {
      return new CauseLogic(new Correlation());
    }
    throw new IllegalArgumentException("Cannot parse this arrow type: " + type);
  }

  /**
   * Every child element is treated as a command and parsed through parseCommandList, which calls
   * parseCommand. A nested macro is therefore parsed the same way.
   */
  private static Macro parseMacroCommand(Canvas c, CommandHistory h, Element e) {
    check(e, MACRO);

    String name = get(e, NAME);
    Elements cmdElms = e.getChildElements();
    List<Command> cmds = parseCommandList(c, h, cmdElms);

    return new Macro(name, h, cmds);
  }

  /**
   * Unlike arrow parsing, a child that fails to parse aborts the whole list, because the exception
   * is not caught here.
   */
  private static List<Command> parseCommandList(Canvas c, CommandHistory h,
      Elements es) {
    List<Command> cmds = new ArrayList<Command>();

    for (int i = 0; i < es.size(); i++) {
      Element e = es.get(i);
      Command cmd = parseCommand(c, h, e);
      cmds.add(cmd);
    }
    return cmds;
  }

  /**
   * A start element carries no attributes; only its name is checked.
   */
  private static StartCommand parseStartCommand(CommandHistory h, Element e) {
    check(e, START);
    return new StartCommand(h);
  }

  /**
   * id(e) is the id of the new arrow, and fromId and toId name its end nodes. This command form
   * has no point ends.
   */
  private static AddArrowCommand parseAddArrowCommand(Canvas c,
      CommandHistory h, Element e) {
    check(e, ADD_ARROW);
    String type = get(e, LOGIC);

    ArrowLogic logic = parseLogic(type);
    return AddArrowCommand.getInstance(c, h, id(e), id(e, FROM_ID),
        id(e, TO_ID), logic);
  }

  /**
   * Accepts the same two box types as parseBoxNode.
   */
  private static AddBoxCommand parseAddBoxCommand(Canvas c,
      CommandHistory h, Element e) {
    check(e, ADD_BOX);
    String s = get(e, LOGIC);
    
    LogicalBoxType type;
    if ("Reason".equals(s))
      type = new Reason();
    else if ("Variable".equals(s))
      type = new Variable();
    else
      throw new IllegalArgumentException("Do not recognize type in:"+e.toXML());

    // Box size is fixed at 100 x 30 and is not read from the file; the box has no magnets.
    return AddBoxCommand.getInstance(c, h, type, id(e),
        doubleAttr(e, X), doubleAttr(e, Y), 100.0, 30.0, MagnetConfiguration.NONE,
        new ArrayList<MagnetInfo>());
  }

  private static AddHiveIconCommand parseAddHiveIconCommand(Canvas c,
      CommandHistory h, Element e) {
    check(e, ADD_HIVE);

    return AddHiveIconCommand.getInstance(c, h, id(e),
        doubleAttr(e, X), doubleAttr(e, Y));

  }

  /**
   * Collects the id of each boxId child, in document order. id(e) is the id of the joint reason
   * being built.
   */
  private static ConstructJointReasonCommand parseConstructJointReasonCommand(
      Canvas c, CommandHistory h, Element e) {
    check(e, CONSTRUCT_JOINT);

    List<UniqueId> bids = new ArrayList<UniqueId>();
    Elements ems = e.getChildElements(BOX_ID);
    for (int i = 0; i < ems.size(); i++) {
      Element elm = ems.get(i);
      bids.add(id(elm));
    }

    return ConstructJointReasonCommand.getInstance(c, h, bids, id(e));
  }

  private static DeleteArrowCommand parseDeleteArrowCommand(Canvas c,
      CommandHistory h, Element e) {
    check(e, DELETE_ARROW);

    return DeleteArrowCommand.getInstance(c, h, id(e));
  }

  private static DeleteBoxCommand parseDeleteBoxCommand(Canvas c,
      CommandHistory h, Element e) {
    check(e, DELETE_BOX);

    return DeleteBoxCommand.getInstance(c, h, id(e));
  }

  private static DeleteHiveIconCommand parseDeleteHiveIconCommand(Canvas c,
      CommandHistory h, Element e) {
    check(e, DELETE_HIVE);

    return DeleteHiveIconCommand.getInstance(c, h, id(e));
  }

  private static DeleteJointReasonCommand parseDeleteJointReasonCommand(
      Canvas c, CommandHistory h, Element e) {
    check(e, DELETE_JOINT);

    return DeleteJointReasonCommand.getInstance(c, h, id(e));
  }

  /**
   * Reads the text, position and width of the label before and after the edit, all as attributes
   * of the command element.
   */
  private static EditArrowLabelCommand parseEditArrowLabelCommand(Canvas c,
      CommandHistory h, Element e) {
    check(e, EDIT_ARROW_LABEL);

    return EditArrowLabelCommand.editLabelFromExercise(c, h, id(e), doc(e,
        OLD_TEXT), doc(e, NEW_TEXT), doubleAttr(e, OLD_POSITION),
        doubleAttr(e, NEW_POSITION), doubleAttr(e, OLD_WIDTH), doubleAttr(e,
            NEW_WIDTH));
  }

  /**
   * The old and new ends are parsed as in parseArrowNode, but they are passed on unresolved, as a
   * UniqueId or a Point2D, not as a canvas node.
   */
  private static EditArrowCommand parseEditArrowCommand(Canvas c,
      CommandHistory h, Element e) {
    check(e, EDIT_ARROW);
    Element oldEnd = e.getFirstChildElement(OLD_END);
    Element newEnd = e.getFirstChildElement(NEW_END);

    return EditArrowCommand.getInstance(c, h, id(e),
        EditArrowCommand.End.parse(get(e, END)), parseEnd(oldEnd),
        parseEnd(newEnd));
  }

  /**
   * Only the position changes, from oldX, oldY to newX, newY.
   */
  private static MoveBoxCommand parseMoveBoxCommand(Canvas c,
      CommandHistory h, Element e) {
    check(e, MOVE_BOX);

    return MoveBoxCommand.editBounds(c, h, id(e), doubleAttr(e, OLD_X),
        doubleAttr(e, OLD_Y), doubleAttr(e, NEW_X), doubleAttr(e, NEW_Y));

  }

  /**
   * Reads x, y and width before and after the edit.
   */
  private static EditBoxBoundsCommand parseEdidtBoxBoundsCommand(Canvas c,
      CommandHistory h, Element e) {
    check(e, EDIT_BOX_BOUNDS);

    return EditBoxBoundsCommand.editBounds(c, h, id(e),
        doubleAttr(e, OLD_X), doubleAttr(e, OLD_Y),
        doubleAttr(e, OLD_WIDTH), null, doubleAttr(e, NEW_X),
        doubleAttr(e, NEW_Y), doubleAttr(e, NEW_WIDTH), null);
  }

  /**
   * Both the old and the new text are converted with doc, from the oldText and newText attributes.
   */
  private static EditBoxTextCommand parseEditBoxTextCommand(Canvas c,
      CommandHistory h, Element e) {
    check(e, EDIT_BOX_TEXT);

    return EditBoxTextCommand.editText(c, h, id(e), doc(e, OLD_TEXT),
        doc(e, NEW_TEXT));
  }

  /**
   * Compares the full qualified name, so a prefixed element such as "p:box" does not match "box".
   */
  private static void check(Element e, String name) {
    if (!e.getQualifiedName().equals(name)) {
      String m = "Expecting '" + name + "' element";
      throw new IllegalArgumentException(m);
    }
  }

  /**
   * Double.valueOf throws NumberFormatException on text that is not a number and
   * NullPointerException when the attribute is absent.
   */
  private static Point2D point(Element elm) {
    double x = Double.valueOf(elm.getAttributeValue(X));
    double y = Double.valueOf(elm.getAttributeValue(Y));
    return new Point2D.Double(x, y);
  }

  /**
   * The Double from valueOf is unboxed to a primitive, so an absent attribute throws instead of
   * returning null.
   */
  private static double doubleAttr(Element elm, String constant) {
    String text = elm.getAttributeValue(constant);
    return Double.valueOf(text);
  }

  private static int intAttr(Element elm, String constant) {
    String text = elm.getAttributeValue(constant);
    return Integer.valueOf(text);
  }

  /**
   * XOM returns null when the attribute is absent, so callers comparing the result should put the
   * constant on the left of equals.
   */
  private static String get(Element elm, String constant) {
    return elm.getAttributeValue(constant);
  }

  private static UniqueId id(Element elm) {
    return id(elm, ID);
  }

  /**
   * Reads the named attribute and converts it with UniqueId.fromString. The one-argument form uses
   * the ID attribute.
   */
  private static UniqueId id(Element elm, String constant) {
    String text = elm.getAttributeValue(constant);
    return UniqueId.fromString(text);
  }

  /**
   * A null element gives a null document. Otherwise the attribute text is passed to
   * LogosStyledDoc.fromRft.
   */
  private static LogosStyledDoc doc(Element elm, String constant) {
    if (elm == null)
      return null;
    String t = elm.getAttributeValue(constant);
    return LogosStyledDoc.fromRft(t);
  }

}
