package edu.cmu.argumentMap.diagramApp.gui.commands;

import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.DemoLogos;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowNodeFactory;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.BoxNode3;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.JointReasonNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.Magnet;
import edu.cmu.argumentMap.diagramApp.gui.logic.Box;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.Reason;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.SupportLogic;
import edu.cmu.argumentMap.diagramApp.gui.types.DiagramNode;
import edu.cmu.argumentMap.diagramApp.gui.types.Magnetized;
import edu.cmu.argumentMap.diagramApp.gui.types.Magnetized.MagnetConfiguration;
import edu.cmu.argumentMap.util.UniqueId;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * The rules under the editing tools, run as commands on a canvas: magnet layouts with arrows on
 * them, joint reasons and their arrows, and arrow ends.
 */
public class TestDiagramRules extends TestCase {
	private Canvas c;
	private CommandHistory h;

	public TestDiagramRules(String name){ super(name); }

	protected void setUp() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable(){ public void run(){
			h = CommandHistory.newInstance();
			c = DemoLogos.makeCanvas("rules", h).getMainView();
		}});
	}

	protected void tearDown() throws Exception {
		SwingUtilities.getWindowAncestor(c).dispose();
	}

	/**
	 * Both magnet macros move an arrow off a magnet that goes away onto the box, and every arrow
	 * on the box ends on one of its new magnets; undo puts the arrow back on its old magnet.
	 */
	public void testMagnetLayouts() {
		BoxNode3 a = box("a", 300, 100);
		ArrowNode onBox = arrow(box("b", 100, 400), a);
		ArrowNode onMagnet = arrow(box("c", 500, 400), a);
		EditMagnetsCommand.editMagnet(c, h, a.getId(), a.getMagnetConfig(),
				MagnetConfiguration.CORNERS, a.getMagnetInfo(), null).doIt();
		UniqueId corner = ((Magnet) a.getChildrenDiagramNodes().get(3)).getId();
		EditArrowCommand.getInstance(c, h, onMagnet.getId(), EditArrowCommand.End.TO, a, corner).doIt();

		EditMagnetMacroFactory.getInstance(c, h, Arrays.asList((Magnetized) a),
				MagnetConfiguration.N_S).doIt();
		assertSame(a, onMagnet.getToNode());
		assertOnMagnet(onBox, a);
		assertOnMagnet(onMagnet, a);
		h.undoCurrent();
		assertEquals(corner, onMagnet.getToNode().getId());
		assertOnMagnet(onBox, a);

		EditMagnetMacroFactory.getInstance(c, h, a.getId(), a.getMagnetConfig(),
				MagnetConfiguration.E_W, a.getMagnetInfo(), null).doIt();
		assertSame(a, onMagnet.getToNode());
		assertOnMagnet(onMagnet, a);
		h.undoCurrent();
		h.doNext();
		assertEquals(MagnetConfiguration.E_W, a.getMagnetConfig());
	}

	/**
	 * Grouping deletes the arrows out of the reasons and keeps the arrows into them; no new arrow
	 * starts from a reason inside a joint reason; breaking the joint reason or deleting a box
	 * takes its arrows along, and undo brings them back.
	 */
	public void testJointReasons() {
		BoxNode3 claim = box("claim", 300, 100);
		BoxNode3 r1 = box("r1", 100, 400);
		BoxNode3 r2 = box("r2", 300, 400);
		arrow(r1, claim);
		ArrowNode in = arrow(box("r3", 100, 700), r2);
		UniqueId jid = UniqueId.newId();
		JointReasonMacroFactory.getInstance(c, h, new ArrayList<Box>(Arrays.asList((Box) r1, r2)), jid).doIt();
		JointReasonNode jr = (JointReasonNode) c.getNode(jid);
		assertEquals(Arrays.asList(in), arrows());
		assertSame(r2, in.getToNode());
		try {
			ArrowNodeFactory.newInstance(r1, SupportLogic.getSupportsArrow());
			fail("an arrow started inside a joint reason");
		} catch (IllegalArgumentException e) {}

		ArrowNode out = arrow(jr, claim);
		DeleteJointReasonCommand.getInstance(c, h, jid).doIt();
		assertEquals(Arrays.asList(in), arrows());
		h.undoCurrent();
		assertEquals(2, arrows().size());
		assertEquals(jid, ((ArrowNode) c.getNode(out.getId())).getFromNode().getId());

		DeleteBoxCommand.getInstance(c, h, claim.getId()).doIt();
		assertEquals(Arrays.asList(in), arrows());
		h.undoCurrent();
		assertEquals(claim.getId(), ((ArrowNode) c.getNode(out.getId())).getToNode().getId());
	}

	/**
	 * An end moves between a box and a free point and back with undo; an end put on the arrow's
	 * other end dissolves the arrow; ends of any other kind and unknown end names are refused.
	 */
	public void testArrowEnds() {
		BoxNode3 a = box("a", 300, 100);
		BoxNode3 b = box("b", 100, 400);
		ArrowNode an = arrow(b, a);
		Point2D p = new Point2D.Double(600, 600);
		EditArrowCommand.editTo(c, h, an.getId(), a, p).doIt();
		assertNull(an.getToNode());
		assertEquals(p, an.getTo());
		h.undoCurrent();
		assertSame(a, an.getToNode());

		EditArrowCommand.editTo(c, h, an.getId(), a, b).doIt();
		assertTrue(arrows().isEmpty());

		try {
			EditArrowCommand.getInstance(c, h, an.getId(), EditArrowCommand.End.FROM, b, "b");
			fail("a string taken as an arrow end");
		} catch (IllegalArgumentException e) {}
		assertSame(EditArrowCommand.End.TO, EditArrowCommand.End.parse("to"));
		try {
			EditArrowCommand.End.parse("To");
			fail("\"To\" parsed");
		} catch (IllegalArgumentException e) {}
	}

	private BoxNode3 box(String text, double x, double y) {
		AddBoxCommand add = AddBoxCommand.getInstance(c, h, new Reason(), text, x, y, 100.0, 30.0);
		add.doIt();
		return (BoxNode3) c.getNode(add.getId());
	}

	private ArrowNode arrow(DiagramNode from, DiagramNode to) {
		UniqueId id = UniqueId.newId();
		AddArrowCommand.getInstance(c, h, id, from.getId(), to.getId(),
				SupportLogic.getSupportsArrow()).doIt();
		return (ArrowNode) c.getNode(id);
	}

	private List<ArrowNode> arrows() {
		List<ArrowNode> l = new ArrayList<ArrowNode>();
		for (DiagramNode dn : c.getAllDiagramNodes()) {
			if (dn instanceof ArrowNode) l.add((ArrowNode) dn);
		}
		return l;
	}

	/** the arrow's end is drawn at one of the box's magnets */
	private void assertOnMagnet(ArrowNode an, BoxNode3 box) {
		Point2D end = an.getPosition(1.0);
		double d = Double.MAX_VALUE;
		for (DiagramNode m : box.getChildrenDiagramNodes()) {
			d = Math.min(d, end.distance(((Magnet) m).getMyCenterForArrow()));
		}
		assertTrue("end " + end + " is " + d + " from the nearest magnet", d < 10);
	}
}
