package edu.cmu.argumentMap.io;

import java.io.InputStream;

import junit.framework.TestCase;

import nu.xom.Document;

public class TestILogosFile extends TestCase {

	public TestILogosFile(String name) {
		super( name );
	}

	public void testParseEnvironment() {
		parseFile( "v1_5/xml/environment.xml" );
	}
	
	public void testParseMagnets() {
		parseFile( "v1_5/xml/magnets.xml" );
	}
	
	public void testRoundTripMagnets() {
		testRoundTrip( "v1_5/xml/magnets.xml" );
	}
	
	public void testExericse1() {
		parseFile( "v1_4/xml/exercise1.xml");
	}

	public void testExericse2() {
		parseFile( "v1_4/xml/exercise2.xml");
	}
	
	/**
	 * buildDocument lets parse exceptions through, so any failure here fails the test.
	 */
	private Document parseXml(String filename) {
		try {
			InputStream is = this.getClass().getResourceAsStream( filename );
			return ILogosFile.buildDocument( is );
		}
		catch ( Exception e ) {
			e.printStackTrace();
			fail();
			return null;
		}
	}
	
	/**
	 * Compares the second and third serializations, not the source file, because writing always
	 * normalizes to the 1.5 rendering. toXML() of the root excludes the doctype.
	 */
	private void testRoundTrip( String filename ) {
		// create diagram1
		ILogosFile ilf = parseFile( filename );

		// diagram1 -> xml1
		Document doc2 = ILogosFile.writeXml( ilf.getCanvas(), ilf.getCommandHistory() );
			
		// xml1 -> diagram2
		ILogosFile ilf2 = ILogosFile.newInstance( doc2 );
		
		// diagram2 -> xml2
		Document doc3 = ILogosFile.writeXml( ilf2.getCanvas(), ilf2.getCommandHistory() );
		
		// xml1 == xml2
		String root2 = doc2.getRootElement().toXML();
		String root3 = doc3.getRootElement().toXML();
		assertTrue(root2.equals( root3 ));

	}
	
  /**
   * debug is false so test runs do not dump each document.
   */
  private ILogosFile parseFile(String filename) {
    try {
      InputStream is = this.getClass().getResourceAsStream( filename );
      return ILogosFile.newInstance( is, false );
    }
    catch (Exception e) {
      e.printStackTrace();
      fail();
      return null;
    }
  }
	
}
