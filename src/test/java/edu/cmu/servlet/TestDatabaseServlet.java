/*
 * Runs DatabaseServlet in a temporary Jetty web app on port 8080 against a local diagramExperiment
 * database, using an exercises row of its own named after the class. setUp uses a separate root
 * JDBC connection to delete and reinsert that row before starting the server, so each test starts
 * from a row holding only its id. tearDown stops the server and deletes the row. The tests cover a
 * save and load round trip, the help page, a 404 for an unknown id, a save after the participant
 * user's sessions are killed, and a Mysql query to a port with no server.
 */
package edu.cmu.servlet;

import edu.cmu.database.Mysql;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import junit.framework.TestCase;

import org.eclipse.jetty.server.Server;

/**
 * DatabaseServlet in the web app on port 8080, against the MariaDB table of
 * src/main/sql/schema.sql, in a row of its own.
 */
public class TestDatabaseServlet extends TestCase {
	private static final String URL = "http://localhost:8080/iLogos/DatabaseServlet";
	private static final String ROW = "TestDatabaseServlet";

	private Server server;
	private Connection db;

	public TestDatabaseServlet(String name) { super(name); }

	protected void setUp() throws Exception {
		// This root connection is separate from the servlet's own; the tests use it only to manage
		// the test row and to kill sessions.
		db = DriverManager.getConnection("jdbc:mysql://localhost/diagramExperiment", "root", "");
		// Deleting first clears any row a previous interrupted run left behind, before the insert
		// below.
		sql("DELETE FROM exercises WHERE id = ?");
		sql("INSERT INTO exercises (id) VALUES (?)");
		server = WebAppServer.start(8080);
	}

	protected void tearDown() throws Exception {
		server.stop();
		sql("DELETE FROM exercises WHERE id = ?");
		db.close();
	}

	public void testStoresAndLoadsAnExercise() throws Exception {
		// The sample holds double quotes, backslashes and an apostrophe, so the round trip checks
		// that these survive saving and loading unchanged.
		String exercise = "<ilogos text=\"{\\rtf1\\ansi it's\\par}\"/>";
		ServletConnector.saveExerciseToServlet(URL, ROW, exercise);
		assertEquals(exercise, read(ServletConnector.loadExerciseFromServlet(URL, ROW)));
	}

	public void testHelpPageWithoutExerciseId() throws Exception {
		String page = read(NiceHttpMessage.sendGet(URL, new Properties()));
		assertTrue(page, page.indexOf("databaseTable = exercises") > 0);
	}

	public void testExerciseWithoutRowIsNotFound() throws Exception {
		// Appending "Missing" gives an id that setUp never inserts, so the servlet must answer
		// 404.
		HttpURLConnection c = (HttpURLConnection) new URL(URL + "?exerciseId=" + ROW + "Missing").openConnection();
		assertEquals(404, c.getResponseCode());
	}

	/**
	 * A save the database does not take (here its connection has gone) is not answered as saved.
	 */
	public void testFailedSaveIsAnError() throws Exception {
		ServletConnector.saveExerciseToServlet(URL, ROW, "<ilogos/>");
		// Lists the sessions of the participant user and kills each, so the servlet's next
		// database call fails.
		ResultSet rs = db.createStatement().executeQuery(
				"SELECT id FROM information_schema.processlist WHERE user = 'participant'");
		while (rs.next()) {
			db.createStatement().execute("KILL " + rs.getLong(1));
		}
		Properties props = new Properties();
		props.put(ServletConnector.EXERCISE_ID, ROW);
		props.put(ServletConnector.EXERCISE_DATA, "<ilogos version=\"1.5\"/>");
		// A save the database did not take must come back as null rather than as an answer.
		assertNull(NiceHttpMessage.sendPost(URL, props));
	}

	/**
	 * A database that could not be reached when Mysql was made fails a query with an SQLException.
	 */
	public void testQueryWithoutConnection() {
		// Port 1 is expected to have no database listening, so the connection fails and the query
		// must throw SQLException.
		Mysql unreachable = new Mysql("participant", "participant", "jdbc:mysql://localhost:1/diagramExperiment");
		try {
			unreachable.query("SELECT 1");
			fail("no SQLException");
		} catch (SQLException e) {
		}
	}

	private void sql(String sql) throws Exception {
		PreparedStatement s = db.prepareStatement(sql);
		// Both statements used here have one parameter, always bound to ROW.
		s.setString(1, ROW);
		s.executeUpdate();
	}

	private static String read(InputStream is) throws Exception {
		String s = new String(is.readAllBytes(), "UTF-8");
		is.close();
		return s;
	}
}
