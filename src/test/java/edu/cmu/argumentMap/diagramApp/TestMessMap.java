/*
 * Drives the messMap client end to end against a temporary web app. setUp starts Jetty, then
 * launches App with messMap arguments pointing at the server's context. It then takes the visible
 * JFrame whose content pane is a split pane, reading the canvas from the left side and the
 * discussion pane from the right. The tests send synthetic mouse events to draw and select boxes,
 * then check what the server stored or which heading the pane shows. tearDown closes the window,
 * puts back the mode read before launch, and stops the server.
 */
package edu.cmu.argumentMap.diagramApp;

import edu.cmu.argumentMap.diagramApp.commenting.CommentaryDisplay;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.canvastools.AppMode;
import edu.cmu.argumentMap.diagramApp.gui.canvastools.CanvasToolPanel;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.BoxNode3;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.LogosStyledDoc;
import edu.cmu.argumentMap.diagramApp.gui.types.DiagramNode;
import edu.cmu.servlet.WebAppServer;
import edu.cmu.servlet.argumentServlet.SendToServlet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JSplitPane;

import org.eclipse.jetty.server.Server;

/**
 * App in messMap mode against the web app served by Jetty on port 8081: the user draws a box with
 * the variable tool and the discussion pane beside the canvas.
 */
public class TestMessMap extends EventThreadTestCase {

	/**
	 * Passed to App.main as its last argument and also used to build the /synch request, so the
	 * client and the test both reach the context that WebAppServer mounts on port 8081.
	 */
	private static final String CONTEXT = "http://127.0.0.1:8081/iLogos";

	private Server server;
	private AppMode.Mode mode;
	private JFrame frame;
	private Canvas canvas;
	private CommentaryDisplay pane;

	protected void setUp() throws Exception {
		server = WebAppServer.start(8081);
		// Read before App.main runs with "messMap", so that tearDown can set the application-wide
		// mode back to what it was.
		mode = AppMode.getCurrentMode();
		App.main(new String[] { "messMap", "tester", "token", "exercise1", CONTEXT });
		// If several visible frames have a split content pane, the last one found is kept; if none
		// has one, frame stays null and the cast below throws.
		for (Frame f : Frame.getFrames()) {
			if (f.isVisible() && f instanceof JFrame
					&& ((JFrame) f).getContentPane() instanceof JSplitPane) {
				frame = (JFrame) f;
			}
		}
		JSplitPane sp = (JSplitPane) frame.getContentPane();
		// The left component is the tool panel, whose main view is the canvas; the right component
		// is the discussion pane.
		canvas = ((CanvasToolPanel) sp.getLeftComponent()).getMainView();
		pane = (CommentaryDisplay) sp.getRightComponent();
	}

	protected void tearDown() throws Exception {
		// WINDOW_CLOSING is dispatched rather than disposing the frame directly, so the frame's
		// own close handling runs.
		frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		AppMode.setCurrentMode(mode);
		server.stop();
	}

	/**
	 * A box drawn on the canvas ends up in the exercise the web app stores.
	 */
	public void testBoxDrawnIsSubmitted() throws Exception {
		BoxNode3 box = drawBox();
		Properties p = new Properties();
		p.put("exercise", "exercise1");
		// Asks /synch for exercise1, the same exercise name App.main was given, and reads the
		// whole answer as UTF-8.
		InputStream in = SendToServlet.get(SendToServlet.makeUrl(CONTEXT + "/synch"), p);
		String stored = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		// The stored text is the failure message; the check matches only the start of the addBox
		// element carrying this box's id.
		assertTrue(stored, stored.contains("<addBox id=\"" + box.getId()));
	}

	/**
	 * Selecting a box shows its discussion under the box's first line; selecting nothing shows the
	 * general discussion.
	 */
	public void testPaneFollowsSelection() throws Exception {
		assertEquals("General Discussion", pane.getCommentary().getHeading());
		BoxNode3 box = drawBox();
		box.setTextViaCommand(new LogosStyledDoc("Rain\nclouds"));
		// Mouse events are dispatched in canvas coordinates, so the box's global bounds go through
		// the camera first; clicking 2 px inside the left edge at mid-height lands on the box.
		Rectangle2D r = canvas.getCamera().viewToLocal(box.getGlobalBounds());
		click(canvas, (int) r.getX() + 2, (int) r.getCenterY());
		assertEquals("Rain", pane.getCommentary().getHeading());
		// A point up and left of where drawBox starts its drag, expected to hit no node, which
		// clears the selection.
		click(canvas, 250, 250);
		assertEquals("General Discussion", pane.getCommentary().getHeading());
	}

	/** Drags out a box with the "Add a variable" tool and returns it. */
	private BoxNode3 drawBox() {
		// Counting first lets the assertion below confirm that the drag added exactly one node.
		int before = canvas.getAllDiagramNodes().size();
		// Clicking the button found by its tooltip selects the variable tool.
		click(tool(frame, "Add a variable"), 5, 5);
		mouse(canvas, MouseEvent.MOUSE_PRESSED, 300, 300);
		// The press at (300,300) and release at (420,350) span a 120 by 50 drag, reached through
		// an intermediate 10 px move.
		mouse(canvas, MouseEvent.MOUSE_DRAGGED, 310, 310);
		mouse(canvas, MouseEvent.MOUSE_DRAGGED, 420, 350);
		mouse(canvas, MouseEvent.MOUSE_RELEASED, 420, 350);
		assertEquals(before + 1, canvas.getAllDiagramNodes().size());
		for (DiagramNode n : canvas.getAllDiagramNodes()) {
			// The new box is taken to be the first BoxNode3 with empty text; null is returned if
			// none has empty text.
			if (n instanceof BoxNode3 && ((BoxNode3) n).getText().getLength() == 0) {
				return (BoxNode3) n;
			}
		}
		return null;
	}

	/**
	 * Depth-first search in component order; returns the first JComponent whose tooltip equals
	 * tip, or null.
	 */
	private static Component tool(Container c, String tip) {
		for (Component k : c.getComponents()) {
			if (k instanceof JComponent && tip.equals(((JComponent) k).getToolTipText())) {
				return k;
			}
			if (k instanceof Container) {
				Component found = tool((Container) k, tip);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void click(Component c, int x, int y) {
		mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
		mouse(c, MouseEvent.MOUSE_RELEASED, x, y);
	}

	private static void mouse(Component c, int id, int x, int y) {
		// Each event carries the button 1 mask, a click count of 1 and the current time, and
		// dispatchEvent hands it to the component's listeners on the calling thread.
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}
}
