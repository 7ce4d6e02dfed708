package edu.cmu.argumentMap.hivelive;

import java.applet.Applet;

/**
 * Singleton class that acts as a connector between the Hive Java types and the
 * Argument Mapping Java types.  Use the getHiveInfo to get a Hive object
 * to render.  The Add Post Link can be activated by using one of the post
 * functions and giving it the ordinal number of the node to add to.
 *
 */
public class HiveLiveMessageBoard {
    private static HiveLiveMessageBoard theInstance;

    private JavascriptConnector jsconn;
    private String onAddCallback;
    private String onSelectCallback;
    private Hive hive;

    /**
     * Initializes HiveLiveInfo with the applet provided. Reads a Hive of the
     * document using the servletContext and hiveId provided.  The ArgumentMapping
     * applet uses the onAddCallback and onSelectCallback functions as Javascript
     * callbacks.  If the hiveId is null the Hive-live system is not enabled.
     * @param applet the Applet calling this init
     * @param onAddCallback the Javascript function callback on adding a Post
     * @param onSelectCallback the Javascript function callback on selecting a Post
     * @param servletContext the url context for the servlet that delivers Hive data
     * @param hiveId the id for this document's Hive
     */
    public static void init(Applet applet, String onAddCallback,
            String onSelectCallback, String servletContext, Integer hiveId)
    {
        if (hiveId == null) {
            System.out.println("hiveId is null, HiveData will not be accessable");
            theInstance = null;
            return;
        }
        theInstance = new HiveLiveMessageBoard();
        theInstance.jsconn = new JavascriptConnector(applet);
        theInstance.onAddCallback = onAddCallback;
        theInstance.onSelectCallback = onSelectCallback;
        theInstance.hive = HiveLiveServletConnector.getHiveLiveData(
                applet, servletContext, hiveId);
    }

    // Null until init() is called with a hiveId.
    public static HiveLiveMessageBoard getHiveLiveMessageBoard() {
        return theInstance;
    }

    public Hive getHiveInfo() {
        return hive;
    }

    public void postSelected(int postId) {
        Object[] args = new Object[1];
        args[0] = postId;
        if (jsconn != null) {
            jsconn.runJavascriptFunction(onSelectCallback, args);
        } else {
            System.err.println("HiveLiveMessageBoard not initialized");
        }
    }

    public void postAdded(int postId) {
        Object[] args = new Object[1];
        args[0] = postId;
        if (jsconn != null) {
            jsconn.runJavascriptFunction(onAddCallback, args);
        } else {
            System.err.println("HiveLiveMessageBoard not initialized");
        }
    }

    private HiveLiveMessageBoard() {
    }
}
