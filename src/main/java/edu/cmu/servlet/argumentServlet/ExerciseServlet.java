/*
 * Stores and serves exercise XML documents kept under the web application's /data directory. POST
 * writes the "exerciseData" parameter to data/<exercise>.xml on disk, using the real path captured
 * in init. GET maps the "exercise" parameter to the context resource /data/<exercise>.xml and
 * streams it back as text/xml. Both reject names that resolve outside the data directory with 400.
 * A list of Pipe records, each pairing a user name with an HTTP response, is created in init and
 * searched by user.
 */
package edu.cmu.servlet.argumentServlet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExerciseServlet extends HttpServlet {
    
    private List pipes;
    private String webTempPath;
    
    public void init() {
        // The disk location of /data is resolved once here, so doPost can build file paths from it
        // and test them against it.
        this.webTempPath = this.getServletContext().getRealPath("/data");
        this.pipes = new ArrayList();
    }
    
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        request.getParameter("user"); // not used yet
        request.getParameter("authToken"); //not used yet
        String exercise = request.getParameter("exercise");
        String exerciseData = request.getParameter("exerciseData");
        // For exercise "e1" this gives <webTempPath>/e1.xml; a missing parameter gives "null.xml".
        String path = this.webTempPath + "/" + exercise + ".xml";
        // getCanonicalPath resolves ".." and links, and the appended separator keeps a sibling
        // such as data2 from matching the data prefix; a name like "../x" lands outside and gets
        // 400.
        File file = new File(path);
        // Only write inside the data directory
        if (!file.getCanonicalPath().startsWith(new File(this.webTempPath).getCanonicalPath() + File.separator)) {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST);
            return;
        }
        // FileOutputStream replaces any existing file of that name; a missing exerciseData prints
        // as "null". No body is written, so the client sees only the default status.
        PrintStream ps = new PrintStream(new FileOutputStream(file));
        ps.print(exerciseData);
        ps.flush();
        ps.close();
    }
    
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        request.getParameter("user"); // not used yet
        request.getParameter("authToken"); //not used yet
        String exerciseName = request.getParameter("exercise");
        // normalize collapses "..", so "../WEB-INF/web" becomes /WEB-INF/web.xml and fails the
        // prefix test. Path.startsWith compares whole name elements, so /data2/x.xml also fails.
        String exercise = "/data/" + exerciseName + ".xml";
        // Only read inside the data directory
        if (!Paths.get(exercise).normalize().startsWith("/data")) {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST);
            return;
        }
        respondWithExercise(exercise, response);
    }
    
    /** Returns a short description of the servlet.
     */
    public String getServletInfo() {
        return "This servlet that serves iLogos exercises";
    }
    
    private void respondWithExercise(String exerciseName, HttpServletResponse response) throws IOException {
        // Set the content-type header
        response.setContentType("text/xml");
        // A null stream means the container has no such resource, which becomes 404 before any
        // body is written.
        InputStream is = getServletContext().getResourceAsStream(exerciseName);
        if (is == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        // XML content
        PrintWriter out = response.getWriter();
        
        // Each byte is written as a single char through the response writer.
        int c;
        while ((c = is.read()) != -1)
            out.write(c);
        is.close();
        out.close();
    }
    
    /**
     * Keeps at most one Pipe per user; a second call for the same user keeps the first response.
     */
    private void addPipe(String user, HttpServletResponse response) {
        if (this.getPipe(user) == null) {
            this.pipes.add(new Pipe(user, response));
        }
    }
    
    /**
     * Linear search returning the first Pipe whose user equals the argument, or null when none
     * matches.
     */
    private Pipe getPipe(String user) {
        Iterator i = this.pipes.iterator();
        while (i.hasNext()) {
            Pipe p = (Pipe)i.next();
            if (p.user.equals(user))
                return p;
        }
        return null;
    }
    
    private class Pipe {
        public String user;
        public HttpServletResponse response;
        public Pipe(String user, HttpServletResponse response) {
            this.user = user;
            this.response = response;
        }
    }
}
