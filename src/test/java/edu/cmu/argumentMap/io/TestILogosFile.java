package edu.cmu.argumentMap.io;

import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.command.Macro;
import edu.cmu.argumentMap.command.StartCommand;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.commands.AddArrowCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.AddBoxCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.EditArrowLabelCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.EditBoxBoundsCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.EditBoxTextCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.EditCanvasFormatCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.EditCanvasSizeCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.JointReasonMacroFactory;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.BoxNode3;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.LogosStyledDoc;
import edu.cmu.argumentMap.diagramApp.gui.logic.Box;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.Reason;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.SupportLogic;
import edu.cmu.argumentMap.diagramModel.commentary.Commentary;
import edu.cmu.argumentMap.diagramModel.commentary.Topic;
import edu.cmu.argumentMap.util.UniqueId;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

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
	 * File > Save then File > Open: the diagram (boxes, a joint reason, an arrow with a label, a
	 * resized box, a page setup change) comes back the same, and undoing then redoing it step by
	 * step passes through the same diagrams as the one that was saved.
	 */
	public void testSaveAndReopen() throws Exception {
		CommandHistory h = CommandHistory.newInstance();
		Canvas c = new Canvas( PrinterJob.getPrinterJob().defaultPage() );
		UniqueId claim = addBox( c, h, "Claim", 200 );
		List<Box> reasons = new ArrayList<Box>();
		reasons.add( (Box) c.getNode( addBox( c, h, "Reason", 60 ) ) );
		reasons.add( (Box) c.getNode( addBox( c, h, "Another reason", 340 ) ) );
		UniqueId joint = UniqueId.newId();
		JointReasonMacroFactory.getInstance( c, h, reasons, joint ).doIt();
		UniqueId arrow = UniqueId.newId();
		AddArrowCommand.getInstance( c, h, arrow, joint, claim, SupportLogic.getSupportsArrow() ).doIt();
		LogosStyledDoc label = ((ArrowNode) c.getNode( arrow )).getLabelText();
		LogosStyledDoc because = label.getCopy();
		because.setText( "because" );
		EditArrowLabelCommand.editLabel( c, h, arrow, label, because, 0.5, 0.5, 90, 90 ).doIt();
		EditBoxBoundsCommand.editBounds( c, h, claim, 200, 40, 120, 40.0, 200, 40, 180, 70.0 ).doIt();
		PageFormat legal = c.getPageFormat();
		Paper paper = new Paper();
		paper.setSize( 612, 1008 );
		legal.setPaper( paper );
		EditCanvasFormatCommand.getInstance( c, h, legal, c.getPageFormat() ).doIt();

		File file = File.createTempFile( "diagram", ".xml" );
		try {
			ILogosFile.write( c, h, file );
			ILogosFile ilf = open( file );
			Canvas c2 = ilf.getCanvas();
			CommandHistory h2 = ilf.getCommandHistory();
			assertEquals( h.getNumCommands(), h2.getNumCommands() );
			assertEquals( drawn( c ), drawn( c2 ) );
			while ( h.canUndo() ) {
				h.undoCurrent();
				h2.undoCurrent();
				assertEquals( drawn( c ), drawn( c2 ) );
			}
			while ( h.canRedo() ) {
				h.doNext();
				h2.doNext();
				assertEquals( drawn( c ), drawn( c2 ) );
			}
		}
		finally {
			file.delete();
		}
	}

	/**
	 * A 1.4 file opens with its whole history (exercise2 holds a macro) and draws, is saved as 1.5
	 * (its boxes have no magnets, exercise1 has a Correlation arrow and a resize without heights),
	 * and the saved file reopens as the same diagram.
	 */
	public void testOpen14SaveAs15() throws Exception {
		for ( String name : new String[] { "v1_4/xml/exercise1.xml", "v1_4/xml/exercise2.xml" } ) {
			ILogosFile ilf = parseFile( name );
			ilf.getCanvas().getLayer().toImage();
			int commands = parseXml( name ).getRootElement().getFirstChildElement( "commands" )
				.getChildElements().size();
			assertEquals( commands, ilf.getCommandHistory().getNumCommands() );
			File file = File.createTempFile( "diagram", ".xml" );
			try {
				ILogosFile.write( ilf.getCanvas(), ilf.getCommandHistory(), file );
				try ( InputStream in = new FileInputStream( file ) ) {
					assertEquals( "1.5", ILogosFile.buildDocument( in ).getRootElement().getAttributeValue( "version" ) );
				}
				ILogosFile again = open( file );
				assertEquals( drawn( ilf.getCanvas() ), drawn( again.getCanvas() ) );
				assertEquals( commands, again.getCommandHistory().getNumCommands() );
			}
			finally {
				file.delete();
			}
		}
	}

	/**
	 * A history that holds commands is cleared, as a parser does before it adds a file's commands;
	 * a start and a box added after that undo and redo inside the history.
	 */
	public void testClearHistory() {
		CommandHistory h = CommandHistory.newInstance();
		Canvas c = new Canvas( PrinterJob.getPrinterJob().defaultPage() );
		addBox( c, h, "Claim", 200 );
		h.clear();
		new StartCommand( h ).doIt();
		UniqueId reason = addBox( c, h, "Reason", 60 );
		h.undoAll();
		assertEquals( "start", h.getCommandName( h.getCurrentIndex() ) );
		assertNull( c.getNode( reason ) );
		h.redoAll();
		assertNotNull( c.getNode( reason ) );
	}

	/**
	 * A macro holding a command that a format has no element for is written without it, as a
	 * history is: 1.4 (what Telephone sends) has no page count edit, neither has commentary.
	 */
	public void testMacroWithCommandOutsideFormat() {
		CommandHistory h = CommandHistory.newInstance();
		Canvas c = new Canvas( PrinterJob.getPrinterJob().defaultPage() );
		Macro m = new Macro( "Set num pages", h );
		m.addCommand( EditCanvasSizeCommand.getInstance( c, h, EditCanvasSizeCommand.Orientation.VERTICAL, 2, 1 ) );
		m.addCommand( new Commentary.AddTopicCommand( new Commentary( UniqueId.newId(), "Claim" ), new Topic( "Why?", null ) ) );
		assertEquals( 1, edu.cmu.argumentMap.io.v1_5.Renderer.renderCommand( m ).getChildElements().size() );
		assertEquals( 0, edu.cmu.argumentMap.io.v1_4.Renderer.renderCommand( m ).getChildElements().size() );
	}

	/**
	 * Adds a box 120 x 40 at (x, 40) and types its text, as the canvas tools do.
	 */
	private static UniqueId addBox(Canvas c, CommandHistory h, String text, double x) {
		AddBoxCommand add = AddBoxCommand.getInstance( c, h, new Reason(), x, 40, 120, 40 );
		add.doIt();
		LogosStyledDoc old = ((BoxNode3) c.getNode( add.getId() )).getText();
		EditBoxTextCommand.editText( c, h, add.getId(), old, new LogosStyledDoc( text ) ).doIt();
		return add.getId();
	}

	private static String drawn(Canvas c) {
		return edu.cmu.argumentMap.io.v1_5.Renderer.renderCanvas( c ).toXML();
	}

	private static ILogosFile open(File file) throws Exception {
		try ( InputStream in = new FileInputStream( file ) ) {
			return ILogosFile.newInstance( in, false );
		}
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
