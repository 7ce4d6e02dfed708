/*
 * Serves and stores exercise documents kept in one column of a MySQL table. init builds the Mysql
 * connection and reads the table and column names from servlet init parameters. A GET looks up the
 * row whose id equals exerciseId and writes that column's text back as XML. A POST overwrites the
 * same column for the given id with exerciseData. Values placed inside SQL string literals go
 * through escapeSql, while the table and column names are inserted as configured.
 */
package edu.cmu.servlet;

import edu.cmu.database.Mysql;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.sql.ResultSet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet loads exercises from and saves exercises to a MySQL table
 * configured through the servlet init parameters.
 */

public class DatabaseServlet extends HttpServlet {

	private Mysql database;
	private String databaseTable;
	private String databaseField;

	/**
	 * Called upon loading the servlet
	 */

	public void init() throws ServletException  {
		// The database init parameter is appended to a localhost MySQL URL, so database=exercises
		// selects the exercises schema on the local server.
		database = new Mysql(getInitParameter("databaseUser"), getInitParameter("databasePassword"), "jdbc:mysql://localhost/" + getInitParameter("database"));
		databaseTable = getInitParameter("databaseTable");
		databaseField = getInitParameter("databaseField");
	}
	/**
	 * Returns information about the servlet.
	 */

	public String getServletInfo() {
		return "This servlet that serves iLogos exercises";
	}

	/**
	 * Services a GET request. Responds with the stored exercise as XML
	 */

	public void doGet(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {
		PrintWriter out = response.getWriter();


		// for debugging purpose
		if(request.getParameter("exerciseId")==null){
			printErrorMessage(out, request);
			return;
		}
		response.setContentType("text/xml");

		String id = request.getParameter("exerciseId");
		String exercise = getExercise(id);
		// null covers both an unconfigured servlet and any failed query or missing row, and each
		// of these yields a 404.
		if (exercise == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		
		StringReader sr = new StringReader(exercise);

		int c;
		while ((c = sr.read()) != -1)
		{
			out.write(c);
		}
		
		out.close();
	}

	/**
	 * Services a POST request. Saves the posted exercise data under the
	 * given exercise id.
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {

		// Any database error from the update is rethrown as a ServletException. On success the
		// response body stays empty.
		saveExercise(request.getParameter("exerciseId"), request.getParameter("exerciseData"));
	}

	private String getExercise(String exerciseId){

		// Returns null unless init created a database object and both the table and field
		// parameters were set.
		if (database!=null && databaseField != null && databaseTable != null){
			String query="";
			try{
				query = "SELECT "+ databaseField + " FROM `"+ databaseTable +"` " +
						"WHERE id = '" + escapeSql(exerciseId) + "'";
				System.out.println(query);
				ResultSet rs = database.query(query);
				rs.next();
				// The value is read by column name, which is the same field the SELECT chose.
				String data = rs.getString(databaseField);
				rs.close();
				return data;
			}catch (Exception ex){
				ex.printStackTrace();
				System.out.println("query: "+ query);
			}
		}
		return null;
	}
	private void saveExercise(String exerciseId, String exerciseData) throws ServletException {

		String query = "UPDATE "+ databaseTable +" SET `"+ databaseField +"` = '"+escapeSql(exerciseData)+"'  WHERE id = '"+escapeSql(exerciseId)+"'";
		try{
			database.update(query);
		}catch(Exception ex){
			ex.printStackTrace();
			throw new ServletException(ex);
		}

	}
	// escapes a value for use inside a single-quoted MySQL string literal
	private static String escapeSql(String value){
		// A null value returns null, which the callers' concatenation then writes as the word null
		// inside the quotes.
		if (value == null){
			return null;
		}
		// Backslashes are doubled first and then single quotes, so it's becomes it''s and a\b
		// becomes a\\b.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	/**
	 * Debug page for a missing exerciseId. It echoes the database, user, table and field
	 * parameters and the request's exerciseId, but not the password.
	 */
	private void printErrorMessage(PrintWriter out,
			HttpServletRequest request){
		out.println("<html>");
		out.println("<head>");
		out.println("<title>Servlet upload</title>");  
		out.println("</head>");
		out.println("<body>");
		out.println("Hmm, user or exerciseId parameter was null...here's what i know:<br>");
		out.println("database = " + getInitParameter("database")+"<br>");
		out.println("databaseUser = " + getInitParameter("databaseUser")+"<br>");
		out.println("databaseTable = " + getInitParameter("databaseTable")+"<br>");
		out.println("databaseField = " + getInitParameter("databaseField")+"<br>");
		out.println("exerciseId = " + request.getParameter("exerciseId")+"<br>");
		out.println("</body>");
		out.println("</html>");		
	}
}
