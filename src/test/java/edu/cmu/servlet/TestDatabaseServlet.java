package edu.cmu.servlet;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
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
		db = DriverManager.getConnection("jdbc:mysql://localhost/diagramExperiment", "root", "");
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
		String exercise = "<ilogos text=\"{\\rtf1\\ansi it's\\par}\"/>";
		ServletConnector.saveExerciseToServlet(URL, ROW, exercise);
		assertEquals(exercise, read(ServletConnector.loadExerciseFromServlet(URL, ROW)));
	}

	public void testHelpPageWithoutExerciseId() throws Exception {
		String page = read(NiceHttpMessage.sendGet(URL, new Properties()));
		assertTrue(page, page.indexOf("databaseTable = exercises") > 0);
	}

	private void sql(String sql) throws Exception {
		PreparedStatement s = db.prepareStatement(sql);
		s.setString(1, ROW);
		s.executeUpdate();
	}

	private static String read(InputStream is) throws Exception {
		String s = new String(is.readAllBytes(), "UTF-8");
		is.close();
		return s;
	}
}
