package edu.cmu.servlet.argumentServlet;

import edu.cmu.argumentMap.diagramApp.ServletTelephone;
import edu.cmu.servlet.WebAppServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import junit.framework.TestCase;

import org.eclipse.jetty.server.Server;

/**
 * ExerciseServlet and LoadExerciseServlet in the web app, served by Jetty on port 8081.
 */
public class TestExerciseServlet extends TestCase {

	private static final String CONTEXT = "http://127.0.0.1:8081/iLogos";

	private Server server;

	protected void setUp() throws Exception {
		server = WebAppServer.start(8081);
	}

	protected void tearDown() throws Exception {
		server.stop();
	}

	/**
	 * messMap's telephone loads the sample exercise from /synch.
	 */
	public void testSynch() throws Exception {
		ServletTelephone t = new ServletTelephone("tester", "token", "exercise1", CONTEXT);
		assertEquals(sample(), read(t.loadExercise()));
	}

	/**
	 * What /submit stores is what /synch serves next.
	 */
	public void testSubmit() throws Exception {
		SendToServlet.post(SendToServlet.makeUrl(CONTEXT + "/submit"),
				props("exercise", "saved", "exerciseData", "<ilogos version=\"1.5\"/>")).close();
		assertEquals("<ilogos version=\"1.5\"/>", read(SendToServlet.get(
				SendToServlet.makeUrl(CONTEXT + "/synch"), props("exercise", "saved"))));
	}

	/**
	 * /submit writes only inside data/.
	 */
	public void testSubmitOutsideData() throws Exception {
		try {
			SendToServlet.post(SendToServlet.makeUrl(CONTEXT + "/submit"),
					props("exercise", "../WEB-INF/web", "exerciseData", "x")).close();
			fail("stored outside data/");
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("400"));
		}
	}

	public void testLoadExercise() throws Exception {
		assertEquals(sample(), read(SendToServlet.post(
				SendToServlet.makeUrl(CONTEXT + "/LoadExerciseServlet"), props("exercise", "exercise1"))));
	}

	/**
	 * /synch and /LoadExerciseServlet read only inside data/.
	 */
	public void testReadOutsideData() throws Exception {
		assertEquals(400, status("/synch", "../WEB-INF/web", false));
		assertEquals(400, status("/LoadExerciseServlet", "../WEB-INF/web", true));
	}

	/**
	 * An exercise that is not in data/ is not found, rather than a server error.
	 */
	public void testMissingExercise() throws Exception {
		assertEquals(404, status("/synch", "missing", false));
		assertEquals(404, status("/LoadExerciseServlet", "missing", true));
	}

	/**
	 * The HTTP status of a GET or POST of this exercise name to the servlet.
	 */
	private static int status(String servlet, String exercise, boolean post) throws IOException {
		String query = "exercise=" + URLEncoder.encode(exercise, "UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL(CONTEXT + servlet + (post ? "" : "?" + query)).openConnection();
		if (post) {
			c.setDoOutput(true);
			c.getOutputStream().write(query.getBytes(StandardCharsets.UTF_8));
		}
		return c.getResponseCode();
	}

	private static Properties props(String... namesAndValues) {
		Properties p = new Properties();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			p.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		return p;
	}

	private static String sample() throws IOException {
		return Files.readString(Paths.get("src/main/webapp/data/exercise1.xml"));
	}

	private static String read(InputStream is) throws IOException {
		try (InputStream in = is) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
