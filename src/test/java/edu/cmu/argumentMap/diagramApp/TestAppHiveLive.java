/*
 * Tests the hive-reference tool in two settings: a desktop causal app with no hive loaded, and an
 * applet given a hiveId, whose posts come from the web app started on port 8080. In the applet
 * case, a ctrl-press on an added hive icon opens a popup of groups and posts. Choosing a post
 * relabels the icon, and a later click selects it. The page calls land on System.out, which the
 * test captures to check them. tearDown puts back the static state (System.out, message board, app
 * mode) the tests change, so the next test starts in I_LOGOS_APP.
 */
package edu.cmu.argumentMap.diagramApp;

import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.canvastools.AppMode;
import edu.cmu.argumentMap.diagramApp.gui.canvastools.CanvasToolPanel;
import edu.cmu.argumentMap.diagramApp.gui.commands.AddHiveIconCommand;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.HiveIcon;
import edu.cmu.argumentMap.hivelive.HiveLiveMessageBoard;
import edu.cmu.servlet.WebAppServer;
import edu.umd.cs.piccolo.nodes.PText;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

import junit.framework.TestCase;

import org.eclipse.jetty.server.Server;

/**
 * Hive references: in an applet given a hiveId (the web app on port 8080 serves the hive, the
 * JSObject stand-in shows the page's calls), and in causalApp on the desktop, where no hive is
 * loaded.
 */
public class TestAppHiveLive extends TestCase {
	private Server server;
	private JFrame frame;
	/**
	 * Holds the real System.out so tearDown can restore it after the applet test redirects output.
	 */
	private PrintStream out = System.out;

	public TestAppHiveLive(String name) { super(name); }

	/**
	 * frame and server stay null in the desktop test, hence the null checks.
	 */
	protected void tearDown() throws Exception {
		System.setOut(out);
		if (frame != null) frame.dispose();
		if (server != null) server.stop();
		// as an applet without a hiveId leaves it
		HiveLiveMessageBoard.init(null, null, null, null, null);
		AppMode.setCurrentMode(AppMode.Mode.I_LOGOS_APP);
	}

	/**
	 * With no hive loaded, the button is disabled, yet running the command directly must still add
	 * an icon without failing.
	 */
	public void testDesktopCausalAppHasTheHiveToolDisabled() {
		AppMode.setCurrentMode(AppMode.Mode.CAUSAL_APP);
		CommandHistory history = CommandHistory.newInstance();
		Canvas canvas = new Canvas(new PageFormat());
		CanvasToolPanel panel = new CanvasToolPanel(canvas, history);
		assertFalse(hiveTool(panel).isEnabled());
		AddHiveIconCommand.getInstance(canvas, history, 10, 10).doIt();
	}

	public void testHiveReferenceListsPostsAndTellsThePage() throws Exception {
		server = WebAppServer.start(8080);
		Map<String, String> params = new HashMap<String, String>();
		params.put("hiveId", "0");
		params.put("onAddHiveReference", "onAdd");
		params.put("onSelectHiveReference", "onSelect");
		// The parameter values name the page callbacks that the later assertions expect in the
		// captured output.
		App app = TestAppApplet.start(params, new URL("http://localhost:8080/iLogos/"));
		frame = new JFrame();
		frame.add(app);
		frame.setSize(600, 400);
		frame.setVisible(true);
		Canvas canvas = app.getCanvas();
		assertTrue(hiveTool(app).isEnabled());

		AddHiveIconCommand add = AddHiveIconCommand.getInstance(canvas, app.getHistory(), 100, 100);
		add.doIt();
		HiveIcon icon = (HiveIcon) canvas.getNode(add.getId());
		// Icon bounds are global; viewToLocal turns them into the canvas component's coordinates
		// that MouseEvent needs.
		Point2D at = canvas.getCamera().viewToLocal(icon.getGlobalBounds().getCenter2D());
		mouse(canvas, MouseEvent.MOUSE_PRESSED, at, InputEvent.CTRL_DOWN_MASK, 1);
		// The popup opened by the ctrl-press is the first element of the menu selection path.
		JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		JMenu group = (JMenu) menu.getComponent(0);
		JMenu type = (JMenu) menu.getComponent(1);
		assertEquals("myProject", group.getText());
		assertEquals("Abstract", type.getText());
		JMenuItem post = group.getItem(1);
		assertEquals("Numan (1982)", post.getText());

		ByteArrayOutputStream page = new ByteArrayOutputStream();
		// Autoflush makes each printed call visible in the buffer as soon as it is written.
		System.setOut(new PrintStream(page, true));
		post.doClick();
		assertEquals("Numan (1982)", ((PText) icon.getChild(0)).getText());
		assertTrue(page.toString(), page.toString().contains("JSObject.call: onAdd(1)"));
		// A plain press, release and click on the icon selects it, which should fire the onSelect
		// callback.
		mouse(canvas, MouseEvent.MOUSE_PRESSED, at, 0, 1);
		mouse(canvas, MouseEvent.MOUSE_RELEASED, at, 0, 2);
		mouse(canvas, MouseEvent.MOUSE_CLICKED, at, 0, 2);
		assertTrue(page.toString(), page.toString().contains("JSObject.call: onSelect(1)"));
	}

	/**
	 * Button 1 is always held in the modifiers; coordinates are truncated to whole pixels.
	 */
	private static void mouse(Component c, int id, Point2D at, int modifiers, int clicks) {
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
				modifiers | InputEvent.BUTTON1_DOWN_MASK, (int) at.getX(), (int) at.getY(), clicks,
				false, MouseEvent.BUTTON1));
	}

	/**
	 * Depth-first search in component order for the first button with the hive tooltip; returns
	 * null when none exists.
	 */
	private static AbstractButton hiveTool(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton
					&& "Add Hive Live reference".equals(((AbstractButton) child).getToolTipText()))
				return (AbstractButton) child;
			if (child instanceof Container && hiveTool((Container) child) != null)
				return hiveTool((Container) child);
		}
		return null;
	}
}
