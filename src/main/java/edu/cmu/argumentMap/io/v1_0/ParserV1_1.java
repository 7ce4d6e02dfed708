package edu.cmu.argumentMap.io.v1_0;

import edu.cmu.argumentMap.diagramModel.Diagram;
import edu.cmu.argumentMap.diagramModel.argument.Argument;
import edu.cmu.argumentMap.diagramModel.argument.Arrow;
import edu.cmu.argumentMap.diagramModel.argument.JointReason;
import edu.cmu.argumentMap.diagramModel.argument.Reason;
import edu.cmu.argumentMap.util.UniqueId;

import java.util.ArrayList;
import java.util.List;

import nu.xom.Element;
import nu.xom.Elements;

/**
 * Reads the <diagram> format straight into a Diagram of reasons, joint reasons and edges.
 */
public class ParserV1_1 {

  public static final String DIAGRAM = "diagram";
  public static final String ID = "id";
  public static final String ARGUMENT = "argument";
  public static final String REASONS = "reasons";
  public static final String JOINT_REASONS = "jointReasons";
  public static final String EDGES = "edges";
  public static final String REASON = "reason";
  public static final String TEXT = "text";
  public static final String JOINT_REASON = "jointReason";
  public static final String X = "x";
  public static final String Y = "y";
  public static final String EDGE = "edge";
  public static final String FROM_ID = "fromId";
  public static final String TO_ID = "toId";
  public static final String TYPE = "type";
  public static final String LABEL = "label";
  
  /**
   * Parses <iLogos> element 
   * 
   * @param iLogosElement
   * @return Diagram contained in iLogos element 
   * 
   */
  public static Diagram parseDiagram(Element iLogosElement) {
    // Only the first <diagram> child is read. If there is none, a message is printed and null is
    // returned.
    Element argElement = iLogosElement.getFirstChildElement( DIAGRAM );
    if ( argElement == null ) {
      System.err.println( "could parse element" );
      return null;
    }
    return getDiagramFromXml( argElement );
  }
    
  /**
   * Converts <diagram> element into Diagram Object.
   * Creates a new Diagram from the given information. 
   * 
   * @param diagramElement
   * @return Diagram object created from XML element.
   * 
   */
  private static Diagram getDiagramFromXml(Element diagramElement) {

    if ( ! DIAGRAM.equals( diagramElement.getQualifiedName() ) )
      throw new IllegalArgumentException( "Expecting '" + DIAGRAM + "' element" );

    UniqueId ui = UniqueId.fromString( diagramElement.getAttributeValue(ID));
    Element argumentElement = 
    	diagramElement.getFirstChildElement(ARGUMENT);
    
    return Diagram.newInstance(ui, newArgument(argumentElement), null);
  }
  
  /**
   * Converts <argument> element into Argument Object.
   * Creates a new argument from the given argument components. 
   * In order to create a new argument, the argument components and the 
   * edges need to be extracted from the element and provided to the 
   * <i>Argument.newInstance(...)</i> method.
   * 
   * @param argumentElement
   * @return Argument object created from XML element.
   * 
   */
  private static Argument newArgument(Element argumentElement) {
    
    // The reasons, jointReasons and edges containers must all be present, because their children
    // are read without a null check.
    if ( ! ARGUMENT.equals( argumentElement.getQualifiedName() ) )
      throw new IllegalArgumentException( "Expecting '" + ARGUMENT + "' element" );

    Element reasonsElement = 
      argumentElement.getFirstChildElement(REASONS);
    Element jointReasonsElement = 
      argumentElement.getFirstChildElement(JOINT_REASONS);
    Element edgesElement = 
      argumentElement.getFirstChildElement(EDGES);
    
    Elements reasonElements = 
      reasonsElement.getChildElements(REASON);
    Elements jReasonElements = 
      jointReasonsElement.getChildElements(JOINT_REASON);
    Elements edgeElements = 
      edgesElement.getChildElements(EDGE);

    // Arrays keep document order. An empty container gives a zero-length array.
    Reason[] rs = new Reason[reasonElements.size()];
    for (int i = 0; i < reasonElements.size() ; i++) {
      Element e = reasonElements.get(i);
      rs[i] = getReasonFromXml(e);
    }
    JointReason[] jrs = new JointReason[jReasonElements.size()];
    for (int i = 0; i < jReasonElements.size(); i++) {
      Element jre = jReasonElements.get(i);
      jrs[i] = getJointReasonFromXml(jre);
    }
    Arrow[] es = new Arrow[edgeElements.size()];
    for (int i = 0; i < edgeElements.size(); i++) {
      Element e = edgeElements.get(i);
      es[i] = getArrowFromXml(e);
    }
    return Argument.newInstance(rs, jrs, es);
  }

  /**
   * Converts <reason> element into Reason Object.
   * Based on the id and the text of a reason, the respective 
   * reason object is obtained.
   * 
   * @param e
   * @return Reason object created from XML element.
   * 
   */
  private static Reason getReasonFromXml(Element e) {

    if ( ! REASON.equals( e.getQualifiedName() ) )
      throw new IllegalArgumentException( "Expecting '" + REASON + "' element" );

    return Reason.getInstance(
      UniqueId.fromString(e.getAttributeValue(ID)),
      e.getAttributeValue(TEXT));
  }
  
  /**
   * Converts <jointReason> element into JointReason Object.
   * 
   * @param jre
   * @return JointReason object created from XML element.
   * 
   */
  private static JointReason getJointReasonFromXml(Element jre) {
    // Member reasons are parsed with the same rule as top-level reasons, text included. The
    // jointReason element's own name is not checked.
    Elements reasonElements = 
      jre.getChildElements(REASON);
    List<Reason> jrrs = new ArrayList<Reason>();
    for (int j = 0; j < reasonElements.size(); j++) {
      jrrs.add(getReasonFromXml(reasonElements.get(j)));
    }
    return JointReason.getInstance(
      UniqueId.fromString(jre.getAttributeValue(ID)), jrrs);
  }
  
  /**
   * Converts <edge> element into Arrow Object.
   * 
   * @param e
   * @return Arrow object created from XML element.
   * 
   */
  private static Arrow getArrowFromXml(Element e) {

    if ( ! EDGE.equals( e.getQualifiedName() ) )
      throw new IllegalArgumentException( "Expecting '" + EDGE + "' element" );

    // The type attribute is required: a missing one throws at toString(). The label is passed
    // through as is and may be null.
    return Arrow.getInstance(
      UniqueId.fromString(
        e.getAttributeValue(ID)),
      UniqueId.fromString(
        e.getAttributeValue(FROM_ID)),
      UniqueId.fromString(
        e.getAttributeValue(TO_ID)),
      Arrow.Type.parse(e.getAttributeValue(TYPE).toString()),
      e.getAttributeValue(LABEL));
  }
  
}
