/*
 * Chooses a version-specific IParser from a version string and passes the canvas and
 * command-history requests on to it.
 */
package edu.cmu.argumentMap.io;

import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.io.parser.IParser;

import nu.xom.Element;

public class Parser {

	private IParser parser;
	
	/**
	 * With no version given, the element is read as format 1.5.
	 */
	public Parser(Element e) {
		this( e, "1.5" );
	}

	/**
	 * Only the strings "1.5" and "1.4" are recognized.
	 */
	public Parser(Element e, String version) {
		if ( "1.5".equals( version ) )
			parser = new edu.cmu.argumentMap.io.v1_5.Parser( e );
		else if ( "1.4".equals( version ) )
			parser = new edu.cmu.argumentMap.io.v1_4.Parser( e );
	}

	public Canvas getCanvas() {
		return parser.getCanvas();
	}
	
	public CommandHistory getCommandHistory() {
		return parser.getCommandHistory();
	}
	
}
