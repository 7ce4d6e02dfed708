/*
 * Wraps the browser window of an applet so that Java code can call page JavaScript functions by
 * name with an argument array.
 */
package edu.cmu.argumentMap.hivelive;

import java.applet.Applet;

import netscape.javascript.JSObject;

public class JavascriptConnector {

    JSObject window;

    public JavascriptConnector(Applet applet) {
        window = JSObject.getWindow(applet);
    }

    public void runJavascriptFunction(String functionName, Object[] args)
    {
        // Without a window or a function name it only logs.
        if ( window != null && functionName != null) {
            window.call(functionName, args);
        } else {
            System.err.println("no window or function in runJavascriptFunction... no action taken.");
        }
    }
}
