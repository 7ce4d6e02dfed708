/*
 * Runs HiveLiveServlet in a temporary Jetty web app on port 8080 and reaches it through an Applet.
 * The applet's stub reports the /iLogos/ URL as both document and code base, and that applet is
 * what the connector and NiceHttpMessage calls receive. One test reads the sample hive, sends an
 * editPost for post 1 and reads that post back to compare. The other checks that a request without
 * sendMe returns a help page.
 */
package edu.cmu.argumentMap.hivelive;

import edu.cmu.servlet.NiceHttpMessage;
import edu.cmu.servlet.WebAppServer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import junit.framework.TestCase;

import nu.xom.Builder;

import org.eclipse.jetty.server.Server;

/**
 * HiveLiveServlet in the web app on port 8080, asked as an applet from the web app's code base
 * asks it.
 */
public class TestHiveLiveServlet extends TestCase {
	private Server server;
	private Applet page = new Applet();

	public TestHiveLiveServlet(String name) { super(name); }

	protected void setUp() throws Exception {
		server = WebAppServer.start(8080);
		final URL codeBase = new URL("http://localhost:8080/iLogos/");
		page.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return codeBase; }
			public URL getCodeBase() { return codeBase; }
			public String getParameter(String name) { return null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
		});
	}

	protected void tearDown() throws Exception {
		server.stop();
	}

	public void testHivePostAndEditPost() throws Exception {
		// Each setUp serves a fresh copy of the web app, so the first read is expected to equal
		// the sample hive.
		assertEquals(Hive.makeSampleHive(), HiveLiveServletConnector.getHiveLiveData(page, null, 0));

		Properties reference = new Properties();
		reference.setProperty("reference", "Numan (1983)");
		Post edited = new Post(1, reference);
		Properties props = new Properties();
		props.put("sendMe", "editPost");
		props.put("userId", "0");
		// The post goes as XML from HiveXml, the same class that parses the reply below, so
		// equality checks the servlet stored it unchanged.
		props.put("post", HiveXml.postToXml(edited).toXML());
		assertEquals("true", read(NiceHttpMessage.sendPost(page, "HiveLiveServlet", props)));

		InputStream post = HiveLiveServletConnector.getPostData(page, null, 0, 1);
		assertEquals(edited, HiveXml.postFromXml(new Builder().build(post).getRootElement()));
	}

	public void testHelpPageWithoutSendMe() throws Exception {
		String help = read(NiceHttpMessage.sendGet(page, "HiveLiveServlet", new Properties()));
		// indexOf > 0 also requires that the text is not at the very start of the page.
		assertTrue(help, help.indexOf("sendMe=hive") > 0);
	}

	private static String read(InputStream is) throws Exception {
		String s = new String(is.readAllBytes(), "UTF-8");
		is.close();
		return s;
	}
}
