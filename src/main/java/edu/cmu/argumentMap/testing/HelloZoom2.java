/*
 * Launches the program by constructing an InteractionFrame; main does nothing else.
 */
package edu.cmu.argumentMap.testing;

public class HelloZoom2 { 
	
	public static void main (String args[]) {
		
		new InteractionFrame();
		
	}
	
}
