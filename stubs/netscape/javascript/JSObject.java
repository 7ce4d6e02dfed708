// Stand-in for the browser plug-in's netscape.javascript.JSObject: there is no browser, so it answers for the page and shows each call it gets.
package netscape.javascript;

import java.applet.Applet;
import java.util.Arrays;

/**
 * The page's JavaScript window. Calls are printed to standard out and
 * answered with null.
 */
public class JSObject {

	private JSObject() {
	}

	/**
	 * @param applet the applet whose page is wanted.
	 * @return an object standing in for the page's window.
	 */
	public static JSObject getWindow(Applet applet) {
		return new JSObject();
	}

	/**
	 * Prints the call.
	 * @param methodName the JavaScript function to call.
	 * @param args its arguments; may be null.
	 * @return null, as there is no page to answer.
	 */
	public Object call(String methodName, Object[] args) {
		String shown = args == null ? "" : Arrays.deepToString(args);
		if (!shown.isEmpty())
			shown = shown.substring(1, shown.length() - 1);
		System.out.println("JSObject.call: " + methodName + "(" + shown + ")");
		return null;
	}
}
