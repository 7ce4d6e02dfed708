package edu.cmu.argumentMap.diagramApp;

import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.canvastools.CanvasToolPanel;
import edu.cmu.argumentMap.diagramApp.gui.commands.AddHiveIconCommand;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowTangentNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.BoxNode3;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.HiveIcon;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.JointReasonNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.Magnet;
import edu.cmu.argumentMap.diagramApp.gui.inspectors.CanvasSizePanel;
import edu.cmu.argumentMap.diagramApp.gui.inspectors.FontPanel;
import edu.cmu.argumentMap.diagramApp.gui.inspectors.Inspector;
import edu.cmu.argumentMap.diagramApp.gui.inspectors.MagnetPanel;
import edu.cmu.argumentMap.diagramApp.gui.inspectors.ViewPanel;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.Negative;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.None;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.Positive;
import edu.cmu.argumentMap.diagramApp.gui.types.DiagramNode;
import edu.cmu.argumentMap.diagramApp.gui.types.Magnetized;
import edu.umd.cs.piccolo.PNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;

import junit.framework.TestCase;

/**
 * Edits diagrams in the windows App.main opens, the way a user does: tool buttons pressed with
 * the mouse, mouse and key events sent to the canvas, the Edit menu's undo and redo, and the
 * inspector's controls.
 */
public class TestEditing extends TestCase {
	private JFrame frame;
	private CanvasToolPanel ctp;
	private Canvas canvas;
	private Inspector inspector;

	public TestEditing(String name){ super(name); }

	protected void tearDown() throws Exception {
		edt(new Runnable(){ public void run(){ frame.dispose(); inspector.dispose(); }});
	}

	/**
	 * Reasons typed in dragged boxes, a supports arrow drawn between two of them, its end dragged
	 * to a third box after a redo rebuilt it, and a warrant put on it; undo and redo step through
	 * all of it.
	 */
	public void testBoxesArrowsAndWarrant() throws Exception {
		open("experimental");
		BoxNode3 a = addBox(1, 200, 80, "claim");
		BoxNode3 b = addBox(1, 60, 300, "reason");
		BoxNode3 c = addBox(1, 340, 300, "other");
		assertEquals("claim", a.getText().getText(0, a.getText().getLength()));
		ArrowNode arrow = drawArrow(2, b, a);
		assertSame(b, arrow.getFromNode());
		assertSame(a, arrow.getToNode());

		menu("Edit", "undo");
		menu("Edit", "redo");
		arrow = nodes(ArrowNode.class).get(0);
		click(arrow.getPosition(0.5), 1);
		press(arrow.getPosition(1.0));
		drag(center(c));
		release(center(c));
		assertSame(c, arrow.getToNode());

		tool(6);
		click(arrow.getPosition(0.5), 1);
		assertEquals(1, nodes(ArrowTangentNode.class).size());

		int edits = undoAll();
		assertEquals(0, nodes(BoxNode3.class).size());
		assertEquals(0, nodes(ArrowNode.class).size());
		for (int i = 0; i < edits; i++) menu("Edit", "redo");
		assertEquals(3, nodes(BoxNode3.class).size());
		assertEquals(c.getId(), nodes(ArrowNode.class).get(0).getToNode().getId());
	}

	/**
	 * Two reasons grouped with the group tool (disabled until they are selected), the joint reason
	 * dragged by one of its reasons and ungrouped, and a box deleted with the Delete key; each undo
	 * brings the arrows back.
	 */
	public void testJointReasonAndDelete() throws Exception {
		open("iLogos");
		assertFalse(((Container) ctp.getComponent(0)).getComponent(4).isEnabled());
		BoxNode3 a = addBox(1, 200, 80, "claim");
		BoxNode3 b = addBox(1, 60, 300, "one");
		addBox(1, 340, 300, "two");
		press(new Point2D.Double(40, 280));
		drag(new Point2D.Double(41, 281));
		drag(new Point2D.Double(500, 360));
		release(new Point2D.Double(500, 360));
		tool(4);
		JointReasonNode jr = nodes(JointReasonNode.class).get(0);
		assertEquals(2, jr.getReasonNodes().size());
		// a joint reason may start a supports arrow but not end one
		Point2D group = new Point2D.Double(b.getGlobalFullBounds().getMaxX() + 5, center(b).getY());
		tool(2);
		click(center(a), 1);
		move(group);
		click(group, 1);
		click(new Point2D.Double(440, 620), 1);
		assertEquals(0, nodes(ArrowNode.class).size());
		drawArrow(2, b, a);
		assertSame(jr, nodes(ArrowNode.class).get(0).getFromNode());

		double y = jr.getYOffset();
		press(center(b));
		drag(new Point2D.Double(center(b).getX(), center(b).getY() + 50));
		release(new Point2D.Double(center(b).getX(), center(b).getY()));
		assertEquals(y + 50, jr.getYOffset(), 1.0);
		menu("Edit", "undo");
		assertEquals(y, jr.getYOffset(), 1.0);

		// the joint reason itself shows between its reasons
		click(new Point2D.Double(b.getGlobalFullBounds().getMaxX() + 5, center(b).getY()), 1);
		tool(5);
		assertEquals(0, nodes(JointReasonNode.class).size());
		assertEquals(0, nodes(ArrowNode.class).size());
		menu("Edit", "undo");
		assertEquals(1, nodes(JointReasonNode.class).size());
		assertEquals(1, nodes(ArrowNode.class).size());

		click(center(a), 1);
		key(KeyEvent.VK_DELETE);
		assertFalse(nodes(BoxNode3.class).contains(a));
		assertEquals(0, nodes(ArrowNode.class).size());
		menu("Edit", "undo");
		assertEquals(1, nodes(ArrowNode.class).size());
		assertEquals(a.getId(), nodes(ArrowNode.class).get(0).getToNode().getId());
	}

	/**
	 * Variables joined by +, - and x arrows; a label typed on an arrow names its source in the
	 * evidence palette, which follows the label through undo and redo (the palette hidden and
	 * shown in between).
	 */
	public void testCausalArrowsAndEvidence() throws Exception {
		open("causalApp");
		BoxNode3 smoking = addBox(1, 60, 80, "smoking");
		BoxNode3 cancer = addBox(1, 340, 80, "cancer");
		BoxNode3 stress = addBox(1, 60, 300, "stress");
		ArrowNode pos = drawArrow(2, smoking, cancer);
		assertTrue(pos.getLogicalType() instanceof Positive);
		assertTrue(drawArrow(3, stress, cancer).getLogicalType() instanceof Negative);
		assertTrue(drawArrow(4, stress, smoking).getLogicalType() instanceof None);

		tool(6);
		click(pos.getPosition(0.3), 2);
		type("Doll");
		click(new Point2D.Double(440, 620), 1);
		assertEquals("Doll", pos.getSourceName());
		menu("Edit", "undo");
		tool(6);
		tool(6);
		menu("Edit", "redo");
		edt(new Runnable(){ public void run(){ canvas.setSourceVisible("Doll", false); }});
		assertTrue(nodes(ArrowNode.class).get(0).getTransparency() < 1f);
	}

	/**
	 * The Debug menu of `App iLogos debug`, and the inspector: bold on the selected box, page
	 * counts typed, the zoom, and the magnet layout of a box with an arrow on one of its magnets;
	 * the inspector shows the window's page counts when it comes back to it.
	 */
	public void testInspectorAndDebugMenu() throws Exception {
		open("iLogos", "debug");
		assertNotNull(menuItem("Debug", "history"));
		BoxNode3 a = addBox(1, 200, 80, "claim");
		BoxNode3 b = addBox(1, 60, 300, "reason");

		tool(6);
		assertTrue(inspector.isVisible());
		click(center(a), 1);
		final AbstractButton bold = in(FontPanel.class, AbstractButton.class, 0);
		assertEquals("B", bold.getText());
		edt(new Runnable(){ public void run(){ bold.doClick(); }});
		assertTrue(StyleConstants.isBold(a.getText().getCharacterElement(0).getAttributes()));
		menu("Edit", "undo");
		assertFalse(StyleConstants.isBold(a.getText().getCharacterElement(0).getAttributes()));

		JTextField width = in(CanvasSizePanel.class, JTextField.class, 0);
		JTextField height = in(CanvasSizePanel.class, JTextField.class, 1);
		typeIn(width, "2");
		typeIn(height, "3");
		assertEquals(2, canvas.getNumHorizontalPages());
		assertEquals(3, canvas.getNumVerticalPages());
		choose(ViewPanel.class, 1);
		assertEquals(0.5, canvas.getZoom(), 1e-9);
		choose(ViewPanel.class, 3);

		click(center(a), 1);
		choose(MagnetPanel.class, 1);
		assertEquals(Magnetized.MagnetConfiguration.CORNERS, a.getMagnetConfig());
		Magnet corner = (Magnet) a.getChildrenDiagramNodes().get(0);
		drawArrow(2, b, corner);
		assertSame(corner, nodes(ArrowNode.class).get(0).getToNode());
		click(center(a), 1);
		choose(MagnetPanel.class, 6);
		assertEquals(Magnetized.MagnetConfiguration.TWO_PER_SIDE, a.getMagnetConfig());
		assertSame(a, nodes(ArrowNode.class).get(0).getToNode());
		menu("Edit", "undo");
		assertEquals(corner.getId(), nodes(ArrowNode.class).get(0).getToNode().getId());

		edt(new Runnable(){ public void run(){
			inspector.dispatchEvent(new WindowEvent(inspector, WindowEvent.WINDOW_GAINED_FOCUS, frame));
		}});
		assertEquals("2", width.getText());
		assertEquals("3", height.getText());
	}

	/**
	 * The inspector's page preview: a canvas hundreds of pages wide still gets a preview, and a
	 * click on the preview's top left corner sets one page each way.
	 */
	public void testPagePreviewEdges() throws Exception {
		open("iLogos");
		tool(6);
		edt(new Runnable(){ public void run(){ canvas.setHorizontalPages(300); }});
		// the preview is the second component of the panel's middle row
		Container row = (Container) all(inspector.getContentPane(), CanvasSizePanel.class).get(0).getComponent(1);
		final Component grid = row.getComponent(1);
		edt(new Runnable(){ public void run(){
			grid.paint(new BufferedImage(90, 65, BufferedImage.TYPE_INT_RGB).getGraphics());
		}});
		mouse(grid, MouseEvent.MOUSE_RELEASED, 0, 0, 1);
		assertEquals(1, canvas.getNumHorizontalPages());
		assertEquals(1, canvas.getNumVerticalPages());
	}

	/**
	 * Each supports arrow is picked at its own head, beside its tip, where the line alone is not.
	 */
	public void testArrowHeads() throws Exception {
		open("iLogos");
		BoxNode3 a = addBox(1, 60, 80, "claim");
		BoxNode3 b = addBox(1, 60, 300, "reason");
		BoxNode3 c = addBox(1, 340, 80, "other");
		BoxNode3 d = addBox(1, 340, 300, "more");
		ArrowNode ba = drawArrow(2, b, a);
		ArrowNode dc = drawArrow(2, d, c);
		for (ArrowNode arrow : Arrays.asList(ba, dc)) {
			Point2D tip = arrow.getPosition(1.0);
			click(new Point2D.Double(tip.getX() + 8, tip.getY() + 7), 1);
			assertTrue(arrow.isSelected());
		}
	}

	/**
	 * A hive reference dragged onto an arrow stays on it after a click, and follows it when a box
	 * moves; dragged along the arrow and then off it, it stays where it was dropped.
	 */
	public void testHiveIconOnArrow() throws Exception {
		open("iLogos");
		BoxNode3 a = addBox(1, 200, 80, "claim");
		BoxNode3 b = addBox(1, 200, 300, "reason");
		ArrowNode arrow = drawArrow(2, b, a);
		final AddHiveIconCommand add =
				AddHiveIconCommand.getInstance(canvas, CommandHistory.newInstance(), 60, 200);
		edt(new Runnable(){ public void run(){ add.doIt(); }});
		HiveIcon icon = (HiveIcon) canvas.getNode(add.getId());
		press(icon.getGlobalBounds().getCenter2D());
		drag(new Point2D.Double(100, 200));
		drag(arrow.getPosition(0.5));
		release(arrow.getPosition(0.5));
		click(icon.getGlobalBounds().getCenter2D(), 1);
		Point2D stuck = icon.getOffset();
		press(center(b));
		drag(new Point2D.Double(center(b).getX() + 100, center(b).getY()));
		release(new Point2D.Double(center(b).getX(), center(b).getY()));
		assertFalse(stuck.equals(icon.getOffset()));

		press(icon.getGlobalBounds().getCenter2D());
		drag(arrow.getPosition(0.4));
		release(arrow.getPosition(0.4));
		press(icon.getGlobalBounds().getCenter2D());
		drag(new Point2D.Double(60, 200));
		release(new Point2D.Double(60, 200));
		Point2D dropped = icon.getOffset();
		press(center(b));
		drag(new Point2D.Double(center(b).getX() - 100, center(b).getY()));
		release(new Point2D.Double(center(b).getX(), center(b).getY()));
		assertEquals(dropped, icon.getOffset());
	}

	/**
	 * In an arrow's centred label, Down on the last line and Up on the first keep the caret at the
	 * end of the text; the font family of a selection in a box changes only that selection.
	 */
	public void testCaretAndSelection() throws Exception {
		open("causalApp");
		BoxNode3 smoking = addBox(1, 60, 80, "smoking");
		BoxNode3 cancer = addBox(1, 340, 80, "cancer");
		ArrowNode arrow = drawArrow(2, smoking, cancer);
		tool(6);
		click(arrow.getPosition(0.3), 2);
		type("Doll");
		key(KeyEvent.VK_DOWN);
		type("X");
		key(KeyEvent.VK_UP);
		type("Y");
		click(new Point2D.Double(440, 620), 1);
		assertEquals("DollXY", arrow.getSourceName());

		click(center(smoking), 2);
		for (int i = 0; i < 7; i++) key(KeyEvent.VK_RIGHT);
		edt(new Runnable(){ public void run(){
			canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED,
					System.currentTimeMillis(), InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_LEFT,
					KeyEvent.CHAR_UNDEFINED));
			smoking.setFontFamilyOfSelectedText("Serif");
		}});
		assertEquals("Serif", StyleConstants.getFontFamily(
				smoking.getText().getCharacterElement(6).getAttributes()));
		assertFalse("Serif".equals(StyleConstants.getFontFamily(
				smoking.getText().getCharacterElement(0).getAttributes())));
	}

	////////// the windows

	private void open(final String... args) throws Exception {
		final List<Window> before = Arrays.asList(Window.getWindows());
		edt(new Runnable(){ public void run(){
			App.main(args);
			for (Window w : Window.getWindows()) {
				if (before.contains(w)) continue;
				if (w instanceof Inspector) inspector = (Inspector) w;
				else if (w instanceof JFrame && ((JFrame) w).getContentPane() instanceof CanvasToolPanel) {
					frame = (JFrame) w;
					ctp = (CanvasToolPanel) frame.getContentPane();
					canvas = ctp.getMainView();
				}
			}
		}});
	}

	private JMenuItem menuItem(String menu, String item) {
		JMenuBar bar = frame.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu m = bar.getMenu(i);
			if (m == null || !m.getText().equals(menu)) continue;
			for (int j = 0; j < m.getItemCount(); j++) {
				if (m.getItem(j) != null && m.getItem(j).getText().equals(item)) return m.getItem(j);
			}
		}
		return null;
	}

	private void menu(String menu, String item) throws Exception {
		final JMenuItem mi = menuItem(menu, item);
		edt(new Runnable(){ public void run(){ mi.doClick(); }});
	}

	/** undoes until the Edit menu's undo is disabled; returns how many steps it took */
	private int undoAll() throws Exception {
		int n = 0;
		while (menuItem("Edit", "undo").isEnabled()) {
			menu("Edit", "undo");
			n++;
		}
		return n;
	}

	/** component i of a type in the inspector's panel of class panel */
	private <T> T in(Class<? extends Container> panel, Class<T> type, int i) {
		return all(all(inspector.getContentPane(), panel).get(0), type).get(i);
	}

	/** the components of a type inside c, in layout order */
	private <T> List<T> all(Container c, Class<T> type) {
		List<T> l = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) l.add(type.cast(k));
			else if (k instanceof Container) l.addAll(all((Container) k, type));
		}
		return l;
	}

	private void choose(Class<? extends Container> panel, final int index) throws Exception {
		final JComboBox box = in(panel, JComboBox.class, 0);
		edt(new Runnable(){ public void run(){ box.setSelectedIndex(index); }});
	}

	/** replaces the field's text by typing */
	private void typeIn(final JTextField f, final String s) throws Exception {
		edt(new Runnable(){ public void run(){
			f.selectAll();
			for (char ch : s.toCharArray()) {
				f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
						KeyEvent.VK_UNDEFINED, ch));
			}
		}});
		edt(new Runnable(){ public void run(){}});
	}

	////////// the canvas

	/** presses tool button i of the tool bar */
	private void tool(int i) throws Exception {
		Component b = ((Container) ctp.getComponent(0)).getComponent(i);
		mouse(b, MouseEvent.MOUSE_PRESSED, 5, 5, 1);
		mouse(b, MouseEvent.MOUSE_RELEASED, 5, 5, 1);
		mouse(b, MouseEvent.MOUSE_CLICKED, 5, 5, 1);
	}

	private BoxNode3 addBox(int tool, double x, double y, String text) throws Exception {
		List<BoxNode3> before = nodes(BoxNode3.class);
		tool(tool);
		press(new Point2D.Double(x, y));
		for (int i = 1; i <= 4; i++) drag(new Point2D.Double(x + 30 * i, y + 10 * i));
		release(new Point2D.Double(x + 120, y + 40));
		type(text);
		click(new Point2D.Double(440, 620), 1);
		List<BoxNode3> after = nodes(BoxNode3.class);
		after.removeAll(before);
		assertEquals(1, after.size());
		return after.get(0);
	}

	private ArrowNode drawArrow(int tool, DiagramNode from, DiagramNode to) throws Exception {
		List<ArrowNode> before = nodes(ArrowNode.class);
		tool(tool);
		click(center(from), 1);
		move(center(to));
		click(center(to), 1);
		click(new Point2D.Double(440, 620), 1);
		List<ArrowNode> after = nodes(ArrowNode.class);
		after.removeAll(before);
		assertEquals(1, after.size());
		return after.get(0);
	}

	private Point2D center(DiagramNode n) {
		return ((PNode) n).getGlobalFullBounds().getCenter2D();
	}

	private void press(Point2D p) throws Exception { onCanvas(MouseEvent.MOUSE_PRESSED, p, 1); }
	private void drag(Point2D p) throws Exception { onCanvas(MouseEvent.MOUSE_DRAGGED, p, 0); }
	private void release(Point2D p) throws Exception { onCanvas(MouseEvent.MOUSE_RELEASED, p, 1); }
	private void move(Point2D p) throws Exception { onCanvas(MouseEvent.MOUSE_MOVED, p, 0); }
	private void click(Point2D p, int count) throws Exception {
		for (int i = 1; i <= count; i++) {
			onCanvas(MouseEvent.MOUSE_PRESSED, p, i);
			onCanvas(MouseEvent.MOUSE_RELEASED, p, i);
			onCanvas(MouseEvent.MOUSE_CLICKED, p, i);
		}
	}

	/** p is in the canvas's global coordinates */
	private void onCanvas(int id, Point2D p, int count) throws Exception {
		Point2D l = canvas.getCamera().viewToLocal(new Point2D.Double(p.getX(), p.getY()));
		mouse(canvas, id, (int) l.getX(), (int) l.getY(), count);
	}

	private void mouse(final Component c, final int id, final int x, final int y, final int count)
			throws Exception {
		final boolean down = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED;
		final boolean button = id != MouseEvent.MOUSE_DRAGGED && id != MouseEvent.MOUSE_MOVED;
		edt(new Runnable(){ public void run(){
			c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
					down ? InputEvent.BUTTON1_DOWN_MASK : 0, x, y, count, false,
					button ? MouseEvent.BUTTON1 : MouseEvent.NOBUTTON));
		}});
	}

	private void type(final String s) throws Exception {
		edt(new Runnable(){ public void run(){
			for (char ch : s.toCharArray()) {
				canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_TYPED,
						System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
			}
		}});
	}

	private void key(final int code) throws Exception {
		edt(new Runnable(){ public void run(){
			canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED,
					System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
		}});
	}

	private <T> List<T> nodes(Class<T> type) {
		List<T> l = new ArrayList<T>();
		for (DiagramNode dn : canvas.getAllDiagramNodes()) {
			if (type.isInstance(dn)) l.add(type.cast(dn));
		}
		return l;
	}

	private static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}
}
