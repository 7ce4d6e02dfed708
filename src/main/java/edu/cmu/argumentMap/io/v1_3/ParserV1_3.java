/*
 * Turns an XOM element tree rooted at an ilogos element into a Diagram model, then into canvas
 * nodes. parseDiagram goes down to the diagram child and builds the argument (reasons, joint
 * reasons, edges) and the causal model (variables, causes) from nested wrapper elements.
 * constructView then reads the sibling canvas subtree and places box, joint-reason-box and arrow
 * nodes. It looks up each box's text by id in the Diagram built earlier, so the model has to be
 * parsed before the view is built. Most element readers first check the element's qualified name
 * and throw IllegalArgumentException on a mismatch, and the class keeps no mutable state.
 */
package edu.cmu.argumentMap.io.v1_3;

import edu.cmu.argumentMap.command.Command;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.BoxNode3;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.JointReasonNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.TAttribute;
import edu.cmu.argumentMap.diagramApp.gui.logic.Box;
import edu.cmu.argumentMap.diagramModel.Diagram;
import edu.cmu.argumentMap.diagramModel.argument.Argument;
import edu.cmu.argumentMap.diagramModel.argument.Arrow;
import edu.cmu.argumentMap.diagramModel.argument.JointReason;
import edu.cmu.argumentMap.diagramModel.argument.Reason;
import edu.cmu.argumentMap.diagramModel.causalModel.CausalModel;
import edu.cmu.argumentMap.diagramModel.causalModel.Cause;
import edu.cmu.argumentMap.diagramModel.causalModel.Variable;
import edu.cmu.argumentMap.util.UniqueId;

import java.awt.Color;
import java.awt.font.TextAttribute;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.util.ArrayList;
import java.util.List;

import nu.xom.Element;
import nu.xom.Elements;

public class ParserV1_3 {
	
	// Variables to keep XML text consistent:

	private static final String ilogos = "ilogos";
	/**
	 * Names shared by the readers. Some serve as attribute names rather than element names:
	 * getAttributeValue(text) reads a reason's or variable's text attribute, and startIndex and
	 * endIndex are attributes of a textAttribute element.
	 */
	private static final String diagram = "diagram";
	private static final String argument = "argument";
	private static final String reasons = "reasons";
	private static final String jointReasons = "jointReasons";
	private static final String edges = "edges";
	private static final String reason = "reason";
	private static final String text = "text";
	private static final String jointReason = "jointReason";
	private static final String edge = "edge";
	private static final String label = "label";
	private static final String causalModel = "causalModel";
	private static final String variables = "variables";
	private static final String causes = "causes";
	private static final String variable = "variable";
	private static final String cause = "cause";
	private static final String textAttribute = "textAttribute";
	private static final String value = "value";
	private static final String startIndex = "startIndex";
	private static final String endIndex = "endIndex";
	private static final String arrow = "arrow";
	private static final String commands = "commands";

	// ====================
	// ===== CONSTRUCTION
	// ====================

	public ParserV1_3() { }

	// ======================
	// ===== PUBLIC METHODS
	// ======================

	public Diagram parseDiagram(Element iLogosElement) {
		if (!ilogos.equals(iLogosElement.getQualifiedName())) {
			throw new IllegalArgumentException("Expecting '" + ilogos + "' element");
		}
		Element argElement = iLogosElement.getFirstChildElement(diagram);
		// A root with no diagram child is reported on stderr and gives null rather than an
		// exception, so callers must check the result.
		if (argElement == null) {
			System.err.println("could not parse element");
			return null;
		}
		return newDiagramFromXml(argElement);
	}

	public void constructView(Canvas canv, Diagram diagram, Element iLogosElement, boolean setupPaper) {
		if (!ilogos.equals(iLogosElement.getQualifiedName())) {
			throw new IllegalArgumentException("Expecting '" + ilogos + "' element");
		}

		// The canvas, boxes and arrows children are required. XOM's getFirstChildElement returns
		// null when a child is absent, and the next call on that null throws NullPointerException.
		Element canvasElm  = iLogosElement.getFirstChildElement("canvas");
		Element boxesElm  = canvasElm.getFirstChildElement("boxes");

		Elements boxElms  = boxesElm.getChildElements("box");
		Elements jointBoxes = boxesElm.getChildElements("jointReasonBox");


		// ===== ADD REASON NODES TO THE CANVAS
		for (int i = 0; i < boxElms.size(); i++) {
			Element boxElm = boxElms.get(i);
			// make the canvas node from the xml, and link it
			// to the specified diagram:
			BoxNode3 rn = newReasonNodeFromXml(canv, boxElm, diagram);
			canv.addCanvasNode(rn);
		}

		// ===== ADD JOINT REASON NODES TO THE CANVAS 

		for (int i = 0; i < jointBoxes.size(); i++) {
			Element jointReasonBox = jointBoxes.get(i);
			UniqueId jid = UniqueId.fromString(jointReasonBox.getAttributeValue("id"));
			double x = Double.parseDouble(jointReasonBox.getAttributeValue("x"));
			double y = Double.parseDouble(jointReasonBox.getAttributeValue("y"));
			// The box children nested in a joint-reason box are not added to the canvas on their
			// own. They are built the same way as plain boxes and handed, in document order, to
			// the joint node.
			Elements rbxs = jointReasonBox.getChildElements("box");

			List<Box> rns = new ArrayList<>();
			for (int j = 0; j < rbxs.size(); j++) {
				Element rbx = rbxs.get(j);
				Box rn = newReasonNodeFromXml(canv, rbx, diagram);
				rns.add(rn);
			}
			JointReasonNode jrn = JointReasonNode.newFromXml(jid, x, y, rns);
			canv.addCanvasNode(jrn);
		}

		// ===== ADD ARROWS

		Element arrowsElm = canvasElm.getFirstChildElement("arrows");
		// Each arrow node is registered twice: first as a canvas node, then through addSource.
		Elements arrowElms = arrowsElm.getChildElements("arrow");
		for (int i = 0; i < arrowElms.size(); i++) {
			Element arrowElm = arrowElms.get(i);
			ArrowNode an = newArrowNodeFromXml(canv, arrowElm, diagram);
			canv.addCanvasNode(an);
			canv.addSource(an);
		}

		// ===== PAGE FORMAT 

		if (setupPaper) {
			Element paperElm = canvasElm.getFirstChildElement("paper");
			setupPaper(canv, paperElm);
		}
	}

	public List<Command> parseCommands(Element element, Canvas canvas, Diagram diagram) {
		// does nothing because this parser has not been implemented
		List<Command> creationCommands = new ArrayList<Command>();
		return creationCommands;
	}

	/**
	 * Both the argument and causalModel children are required. If either is missing, its reader
	 * calls getQualifiedName on null and throws NullPointerException.
	 */
	public Diagram newDiagramFromXml(Element diagramElement) {

		if (!diagram.equals(diagramElement.getQualifiedName())) {
			throw new IllegalArgumentException("Expecting '" + diagram + "' element");
		}

		// 1. make a new Diagram object:

		UniqueId ui = UniqueId.fromString(diagramElement.getAttributeValue("id"));

		Element argumentElement = diagramElement.getFirstChildElement(argument);
		Element causalModelElement = diagramElement.getFirstChildElement(causalModel);
		return Diagram.newInstance(ui, newArgumentFromXml(argumentElement), newModelFromXml(causalModelElement));
	}


	public Argument newArgumentFromXml(Element argumentElement) {

		if (!argument.equals(argumentElement.getQualifiedName())) {
			throw new IllegalArgumentException("Expecting '" + argument + "' element");
		}

		// The reasons, jointReasons and edges wrappers must all be present, though each may be
		// empty. An empty wrapper yields a zero-length array, and document order is kept in each
		// array.
		Element reasonsElement      = argumentElement.getFirstChildElement(reasons);
		Element jointReasonsElement = argumentElement.getFirstChildElement(jointReasons);
		Element edgesElement        = argumentElement.getFirstChildElement(edges);


		Elements reasonElements      = reasonsElement.getChildElements(reason);
		Elements jReasonElements     = jointReasonsElement.getChildElements(jointReason);
		Elements edgeElements        = edgesElement.getChildElements(edge);

		Reason[] rs = new Reason[reasonElements.size()];
		for (int i = 0; i < reasonElements.size(); i++) {
			Element e = reasonElements.get(i);
			rs[i] = newReasonFromXml(e);
		}
		JointReason [] jrs = new JointReason[jReasonElements.size()];
		for (int i = 0; i < jReasonElements.size(); i++) {
			Element jre = jReasonElements.get(i);
			// Each joint reason carries its own nested reason elements. They are parsed into new
			// Reason objects, separate from the top-level reasons array.
			jrs[i] = newJointReasonFromXml(jre);
		}
		Arrow [] es = new Arrow[edgeElements.size()];
		for (int i = 0; i < edgeElements.size(); i++) {
			Element e = edgeElements.get(i);
			es[i] = newArrowFromXml(e);
		}
		return Argument.newInstance(rs, jrs, es);
	}


	public Reason newReasonFromXml(Element e) {
		if (!reason.equals(e.getQualifiedName())) {
			throw new IllegalArgumentException("Expecting '" + reason + "' element");
		}
		// XOM returns null for a missing attribute, so a reason with no text attribute gets null
		// text, while a missing id goes to UniqueId.fromString as null.
		return Reason.getInstance(UniqueId.fromString(e.getAttributeValue("id")), e.getAttributeValue(text));
	}

	public JointReason newJointReasonFromXml(Element jre) {
		if (!jointReason.equals(jre.getQualifiedName())) {
			throw new IllegalArgumentException("Expecting '" + jointReason + "' element");
		}
		Elements reasonElements   = jre.getChildElements(reason);
		List<Reason> jrrs      = new ArrayList<Reason>();
		for (int j = 0; j < reasonElements.size(); j++) {
			jrrs.add(newReasonFromXml(reasonElements.get(j)));
		}
		return JointReason.getInstance(UniqueId.fromString(jre.getAttributeValue("id")), jrrs);
	}

	public Arrow newArrowFromXml(Element e) {
		if (!edge.equals(e.getQualifiedName())) {
			throw new IllegalArgumentException("Expecting '" + edge + "' element");
		}
		String idS     = e.getAttributeValue("id");
		String fromIdS = e.getAttributeValue("fromId");
		String toIdS   = e.getAttributeValue("toId");

		// An empty attribute maps to a null id, so fromId="" gives an edge with no source. An
		// absent attribute instead makes equals throw NullPointerException, so every edge must
		// carry all three attributes.
		UniqueId id     = idS.equals("")     ? null : UniqueId.fromString(idS);
		UniqueId fromId = fromIdS.equals("") ? null : UniqueId.fromString(fromIdS);
		UniqueId toId   = toIdS.equals("")   ? null : UniqueId.fromString(toIdS);

		Arrow.Type type = Arrow.Type.parse(e.getAttributeValue("type").toString());
		return Arrow.getInstance(id, fromId, toId, type, e.getAttributeValue("label"));
	}

	public CausalModel newModelFromXml(Element causalModelElement) {
		if (!causalModel.equals(causalModelElement.getQualifiedName())) {
			throw new IllegalArgumentException("Expecting '" + causalModel + "' element");
		}
		CausalModel model = CausalModel.newInstance();

		Element variablesElement   = causalModelElement.getFirstChildElement(variables);
		Element causesElement      = causalModelElement.getFirstChildElement(causes);

		Elements variableElements = variablesElement.getChildElements(variable);
		Elements causeElements    = causesElement.getChildElements(cause);

		// Causes refer to variables through fromId and toId, so the model receives every variable
		// before the first cause is added.
		for (int i = 0; i < variableElements.size(); i++) {
			Element e = variableElements.get(i);
			model.addVariable(newVariableFromXml(e));
		}

		for (int i = 0; i < causeElements.size(); i++) {
			Element e = causeElements.get(i);
			model.addCause(newCauseFromXml(e));
		}
		return model;
	}

	public Variable newVariableFromXml(Element e) {
		if (!variable.equals(e.getQualifiedName())) {
			throw new IllegalArgumentException("Expecting '" + variable + "' element");
		}
		return Variable.getInstance(UniqueId.fromString(e.getAttributeValue("id")), e.getAttributeValue(text));
	}

	public Cause newCauseFromXml(Element e) {
		if (!cause.equals(e.getQualifiedName())) {
			throw new IllegalArgumentException("Expecting '" + cause + "' element");
		}
		String fid = e.getAttributeValue("fromId");
		String tid = e.getAttributeValue("toId");

		// Empty fromId or toId means no endpoint, as in newArrowFromXml, but the cause's own id
		// has no such empty-string case and is always parsed.
		UniqueId fromId = fid.equals("") ? null : UniqueId.fromString(fid);
		UniqueId toId   = tid.equals("") ? null : UniqueId.fromString(tid);
		return Cause.getInstance(UniqueId.fromString(e.getAttributeValue("id")), fromId, toId, Cause.Type.parse(e.getAttributeValue("type").toString()), e.getAttributeValue("label"));
	}

	public void setupPaper(Canvas canvas, Element paperElm) {
		// Every paper attribute is required: a missing one reaches Integer.parseInt or
		// Double.parseDouble as null and throws. Sizes are in the 1/72-inch units Paper uses.
		int hpages = Integer.parseInt(paperElm.getAttributeValue("horizontalPages"));
		int vpages = Integer.parseInt(paperElm.getAttributeValue("verticalPages"));
		int o      = Integer.parseInt(paperElm.getAttributeValue("orientation"));

		Paper p = new Paper();
		double w    = Double.parseDouble(paperElm.getAttributeValue("width"));
		double h    = Double.parseDouble(paperElm.getAttributeValue("height"));
		double ix   = Double.parseDouble(paperElm.getAttributeValue("imageableX"));
		double iy   = Double.parseDouble(paperElm.getAttributeValue("imageableY"));
		double iw   = Double.parseDouble(paperElm.getAttributeValue("imageableWidth"));
		double ih   = Double.parseDouble(paperElm.getAttributeValue("imageableHeight"));
		p.setSize(w, h);
		p.setImageableArea(ix, iy, iw, ih);

		PageFormat pf = new PageFormat(); 
		// PageFormat.setOrientation only accepts the PORTRAIT, LANDSCAPE and REVERSE_LANDSCAPE
		// constants and throws IllegalArgumentException for any other stored integer.
		pf.setOrientation(o);
		pf.setPaper(p);

		canvas.setPageFormat(pf);
		canvas.setHorizontalPages(hpages);
		canvas.setVerticalPages(vpages);
	}

	public TAttribute newTAttributeFromXml(Element tae) {
		if (!textAttribute.equals(tae.getQualifiedName())) {
			throw new IllegalArgumentException("Expecting '" + textAttribute + "' element");
		}
		// The property attribute is matched against each TextAttribute's toString form, and the
		// value string is decoded according to which attribute matched.
		String ta  = tae.getAttributeValue("property");
		String val = tae.getAttributeValue("value");
		// The start and end indexes are parsed as decimal ints, and a non-numeric value throws
		// NumberFormatException.
		int startI = new Integer(tae.getAttributeValue(startIndex)).intValue();
		int endI   = new Integer(tae.getAttributeValue(endIndex)).intValue();

		TextAttribute t;
		Object v;
		// Colors are stored as a decimal int and passed to new Color(int), which keeps the low 24
		// bits as RGB with full alpha. For example, "-65536" is 0xFFFF0000, which gives red (255,
		// 0, 0).
		if      (ta.equals(TextAttribute.BACKGROUND.toString())) {
			t = TextAttribute.BACKGROUND;
			v = new Color(new Integer(val).intValue());
		}
		else if (ta.equals(TextAttribute.FAMILY.toString())) {
			t = TextAttribute.FAMILY;
			v = val;
		}
		else if (ta.equals(TextAttribute.FOREGROUND.toString())) {
			t = TextAttribute.FOREGROUND;
			v = new Color(new Integer(val).intValue());
		}
		else if (ta.equals(TextAttribute.SIZE.toString())) {
			t = TextAttribute.SIZE;
			// Size and weight are both decoded as Float, so "12" becomes 12.0f.
			v = new Float(val);
		}
		else if (ta.equals(TextAttribute.WEIGHT.toString())) {
			t = TextAttribute.WEIGHT;
			v = new Float(val);
		}
		else throw new IllegalArgumentException("don't know this text attribute");
		return new TAttribute(t, v, startI, endI);
	}

	public BoxNode3 newReasonNodeFromXml(Canvas canvas, Element boxElm, Diagram diagram)  {

		if (!"box".equals(boxElm.getQualifiedName())) {
			throw new IllegalArgumentException("Expecting box element");
		}
		// Position and width come from the box's x, y and width attributes. The node's text is not
		// read from the XML.
		UniqueId id =  UniqueId.fromString(boxElm.getAttributeValue("id"));
		double xPos           = new Double(boxElm.getAttributeValue("x")).doubleValue();
		double yPos           = new Double(boxElm.getAttributeValue("y")).doubleValue();
		double w              = new Double(boxElm.getAttributeValue("width")).doubleValue();

		List<TAttribute> tas  = new ArrayList<TAttribute>();
		Elements taElms = boxElm.getChildElements("textAttribute");
		for (int j = 0; j < taElms.size(); j++) {
			Element taElm = taElms.get(j); 
			tas.add(newTAttributeFromXml(taElm));
		}

		String tex = null;
		// The text is resolved from the model by id: an argument reason wins first, then a
		// causal-model variable. If the id is in neither, the text stays null and isInArgument is
		// false.
		boolean isInArgument =  diagram.isInArgument(id);
		if (isInArgument) {
			tex = diagram.getArgument().getReason(id).getText();
		} else if (diagram.isInCausalModel(id)) {
			tex = diagram.getCausalModel().getVariable(id).getText();
		}
		// The height is fixed at 30.0 for every box, whatever the file contains.
		return BoxNode3.getInstance(isInArgument, id, tex, xPos, yPos, w, 30.0);
	}

	public ArrowNode newArrowNodeFromXml(Canvas canvas, Element arrowElm, Diagram diagram) {
		if (!arrow.equals(arrowElm.getQualifiedName())) {
			throw new IllegalArgumentException("Expecting '" + arrow + "' element");
		}
		UniqueId modId = UniqueId.fromString(arrowElm.getAttributeValue("id"));

		// Each arrow needs at least one from and one to child, and Elements.get(0) throws
		// IndexOutOfBoundsException when there is none. Each endpoint holds either a uniqueId
		// child naming a canvas node or a point child with x and y.
		Element from         = arrowElm.getChildElements("from").get(0);
		Elements fUniqueId   = from.getChildElements("uniqueId");
		Elements fPoint      = from.getChildElements("point");

		Point2D fpoint;
		if (fUniqueId.size() > 0) {
			String fid = fUniqueId.get(0).getAttributeValue("id");
			UniqueId uid = UniqueId.fromString(fid);
			canvas.getNode(uid);
			fpoint = null;
		}
		else if (fPoint != null) {
			fpoint = new Point2D.Double(Double.parseDouble(fPoint.get(0).getAttributeValue("x")), Double.parseDouble(fPoint.get(0).getAttributeValue("y")));
		}
		else throw new NullPointerException();

		Element to           = arrowElm.getChildElements("to").get(0);
		Elements tUniqueId   = to.getChildElements("uniqueId");
		Elements tPoint      = to.getChildElements("point");

		Point2D tpoint;
		if (tUniqueId.size() > 0) {
			canvas.getNode(UniqueId.fromString(tUniqueId.get(0).getAttributeValue("id")));
			tpoint = null;
		}
		else if (tPoint != null) {
			tpoint = new Point2D.Double(Double.parseDouble(tPoint.get(0).getAttributeValue("x")), Double.parseDouble(tPoint.get(0).getAttributeValue("y")));
		}
		else throw new NullPointerException();

		// The label child's position and width attributes are both required and are parsed as
		// doubles.
		Element lb  = arrowElm.getChildElements(label).get(0);
		double  pos = Double.parseDouble(lb.getAttributeValue("position"));
		Double  w   = Double.parseDouble(lb.getAttributeValue("width"));

		// The arrow's id is resolved against the model, and the kind of object found there decides
		// the branch.
		Object o = diagram.getDiagramElement(modId);
		if (o instanceof Arrow) {
			System.err.println("parser needs to be updated for arrow...");
				return null;
			}
		else if (o instanceof Cause) {
			System.err.println("parser needs to be updated for arrow...");
				return null;
			}
		else {
			String m = "ParserV1_3.newArrowNodeFromXml could not resolve: " + o;
			throw new IllegalArgumentException(m);
		}
	}


	public Command parseCommand(Element element, Canvas canvas, Diagram diagram) {
		System.out.println("temporarily out of order");
		return null;
	}
}
