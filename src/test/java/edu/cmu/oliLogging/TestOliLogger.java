/*
 * Checks OliLogger's action logging against an in-process HTTP server on a free loopback port. For
 * each request, the handler records the path, the Content-Type and the body, then answers with the
 * status the test set beforehand and sends no body. logger() builds an OliLogger from a stub
 * Applet whose parameters supply user, session, token and the log service URL pointing at that
 * server. One test checks the posted document; the other checks that a 500 answer is reported as
 * not accepted.
 */
package edu.cmu.oliLogging;

import java.applet.Applet;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import junit.framework.TestCase;

public class TestOliLogger extends TestCase {

    private HttpServer server;
    private int status;
    private String path;
    private String contentType;
    private String document;

    protected void setUp() throws IOException {
        // Port 0 lets the system pick a free port, read back when the log service URL is built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                path = exchange.getRequestURI().getPath();
                contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                // ISO-8859-1 maps each byte to one character, so the body is compared byte for
                // byte as text.
                document = new String(exchange.getRequestBody().readAllBytes(), "ISO-8859-1");
                // A length of -1 means the reply has no body, only the status.
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
            }
        });
        server.start();
    }

    protected void tearDown() {
        server.stop(0);
    }

    private OliLogger logger() {
        final Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("userGuid", "u1");
        parameters.put("sessionId", "s1");
        parameters.put("authToken", "t1");
        parameters.put("logService", "http://localhost:" + server.getAddress().getPort() + "/log");
        return OliLogger.newInstance(new Applet() {
            public String getParameter(String name) {
                return parameters.get(name);
            }
        }, "argumentMap");
    }

    public void testLogActionPostsTheAction() {
        status = 200;
        assertTrue(logger().logActionLog("open", "file", "my diagram.xml"));
        // The logger posts to its logService URL with "/server" appended, so "/log" arrives as
        // "/log/server".
        assertEquals("/log/server", path);
        assertEquals("text/xml", contentType);
        assertTrue(document, document.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<log_action auth_token=\"t1\" session_id=\"s1\" user_guid=\"u1\" date_time=\""));
        assertTrue(document, document.contains(" action_id=\"open\" source_id=\"argumentMap\" "));
        // The space in "my diagram.xml" arrives as "+", so the info text is form-encoded.
        assertTrue(document, document.endsWith(" info_type=\"file\" >my+diagram.xml</log_action>\n"));
    }

    public void testRefusedActionIsNotAccepted() {
        status = 500;
        // With the server answering 500, logActionLog must return false.
        assertFalse(logger().logActionLog("open", "file", "my diagram.xml"));
    }
}
