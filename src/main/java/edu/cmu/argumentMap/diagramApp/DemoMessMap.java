/*
 * Launches App.main with a fixed five-element argument array, ignoring its own arguments.
 */
package edu.cmu.argumentMap.diagramApp;

public class DemoMessMap {

	public static void main(String[] arg) {
		
		String[] args = { "messMap", "demoUser", "authToken123", "exercise1", "http://localhost:8080/iLogos" };
		
		App.main(args);
	}
	
}
