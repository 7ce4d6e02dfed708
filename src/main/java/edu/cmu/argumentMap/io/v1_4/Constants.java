/*
 * Names of the XML elements and attributes in the version 1.4 ilogos file format. The parser
 * imports them statically, so every element-name check and attribute lookup uses the same
 * spelling. A name changed here changes what files the parser accepts.
 */
package edu.cmu.argumentMap.io.v1_4;

public class Constants {
  
  
  /**
   * ILOGOS is the name the root element must have. Its VERSION attribute must equal VERSION_NUM
   * exactly or parsing stops.
   */
  public static final String ILOGOS = "ilogos";
  public static final String VERSION = "version";
  /**
   * This is compared with String.equals, so text such as "1.40" or " 1.4" is rejected.
   */
  public static final String VERSION_NUM = "1.4";
  /**
   * ID, FROM_ID and TO_ID hold identifier text that the parser turns into UniqueId values.
   */
  public static final String ID = "id";
  public static final String FROM_ID = "fromId";
  public static final String TO_ID = "toId";
  
  public static final String X = "x";
  public static final String Y = "y";
  public static final String WIDTH = "width";
  public static final String HEIGHT = "height";
  public static final String TEXT = "text";
  
  /**
   * The LOGIC attribute holds a type name ("Reason", "Variable", "Supports", "Positive" and so on)
   * that the parser matches word for word.
   */
  public static final String LOGIC = "logic";
  public static final String CANVAS = "canvas";
  public static final String BOXES = "boxes";
  public static final String BOX = "box";
  public static final String JOINT_REASON = "jointReason";
  public static final String ARROWS = "arrows";
  public static final String ARROW = "arrow";
  /**
   * A LABEL element on an arrow carries TEXT, POSITION and WIDTH attributes.
   */
  public static final String LABEL = "label";
  public static final String POSITION = "position";
  public static final String PAPER = "paper";
  
  /**
   * These page counts are read as integers from the paper element.
   */
  public static final String HORIZONTAL_PAGES = "horizontalPages";
  public static final String VERTICAL_PAGES = "verticalPages";
  
  /**
   * ORIENTATION is read as an int and passed to PageFormat.setOrientation.
   */
  public static final String ORIENTATION = "orientation";
  public static final String IMAGEABLE_X= "imageableX";
  public static final String IMAGEABLE_Y = "imageableY";
  public static final String IMAGEABLE_WIDTH = "imageableWidth";
  public static final String IMAGEABLE_HEIGHT = "imageableHeight";
  
  public static final String FROM = "from";
  public static final String TO = "to";
  
  /**
   * The command element names. Each one needs a matching branch in Parser.parseCommand, or an
   * element with that name is rejected there.
   */
  public static final String COMMANDS = "commands";
  public static final String START = "start";
  public static final String MACRO = "macro";
  public static final String ADD_ARROW = "addArrow";
  public static final String ADD_CAUSE = "addCause";
  public static final String ADD_HIVE = "addHiveReference";
  public static final String CONSTRUCT_JOINT = "constructJointReason";
  public static final String ADD_BOX = "addBox";
  public static final String EDIT_BOX_BOUNDS = "editBoxBounds";
  public static final String EDIT_BOX_TEXT = "editBoxText";
  public static final String MOVE_BOX = "moveBox";
  public static final String EDIT_ARROW = "editArrow";
  public static final String EDIT_ARROW_LABEL = "editArrowLabel";
  public static final String DELETE_BOX = "deleteBox";
  public static final String DELETE_ARROW = "deleteArrow";
  public static final String DELETE_HIVE = "deleteHiveIcon";
  public static final String DELETE_JOINT = "deleteJointReason";
  
  public static final String NAME = "name";
  public static final String BOX_ID = "boxId";

  public static final String BOUNDS = "bounds";
  /**
   * These OLD_ and NEW_ pairs hold the before and after values of an edit or move command.
   */
  public static final String OLD_X = "oldX";
  public static final String OLD_Y = "oldY";
  public static final String OLD_WIDTH = "oldWidth";
  public static final String NEW_X = "newX";
  public static final String NEW_Y = "newY";
  public static final String NEW_WIDTH = "newWidth";
  
  public static final String OLD_TEXT = "oldText";
  public static final String NEW_TEXT = "newText";
  public static final String OLD_POSITION = "oldPosition";
  public static final String NEW_POSITION = "newPosition";
  /**
   * OLD_END and NEW_END are child elements that describe an arrow end, in the same way as FROM and
   * TO.
   */
  public static final String OLD_END = "oldEnd";
  public static final String NEW_END = "newEnd";
  
  /**
   * END is an attribute that EditArrowCommand.End.parse turns into the end being edited.
   */
  public static final String END = "end";
  /**
   * An arrow end contains either a UNIQUE_ID child naming a node or a POINT child with x and y
   * attributes.
   */
  public static final String UNIQUE_ID = "uniqueId";
  public static final String POINT = "point";

}
