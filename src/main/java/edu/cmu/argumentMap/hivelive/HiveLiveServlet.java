/*
 * Serves one in-memory hive over HTTP as XML and lets clients replace posts in it. GET and POST
 * requests both go through processRequest, which dispatches on the sendMe parameter. It can send
 * the whole hive, send one post, or parse a posted post and store it. The hive is created once per
 * servlet instance and is shared by all requests and users, so an edit is seen by every later
 * request.
 */
package edu.cmu.argumentMap.hivelive;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.ParsingException;
import nu.xom.ValidityException;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class HiveLiveServlet extends HttpServlet {

	/**
	 * Names of request parameters read by the handlers below.
	 */
	public static final String SEND_ME = "sendMe";    
    public static final String USER_ID = "userId";
    public static final String POST_ID = "postId";
    
    /**
     * Values of sendMe that choose an action; POST also names the parameter holding the post XML
     * for an edit.
     */
    public static final String HIVE = "hive";
    public static final String POST = "post";
    public static final String EDIT_POST = "editPost";

    /**
     * Sample data built when the servlet is instantiated; editPost changes this object in place.
     */
    private Hive hiveInfo = Hive.makeSampleHive();

    //Process the HTTP Get request
    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        processRequest(request, response);
    }

    //Process the HTTP Post request
    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        processRequest(request, response);
    }

    /**
     * A missing sendMe gets the help page. Any value other than the three known ones matches no
     * branch, and the response is left empty.
     */
    public void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        String sendMe = request.getParameter(SEND_ME);
        if (sendMe == null) {
            oops(response);
        } else if (sendMe.equals(HIVE)) {
            sendHive(request, response);
        } else if (sendMe.equals(POST)) {
                sendPost(request, response);
        } else if (sendMe.equals(EDIT_POST)) {
            editPost(request, response);
        }
    }

    private void oops(HttpServletResponse response)
            throws java.io.IOException {
        String message =
                     "<html>"
                     + "<body>"
                     + "<p>Opps, you need to set some parameters like:</p>"
                     + "<p>" + SEND_ME + "=" + HIVE + "</p>"
                     + "<p>"+USER_ID+"=0</p>"
                     + "</body></html>";
        PrintWriter out = response.getWriter();
        response.getWriter().write(message);
        out.close();
    }

    private void sendHive(HttpServletRequest request, HttpServletResponse response)
            throws java.io.IOException {
        response.setContentType("text/xml");
        response.setHeader("Cache-Control", "no-cache");

        // A missing or non-numeric userId makes parseInt throw NumberFormatException, which
        // escapes this method.
        int userId = Integer.parseInt(request.getParameter(USER_ID));

        Hive h = getHiveInfo(userId);

        Document document = new Document(HiveXml.toXml(h));

        response.getWriter().write(document.toXML());
    }

    private void sendPost(HttpServletRequest request, HttpServletResponse response)
            throws java.io.IOException {
        response.setContentType("text/xml");
        response.setHeader("Cache-Control", "no-cache");

        int userId = Integer.parseInt(request.getParameter(USER_ID));
        // postId selects which post is sent; like userId it must be present and numeric.
        int postId = Integer.parseInt(request.getParameter(POST_ID));

        Hive h = getHiveInfo(userId);
        Post p = h.getPost(postId);

        Document document = new Document(HiveXml.postToXml(p));

        response.getWriter().write(document.toXML());
    }

    // Parser for posted XML that does not resolve external entities or DTDs
    private static Builder newSafeBuilder() throws SAXException {
        XMLReader reader = XMLReaderFactory.createXMLReader();
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // The second argument turns validation off, so the posted document is only checked for
        // being well-formed.
        return new Builder(reader, false);
    }

    private void editPost(HttpServletRequest request, HttpServletResponse response)
            throws java.io.IOException {
        response.setContentType("text/xml");
        response.setHeader("Cache-Control", "no-cache");

        // userId is parsed before the try block, so a bad value throws instead of producing the
        // error text below.
        int userId = Integer.parseInt(request.getParameter(USER_ID));
        String postXml = request.getParameter(POST);

        boolean isError = false;
        try {
            Builder parser = newSafeBuilder();
            // Parsing happens before the hive is touched, so a document that fails to parse leaves
            // the stored posts unchanged; the null argument is the base URI.
            Document doc = parser.build(postXml, null);
            Element postElm = doc.getRootElement();
            Post p = HiveXml.postFromXml(postElm);

            Hive h = getHiveInfo(userId);
            h.setPost(p);

            // The body is the literal true only when parsing and storing both succeed.
            response.getWriter().write("true");

        } catch (ValidityException ex) {
            System.err.println("Could not parse post");
            ex.printStackTrace();
            ex.printStackTrace(response.getWriter());
            isError = true;
        } catch (ParsingException exp) {
            System.err.println("Could not parse post");
            exp.printStackTrace();
            exp.printStackTrace(response.getWriter());
            isError = true;
        } catch( IOException ie ) {
            System.err.println("Could not parse post");
            ie.printStackTrace();
            ie.printStackTrace(response.getWriter());
            isError = true;
        } catch (SAXException se) {
            System.err.println("Could not parse post");
            se.printStackTrace();
            se.printStackTrace(response.getWriter());
            isError = true;
        }

        // On failure the body holds the stack trace, followed by the user id and the raw post XML
        // that was received.
        if ( isError ) {
            response.getWriter().println("couldn't edit post with params:");
            response.getWriter().println(USER_ID + " = " + userId);
            response.getWriter().println(POST + " = " + postXml);
        }
    }



    public String getNextMessage() {
        return "blah";
    }

    /**
     * Returns the same shared hive whatever userId is given.
     */
    private Hive getHiveInfo(int userId) {
        return hiveInfo;
    }

}
