package edu.cmu.argumentMap.diagramApp;

import edu.cmu.argumentMap.io.ILogosFile;

import java.io.InputStream;

import junit.framework.TestCase;

/**
 * The string form of a diagram, as an applet page or the servlets pass it to App.
 */
public class TestAppExercise extends TestCase {
	public TestAppExercise(String name){ super(name); }

	/**
	 * setExercise takes the XML string and getExercise gives the same string back, and Edit > undo
	 * is live for the history that came with it. App.main sets up what every App window joins (it
	 * opens an untitled window too).
	 */
	public void testSetAndGetExercise() throws Exception {
		String xml;
		try ( InputStream in = ILogosFile.class.getResourceAsStream( "v1_5/xml/magnets.xml" ) ) {
			ILogosFile ilf = ILogosFile.newInstance( in, false );
			xml = ILogosFile.writeXml( ilf.getCanvas(), ilf.getCommandHistory() ).toXML();
		}
		App.main( new String[0] );
		App app = new App();
		app.setExercise( xml );
		try {
			assertEquals( xml, app.getExercise() );
			assertTrue( app.getMenuBar().getMenu( 2 ).getItem( 0 ).isEnabled() );
		}
		finally {
			app.closeApplication();
		}
	}
}
