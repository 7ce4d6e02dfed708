// Stand-in for a browser's applet host: Java 17 has neither an applet viewer nor a browser
// plug-in. It does the host's part and no more: it makes the applet, gives it its page
// parameters and code base through an AppletStub, sizes it by width/height, calls init and
// start, and stop and destroy when its window closes.
package applethost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

/**
 * Usage: AppletHost APPLET_CLASS [codebase=URL] [width=W] [height=H] [name=value ...]
 * <p>
 * The code base defaults to the working folder; width and height default to 800 x 600 and are
 * parameters of the page too, as in an applet tag.
 */
public class AppletHost implements AppletStub {

	private Map<String, String> parameters = new HashMap<String, String>();
	private URL codeBase;
	private boolean active;

	private AppletHost(Map<String, String> parameters, URL codeBase) {
		this.parameters = parameters;
		this.codeBase = codeBase;
	}

	public static void main(String[] args) throws Exception {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("width", "800");
		parameters.put("height", "600");
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		String base = parameters.remove("codebase");
		URL codeBase = base != null ? new URL(base) : new File(".").getAbsoluteFile().toURI().toURL();

		final Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		final AppletHost host = new AppletHost(parameters, codeBase);
		applet.setStub(host);

		final JFrame frame = new JFrame(args[0]);
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				host.active = false;
				applet.stop();
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
		frame.getContentPane().add(applet);
		frame.setSize(Integer.parseInt(parameters.get("width")), Integer.parseInt(parameters.get("height")));
		applet.init();
		frame.setVisible(true);
		host.active = true;
		applet.start();
	}

	public boolean isActive() {
		return active;
	}

	public URL getDocumentBase() {
		return codeBase;
	}

	public URL getCodeBase() {
		return codeBase;
	}

	public String getParameter(String name) {
		return parameters.get(name);
	}

	/**
	 * There is no page around the applet.
	 */
	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
	}
}
