/*
 * Serves exercise XML from the web application's /data directory in answer to POST requests. The
 * "exercise" parameter becomes the context resource /data/<exercise>.xml. A name whose normalized
 * path leaves /data is refused with 400, a missing resource gives 404, and otherwise the file is
 * copied to the response as text/xml.
 */
package edu.cmu.servlet.argumentServlet;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.file.Paths;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LoadExerciseServlet extends HttpServlet {
    
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        request.getParameter("user"); // not used yet
        request.getParameter("authToken"); //not used yet
        String exerciseName = request.getParameter("exercise");
        // For "e1" this is /data/e1.xml; "../x" normalizes to /x.xml and is refused below.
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
        // getResourceAsStream returns null for an absent resource, which is reported as 404.
        InputStream is = getServletContext().getResourceAsStream(exerciseName);
        if (is == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        // XML content
        PrintWriter out = response.getWriter();
        
        int c;
        // Copies one byte at a time, writing each as a char.
        while ((c = is.read()) != -1)
            out.write(c);
        is.close();
        out.close();
    }
}
