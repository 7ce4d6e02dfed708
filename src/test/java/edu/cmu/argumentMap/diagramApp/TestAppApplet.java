/*
 * Drives App through an anonymous AppletStub that serves a parameter map and a code base. It
 * covers loading from an exercise file, loading from a servlet backed by a database row, saving on
 * change or on stop, frozen view modes and the page's query calls. The servlet cases seed row ROW
 * with EXERCISE and start the web app. tearDown stops the server, deletes that row and resets the
 * mode.
 */
package edu.cmu.argumentMap.diagramApp;

import edu.cmu.argumentMap.diagramApp.gui.canvastools.AppMode;
import edu.cmu.argumentMap.diagramApp.gui.commands.AddBoxCommand;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.BoxNode3;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.Variable;
import edu.cmu.argumentMap.util.UniqueId;
import edu.cmu.servlet.WebAppServer;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

import org.eclipse.jetty.server.Server;

/**
 * App run as an applet, as a page would: its parameters and code base come through an AppletStub.
 * The servlet cases run against the web app on port 8080 and the MariaDB table of
 * src/main/sql/schema.sql, in a row of their own.
 */
public class TestAppApplet extends TestCase {
	/**
	 * The exercises row every servlet case reads and writes; testFailedLoadSavesNothing appends
	 * "Missing" to it to get an id with no row.
	 */
	private static final String ROW = "TestAppApplet";
	private static final String BOX = "11111111-1111-4111-8111-111111111111";
	/**
	 * One Variable box with id BOX whose RTF text is "Rain"; testPageCalls turns it into two
	 * paragraphs by replacing that word.
	 */
	static final String EXERCISE = "<ilogos version=\"1.5\"><canvas><boxes><box id=\"" + BOX
			+ "\" x=\"60.0\" y=\"60.0\" width=\"100.0\" height=\"30.0\" logic=\"Variable\""
			+ " text=\"{\\rtf1\\ansi Rain\\par}\"><magnets configuration=\"no_magnets\"/></box></boxes>"
			+ "<arrows/><paper horizontalPages=\"1\" verticalPages=\"1\"><format orientation=\"1\""
			+ " width=\"612.0\" height=\"792.0\" imageableX=\"72.0\" imageableY=\"72.0\""
			+ " imageableWidth=\"468.0\" imageableHeight=\"648.0\"/></paper></canvas>"
			+ "<commands><start/></commands></ilogos>";

	private Map<String, String> params = new HashMap<String, String>();
	private URL codeBase;
	private Server server;
	private Connection db;

	public TestAppApplet(String name) { super(name); }

	/**
	 * server and db stay null in the file-based cases, so the first two steps only act after
	 * startWithServlet.
	 */
	protected void tearDown() throws Exception {
		if (server != null) server.stop();
		if (db != null) {
			sql("DELETE FROM exercises WHERE id = ?", ROW);
			db.close();
		}
		// The mode is set through a static call, so it is reset after every case.
		AppMode.setCurrentMode(AppMode.Mode.I_LOGOS_APP);
	}

	public void testLoadsFromDatabaseServletAndSavesOnStop() throws Exception {
		App app = startWithServlet(false);
		assertNotNull(app.getCanvas().getNode(UniqueId.fromString(BOX)));
		addBox(app);
		// With saveOnChange false, adding a box must not touch the stored row; only stop writes
		// it.
		assertFalse(app.getExercise().equals(stored()));
		app.stop();
		assertEquals(app.getExercise(), stored());
	}

	public void testSaveOnChange() throws Exception {
		App app = startWithServlet(true);
		addBox(app);
		// With saveOnChange true, the add alone writes the exercise back to the row.
		assertEquals(app.getExercise(), stored());
	}

	/**
	 * A load that fails (here: the load id has no row) saves nothing over the stored exercise,
	 * neither on a change nor on stop.
	 */
	public void testFailedLoadSavesNothing() throws Exception {
		// Put before startWithServlet, whose putIfAbsent then keeps this id instead of ROW.
		params.put("loadExerciseId", ROW + "Missing");
		App app = startWithServlet(true);
		addBox(app);
		app.stop();
		// The row still holds the seeded exercise after both the change and stop.
		assertEquals(EXERCISE, stored());
	}

	public void testMissingExerciseFileStartsBlank() throws Exception {
		// The code base is the working directory, where this case expects no missing.xml, so the
		// canvas must start without the box.
		codeBase = new File(".").getAbsoluteFile().toURI().toURL();
		params.put("exerciseFile", "missing.xml");
		App app = start();
		assertNull(app.getCanvas().getNode(UniqueId.fromString(BOX)));
	}

	public void testExerciseFileInBothViewModesIsFrozen() throws Exception {
		File folder = new File("target/TestAppApplet");
		folder.mkdirs();
		File file = new File(folder, "exercise.xml");
		FileWriter w = new FileWriter(file);
		w.write(EXERCISE);
		w.close();
		codeBase = folder.getAbsoluteFile().toURI().toURL();
		params.put("exerciseFile", "exercise.xml");
		try {
			// Each toolBar value starts a fresh App on the same map; both must load the box and
			// report the app frozen.
			for (String toolBar : new String[] { "none", "evidenceOnly" }) {
				params.put("toolBar", toolBar);
				App app = start();
				assertNotNull(app.getCanvas().getNode(UniqueId.fromString(BOX)));
				assertTrue(app.getAppFrozen());
			}
		} finally {
			// The file goes first because File.delete fails on a directory that still has entries.
			file.delete();
			folder.delete();
		}
	}

	public void testSetExerciseReplacesTheDiagram() throws Exception {
		codeBase = new File(".").getAbsoluteFile().toURI().toURL();
		App app = start();
		assertNull(app.getCanvas().getNode(UniqueId.fromString(BOX)));
		app.setExercise(EXERCISE);
		assertNotNull(app.getCanvas().getNode(UniqueId.fromString(BOX)));
		assertTrue(app.getExercise().indexOf(BOX) > 0);
	}

	/**
	 * The page's calls: the selected box's id, and its text's first line and the rest.
	 */
	public void testPageCalls() throws Exception {
		codeBase = new File(".").getAbsoluteFile().toURI().toURL();
		App app = start();
		// The RTF text becomes "Rain\par falls": the first paragraph is the title and the rest the
		// elaboration.
		app.setExercise(EXERCISE.replace("Rain", "Rain\\par falls"));
		assertNull(app.getSelectedObjectId());
		((BoxNode3) app.getCanvas().getNode(UniqueId.fromString(BOX))).setSelected(true, null);
		assertEquals(BOX, app.getSelectedObjectId());
		assertEquals("Rain", app.getObjectTitle(BOX));
		assertEquals("falls", app.getObjectElaboration(BOX));
	}

	private App startWithServlet(boolean saveOnChange) throws Exception {
		db = DriverManager.getConnection("jdbc:mysql://localhost/diagramExperiment", "root", "");
		sql("DELETE FROM exercises WHERE id = ?", ROW);
		sql("INSERT INTO exercises (id, exercise) VALUES (?, ?)", ROW, EXERCISE);
		server = WebAppServer.start(8080);
		codeBase = new URL("http://localhost:8080/iLogos/");
		params.put("loadServlet", "/iLogos/DatabaseServlet");
		params.put("saveServlet", "/iLogos/DatabaseServlet");
		// putIfAbsent lets a case choose another load id beforehand, while saves always go to ROW.
		params.putIfAbsent("loadExerciseId", ROW);
		params.put("saveExerciseId", ROW);
		params.put("saveOnChange", Boolean.toString(saveOnChange));
		return start();
	}

	private App start() {
		return start(params, codeBase);
	}

	/**
	 * Starts App as the page would, with these parameters and code base.
	 */
	static App start(final Map<String, String> params, final URL codeBase) {
		// These sizes are written into the caller's map, so the map passed in is changed.
		params.put("width", "600");
		params.put("height", "400");
		App app = new App();
		app.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return codeBase; }
			public URL getCodeBase() { return codeBase; }
			// Names not in the map give null, as when a page omits the parameter.
			public String getParameter(String name) { return params.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
		});
		// init then start, the order the applet lifecycle runs them in.
		app.init();
		app.start();
		return app;
	}

	private static void addBox(App app) {
		// Runs an AddBoxCommand for a new Variable box at (200, 200), 100 by 30, against the app's
		// canvas and history.
		AddBoxCommand.getInstance(app.getCanvas(), app.getHistory(), new Variable(), 200, 200, 100, 30).doIt();
	}

	private void sql(String sql, String... values) throws Exception {
		PreparedStatement s = db.prepareStatement(sql);
		// JDBC placeholders count from 1, so values[0] fills the first ?.
		for (int i = 0; i < values.length; i++)
			s.setString(i + 1, values[i]);
		s.executeUpdate();
	}

	private String stored() throws Exception {
		PreparedStatement s = db.prepareStatement("SELECT exercise FROM exercises WHERE id = ?");
		s.setString(1, ROW);
		ResultSet rs = s.executeQuery();
		// The row is seeded in startWithServlet and only deleted in tearDown, so next() lands on
		// it.
		rs.next();
		return rs.getString(1);
	}
}
