/*
 * Reads and writes iLogos argument-map files as XML through XOM. Input is parsed by a Xerces SAX
 * reader whose entity resolver serves the 1.5 or 1.4 DTD from classpath resources. The root
 * element's version attribute then picks how Parser rebuilds the Canvas and CommandHistory. Output
 * always uses format 1.5: the v1_5 Renderer turns the canvas and the history into child elements,
 * and a doctype naming the 1.5 DTD is added. The stream, reader and string factories print errors
 * and return null when parsing fails, while an unsupported version throws
 * IllegalArgumentException.
 */
package edu.cmu.argumentMap.io;

import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.DocType;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.ParsingException;
import nu.xom.Serializer;
import nu.xom.ValidityException;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 
 * The file format in which iLogos stores argument maps consists 
 * of three parts: 
 * - the version and thus the version of the DTD it conform to (version).
 * - the viewport part, which is the current layout (canvas)
 * - the command history of the diagram, by which the diagram can be reproduced.
 * The different versions of the parser/writer are defined in the
 * corresponding sub-packages.
 *
 */
public class ILogosFile {
	
	/**
	 * The system id written into saved doctypes and matched by the resolver to find the bundled
	 * 1.5 DTD.
	 */
	private static final String ilogosDtd = "ilogos-1.5.dtd";
	private static final String ilogos = "ilogos";
  private static final String versionTag = "version";
  /**
   * The version stamped on every written file; reading also accepts 1.4.
   */
  private static final String version ="1.5";

	private Parser parser;
	
	public static ILogosFile newInstance(InputStream input) {
		// Debug is on here, so the parsed document is echoed to standard output.
		return newInstance( input, true );
	}
	
	public static ILogosFile newInstance(InputStream input, boolean debug) {	
		Builder builder;
		Document doc;
		
  	try
    {
      XMLReader xmlr = getXmlReader();
      builder = new Builder(xmlr, false);
      doc = builder.build(input);
      return new ILogosFile(doc, debug);
    }
    catch (ValidityException ex)
    {
      System.err.println("XML file is not valid in ILogosFileReader.read");
      ex.printStackTrace();
    }
    // indicates a well-formedness error
    catch (ParsingException exp)
    {
      System.err.println("Parsing exception in ILogosFileReader.read");
      exp.printStackTrace();
    }
    catch (IOException ie)
    {
      System.err.println("IOException in ILogosFileReader.read");
      ie.printStackTrace();
    }
    
    // Reached only after a validity, parsing or I/O failure, so callers must handle a null result.
    return null;
	}
	
	/**
	 * The argument is the XML text itself, not a file name.
	 */
	public static ILogosFile newInstance(String exerciseString) {	
		return newInstance( new StringReader(exerciseString) );
	}
	
	public static ILogosFile newInstance(Reader reader) {
		Builder builder;
		Document doc;
		
  	try
    {
      XMLReader xmlr = getXmlReader();

      // Unlike the stream path, this path always logs the reader and uses debug output.
      System.out.println("creating xml reader: " + xmlr);
      
      builder = new Builder(xmlr, false);
      doc = builder.build(reader);
      return new ILogosFile(doc);
    }
    catch (ValidityException ex)
    {
      System.err.println("XML file is not valid in ILogosFileReader.read");
      ex.printStackTrace();
    }
    // indicates a well-formedness error
    catch (ParsingException exp)
    {
      System.err.println("Parsing exception in ILogosFileReader.read");
      exp.printStackTrace();
    }
    catch (IOException ie)
    {
      System.err.println("IOException in ILogosFileReader.read");
      ie.printStackTrace();
    }

    return null;
	}

	/**
	 * Skips parsing entirely but still checks the version and echoes the document, because debug
	 * defaults to true.
	 */
	public static ILogosFile newInstance(Document doc) {
		return new ILogosFile( doc );
	}

	// used for testing
	public static Document buildDocument(InputStream input)
	throws ValidityException, ParsingException, IOException {
		// Unlike newInstance, this throws parse failures to the caller and does no version check.
		Builder builder;
			XMLReader xmlr = getXmlReader();
			builder = new Builder(xmlr, false);
			return  builder.build(input);
	}
		
	public Canvas getCanvas() {
		return parser.getCanvas();
	}
	
	public CommandHistory getCommandHistory() {
		return parser.getCommandHistory();
	}
	
	private ILogosFile(Document doc) {
		this( doc, true );
	}
	
	/**
	 * When debug is true, the whole document is pretty-printed to standard output before the
	 * version is read.
	 */
	private ILogosFile(Document doc, boolean debug) {

		if ( debug ) {
			System.out.println( "ILogosFileReader doc: " );
			writeNice( doc, System.out );
		}
		
    Element root = doc.getRootElement();
    // A missing attribute gives null, which falls through to the exception below.
    String version = root.getAttributeValue(versionTag);

    // Both accepted versions go to the same wrapper, which picks the version-specific parser from
    // the string.
    if ( "1.5".equals( version ) ) {
  	  parser = new Parser( root, version );
    }
    else if ( "1.4".equals( version ) ) {
      parser = new Parser( root, version );
    }
    else {
	    throw new IllegalArgumentException( "Cannot read files of version: " + version);
    }
    
	}

	public static Element makeXmlFile(Canvas canvas,
		CommandHistory history) {
	
    // Child order is fixed: the canvas view first, then the commands, each built by the 1.5
    // renderer.
    Element iLogosElement = new Element(ilogos);
    iLogosElement.addAttribute(
      new Attribute( versionTag, version ) );

    Element viewElement = 
      edu.cmu.argumentMap.io.v1_5.Renderer.renderCanvas(canvas);
    iLogosElement.appendChild(viewElement);
    
    Element commandElement =
      edu.cmu.argumentMap.io.v1_5.Renderer.renderCommands(history);
    iLogosElement.appendChild(commandElement);
    return iLogosElement;
	}
	
	public static Document writeXml(Canvas canvas,
		CommandHistory history) {
    
    Element iLogosElement = makeXmlFile(canvas, history);
    Document document = new Document(iLogosElement);
    DocType doctype = new DocType(ilogos, ilogosDtd);
    // Inserting at index 0 puts the doctype before the root element, as XML requires.
    document.insertChild(doctype, 0);
    return document;
  }
  
  public static void write(Canvas canvas,
    CommandHistory history, File file) {

    try {
      Document document = writeXml(canvas, history);
      java.io.PrintStream printOut = 
        new java.io.PrintStream(new FileOutputStream(file));
      Serializer serializer = new Serializer(printOut, "UTF-8");

      try {
        serializer.write(document);
      }
      finally {
        printOut.close();
      }
    }
    catch (java.io.IOException e1) {
      // I/O failures reach the caller unchecked, wrapped in a RuntimeException.
      throw new RuntimeException(e1);
    }
  }
	
  /**
   * Pretty-prints with a four-space indent and newline line ends, and leaves the caller's stream
   * open.
   */
  public static void writeNice(Document doc, OutputStream out) {
	    try {
	      java.io.PrintStream printOut = 
	        new java.io.PrintStream(out);
	      Serializer serializer = new Serializer(printOut, "UTF-8");
	      serializer.setLineSeparator( "\n" );
	      serializer.setIndent( 4 );
	      serializer.write(doc);
	    }
	    catch (java.io.IOException e1) {
	    	e1.printStackTrace();
	      throw new RuntimeException(e1);
	    }
	}

  public static XMLReader getXmlReader() {
  	try {
  		XMLReader xerces = new SAXParser();
  		// Turns on the Xerces schema-validation feature before the resolver is attached.
  		xerces.setFeature("http://apache.org/xml/features/validation/schema", true);
  		xerces.setEntityResolver( new ILogosDtdResolver() );
  		return xerces;
  	}
  	catch ( SAXException ex ) {
			System.out.println("Could not load Xerces.");
			System.out.println(ex.getMessage());
			// On failure the caller gets null instead of a reader.
			return null;
  	}
  }

  
	public static class ILogosDtdResolver implements EntityResolver {
		/**
		 * A system id containing a known DTD name is answered with the matching classpath resource
		 * under v1_5/ or v1_4/, relative to this class's package.
		 */
		public InputSource resolveEntity(String publicId, String systemId) {
			if ( matchDtd(systemId, ilogosDtd) ) {
				String dtd = "v1_5/" + ilogosDtd;
				InputStream is = ILogosFile.class.getResourceAsStream( dtd );
				return new InputSource(is);
			}
			else if ( matchDtd(systemId, "ilogos-1.4.dtd") ) {
				String dtd = "v1_4/" + "ilogos-1.4.dtd";
				InputStream is = ILogosFile.class.getResourceAsStream( dtd );
				return new InputSource(is);
			}
			// other external entities are not fetched
			return new InputSource(new StringReader(""));
		}

		/**
		 * Quoting with \Q...\E makes the dots in the name literal, and find() matches anywhere, so
		 * a system id such as file:/tmp/ilogos-1.5.dtd matches ilogos-1.5.dtd.
		 */
		private boolean matchDtd(String systemId, String dtd) {
			// note that we don't do any decoding of the URL, but this works for the local DTD
			// A more general solution should try to make a URL out of the supplied systemId
			Pattern pattern = Pattern.compile( "\\Q"+dtd+"\\E" );
			Matcher matcher = pattern.matcher(systemId);
			return matcher.find();
		}
	}
	
  
}
