/*
 * Client helpers for the exercise servlet. Loading sends exerciseId by GET and returns the
 * response stream, or null on failure. Saving POSTs exerciseId and exerciseData and ignores the
 * response.
 */
package edu.cmu.servlet;

import java.io.InputStream;
import java.util.Properties;

public class ServletConnector {
    
	public static final String EXERCISE_ID = "exerciseId";
	public static final String EXERCISE_DATA = "exerciseData";
	
	
	public static InputStream loadExerciseFromServlet(String servletUrl, String exerciseId){
		
		Properties props = new Properties();
		// Properties is a Hashtable, so a null id or data value throws NullPointerException before
		// any request is made.
		props.put(EXERCISE_ID, exerciseId);
		return NiceHttpMessage.sendGet(servletUrl, props);
	}
	
	
	public static void saveExerciseToServlet(String servletUrl, String exerciseId, String exerciseData){
		
		Properties props = new Properties();
		props.put(EXERCISE_ID, exerciseId);
		props.put(EXERCISE_DATA, exerciseData);
		 NiceHttpMessage.sendPost(servletUrl, props);
	}
	
}
