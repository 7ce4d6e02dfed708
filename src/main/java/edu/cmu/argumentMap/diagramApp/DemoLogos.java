/*
 * Builds a Swing window around a canvas tool panel and drives an argument diagram through command
 * objects, each made by a factory and then run with doIt. main creates one CommandHistory, hands
 * it to makeCanvas and then to doTemp, and every command below gets that same canvas and history.
 * Later steps reach boxes and arrows through the UniqueId an earlier command used, so each command
 * is run before its id is looked up or used as an arrow end. render and parse convert between the
 * canvas with its history and a XOM Document through ILogosFile.
 */
package edu.cmu.argumentMap.diagramApp;

import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.command.Macro;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.canvastools.CanvasToolPanel;
import edu.cmu.argumentMap.diagramApp.gui.commands.AddArrowCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.AddBoxCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.DeleteArrowCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.DeleteBoxCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.DeleteJointReasonCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.EditArrowCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.EditArrowLabelCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.EditBoxBoundsCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.EditBoxTextCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.EditMagnetsCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.JointReasonMacroFactory;
import edu.cmu.argumentMap.diagramApp.gui.commands.MoveBoxCommand;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.BoxNode3;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.LogosStyledDoc;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.MagnetInfo;
import edu.cmu.argumentMap.diagramApp.gui.logic.ArrowLogic;
import edu.cmu.argumentMap.diagramApp.gui.logic.Box;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.Reason;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.SupportLogic;
import edu.cmu.argumentMap.diagramApp.gui.types.Magnetized;
import edu.cmu.argumentMap.io.ILogosFile;
import edu.cmu.argumentMap.util.UniqueId;

import java.awt.Dimension;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import nu.xom.Document;

/**
 * Test/demo application for experimenting and testing the Logos app
 * using code.
 */
public class DemoLogos {

  /**
   * Any exception from building the window or running the demo commands is caught here and only
   * its stack trace is printed.
   */
  public static void main(String[] args) {
	CommandHistory h = CommandHistory.newInstance();
  	try {
      CanvasToolPanel ctp = DemoLogos.makeCanvas("demo", h);
      DemoLogos.doTemp(ctp, h);
  	} catch (Exception e) {
      e.printStackTrace();
  	}
  }
  
  /**
   * Adds four boxes and two support arrows, box 1 to box 2 and box 3 to box 4; the second numeric
   * argument steps 100, 300, 500, 700 while the others stay the same.
   */
  public static void doTemp(CanvasToolPanel ctp, CommandHistory h) {
	  Canvas c = ctp.getMainView();

	  AddBoxCommand addBox1 = AddBoxCommand.getInstance(
			  c, h, new Reason(), "box 1", 100, 100, 100, 30);
	  addBox1.doIt();
	  
	  AddBoxCommand addBox2 = AddBoxCommand.getInstance(
			  c, h, new Reason(), "box 2", 100, 300, 100, 30);
	  addBox2.doIt();

	  AddBoxCommand addBox3 = AddBoxCommand.getInstance(
			  c, h, new Reason(), "box 3", 100, 500, 100, 30);
	  addBox3.doIt();
	  
	  AddBoxCommand addBox4 = AddBoxCommand.getInstance(
			  c, h, new Reason(), "box 4", 100, 700, 100, 30);
	  addBox4.doIt();
	  
	  // The arrow ends come from getId on commands that have already run, so the boxes exist on
	  // the canvas before the arrow joins them.
	  AddArrowCommand addArrow1 = AddArrowCommand.getInstance(
			  c, h, UniqueId.newId(),
			  addBox1.getId(), addBox2.getId(),
			  SupportLogic.getSupportsArrow());
	  addArrow1.doIt();
	  
	  AddArrowCommand addArrow2 = AddArrowCommand.getInstance(
			  c, h, UniqueId.newId(),
			  addBox3.getId(), addBox4.getId(),
			  SupportLogic.getSupportsArrow());
	  addArrow2.doIt();
	  
  }
  
  public static CanvasToolPanel makeCanvas(String name, CommandHistory h) {
    // The anonymous frame reports a preferred size of 800 by 1024 and a minimum of 100 by 100, and
    // pack sizes the frame from that preferred size.
    JFrame frame = new JFrame(name) {
      public Dimension getPreferredSize() {
        return new Dimension(new Dimension(800, 1024));
      }

      public Dimension getMinimumSize() {
        return new Dimension(100, 100);
      }
    };
    // The canvas is built from the printer job's default page format.
    Canvas canvas =
        new Canvas(PrinterJob.getPrinterJob().defaultPage());
    CanvasToolPanel ctp = new CanvasToolPanel(canvas, h);
    frame.setContentPane(ctp);
    frame.pack();
    frame.setVisible(true);
    return ctp;
  }

  /**
   * Same frame setup as makeCanvas, but it shows a panel the caller already built and returns
   * nothing.
   */
  public static void makeWindow(String name, CanvasToolPanel ctp) {
	    JFrame frame = new JFrame(name) {
	      public Dimension getPreferredSize() {
	        return new Dimension(new Dimension(800, 1024));
	      }

	      public Dimension getMinimumSize() {
	        return new Dimension(100, 100);
	      }
	    };
	    frame.setContentPane(ctp);
	    frame.pack();
	    frame.setVisible(true);
  }
  
  /**
   * Walks through most command kinds in turn: box text and bounds edits, arrow label edits, joint
   * reasons, moves, arrow end and magnet edits, and deletions.
   */
  public static void doStuff(CanvasToolPanel ctp, CommandHistory h) {
	Canvas c = ctp.getMainView();
	  
	// commands for operating on boxes
	AddBoxCommand addBox = AddBoxCommand.getInstance(
			c, h, new Reason(), "box 1", 100, 100, 100, 30);
	addBox.doIt();
	  
	AddBoxCommand addBox2 = AddBoxCommand.getInstance(
			c, h, new Reason(), "box 2", 300, 200, 100, 30);
	addBox2.doIt();
	UniqueId bid2 = addBox2.getId();
	// The cast assumes the node stored under this id is a BoxNode3; any other type throws
	// ClassCastException.
	BoxNode3 b = (BoxNode3)c.getNode(bid2);
	
	// The bounds are read before any edit so the bounds command further down can pass them as the
	// old values.
	double x = b.getXOffset();
	double y = b.getYOffset();
	double wi = b.getWidth();
	double he = b.getHeight();
	
	LogosStyledDoc od = b.getText();
	LogosStyledDoc nd = new LogosStyledDoc("\"foo");
	
	EditBoxTextCommand ebtc = EditBoxTextCommand.editText(
			c, h, bid2, od, nd);
	ebtc.doIt();
	
	// command for operating on arrows
	UniqueId aid = UniqueId.newId();
	UniqueId bid = addBox.getId();
	ArrowLogic log = SupportLogic.getSupportsArrow();
	AddArrowCommand addArrow = AddArrowCommand.getInstance(
			c, h, aid, bid, bid2, log);
	addArrow.doIt();
	ArrowNode an = (ArrowNode) c.getNode(aid);
	LogosStyledDoc ot = an.getLabelText();
	// The label is edited on a copy, so ot still holds the old text for the command.
	LogosStyledDoc nt = ot.getCopy();
	nt.setText("zoom");
	double p = an.getLabelPosition();
	double w = an.getLabelWidth();
	// Position and width are passed as both old and new values, so only the label text changes.
	EditArrowLabelCommand ealc = EditArrowLabelCommand.editLabel(
			c, h, aid, ot, nt, p, p, w, w);
	ealc.doIt();
	  
	  // Only box 2's x changes, to 400; y, width and height keep the values read earlier.
	  EditBoxBoundsCommand ebbc = EditBoxBoundsCommand.editBounds(
			  c, h, bid2, x, y, wi, he, 400, y, wi, he);
	  ebbc.doIt();
	  
	  AddBoxCommand addBox3 = AddBoxCommand.getInstance(
				c, h, new Reason(), "box 3", 100, 400, 100, 30);
		addBox3.doIt();
		
		AddBoxCommand addBox4 = AddBoxCommand.getInstance(
				c, h, new Reason(), "box 4", 300, 500, 100, 30);
		addBox4.doIt();
		
		UniqueId aid2 = UniqueId.newId();
		UniqueId bid3 = addBox3.getId();
		
		ArrowLogic l = SupportLogic.getSupportsArrow();
		AddArrowCommand addArrow2 = 
			AddArrowCommand.getInstance(c, h, aid2, bid2, bid3, l);
		addArrow2.doIt();
	  
		// joint reason macro
		UniqueId jid = UniqueId.newId();
		// The joint reason is built from the box nodes of box 2 and box 3, fetched from the canvas
		// by id; jid is chosen up front so the new node can be found afterwards.
		List<Box> reasons = new ArrayList<Box>();
		reasons.add( (Box)ctp.getMainView().getNode(bid2) );
		reasons.add((Box)ctp.getMainView().getNode(bid3) );
		Macro addJoint = JointReasonMacroFactory.getInstance(
				c, h, reasons, jid);
		addJoint.doIt();
		
		Box jr = (Box)c.getNode(jid);
		double xjr = jr.getXOffset();
		double yjr = jr.getYOffset();
		
		// Moves the joint reason 200 along each offset, so a node at (x, y) ends at (x + 200, y +
		// 200).
		MoveBoxCommand mbc = MoveBoxCommand.editBounds(
				c, h, jid, xjr, yjr, xjr + 200, yjr + 200);
		mbc.doIt();
		
		AddBoxCommand addBox5 = AddBoxCommand.getInstance(
				c, h, new Reason(), "box 5", 100, 800, 100, 30);
		addBox5.doIt();
		UniqueId bid5 = addBox5.getId();

		AddBoxCommand addBox6 = AddBoxCommand.getInstance(
				c, h, new Reason(), "box 6", 300, 800, 100, 30);
		addBox6.doIt();
		UniqueId bid6 = addBox6.getId();
		
		AddBoxCommand addBox7 = AddBoxCommand.getInstance(
				c, h, new Reason(), "box 7", 500, 800, 100, 30);
		addBox7.doIt();
		UniqueId bid7 = addBox7.getId();
		
		// make a joint reason, then delete it again
		UniqueId jid2 = UniqueId.newId();
		List<Box> reasons2 = new ArrayList<Box>();
		reasons2.add( (Box)ctp.getMainView().getNode(bid5) );
		reasons2.add((Box)ctp.getMainView().getNode(bid6) );
		Macro addJoint2 = JointReasonMacroFactory.getInstance(
				c, h, reasons2, jid2);
		addJoint2.doIt();
		
		DeleteJointReasonCommand djrc = 
			DeleteJointReasonCommand.getInstance(c, h, jid2);
		djrc.doIt();
		
		// make an arrow between two boxes
		UniqueId aid3 = UniqueId.newId();
		// This arrow uses the objects logic instead of the supports logic used above.
		ArrowLogic log2 = SupportLogic.getObjectsArrow();
		AddArrowCommand aac2 = AddArrowCommand.getInstance(
				c, h, aid3, bid5, bid6, log2);
		aac2.doIt();

		// change the tail end
		EditArrowCommand.End end = EditArrowCommand.End.FROM;
		// Moves the FROM end of the arrow from box 5 to box 7.
		EditArrowCommand.getInstance(c, h, aid3, end, bid5, bid7).doIt();
		
		// change the magnet configuration and attach the head to a magnet
		BoxNode3 bn7 = (BoxNode3)c.getNode(bid7);
		// Switches box 7 to two magnets per side, passing the current configuration and magnet
		// info as the old values and null as the new info.
		EditMagnetsCommand.editMagnet(c, h, bid7, 
				bn7.getMagnetConfig(), Magnetized.MagnetConfiguration.TWO_PER_SIDE, 
				bn7.getMagnetInfo(), null).doIt();
		// The magnet list is read after the configuration change and its first entry is taken, so
		// the list must not be empty here.
		MagnetInfo mag = bn7.getMagnetInfo().get(0);
		UniqueId mag7_1 = mag.getId();
		EditArrowCommand.getInstance(c, h, aid3, EditArrowCommand.End.TO, bid7, mag7_1).doIt();
		
		// delete the arrow
		DeleteArrowCommand dac = 
			DeleteArrowCommand.getInstance(c, h, aid3);
		dac.doIt();
		
		// delete two boxes
		DeleteBoxCommand dbc5 = DeleteBoxCommand.getInstance(c, h, bid5);
		DeleteBoxCommand dbc6 = DeleteBoxCommand.getInstance(c, h, bid6);
		Macro m = new Macro("delete boxes", h);
		m.addCommand(dbc5); m.addCommand(dbc6);
		m.doIt();
  }
  
  /**
   * Serializes the main view and the history into a XOM Document through ILogosFile.writeXml.
   */
  public static Document render(CanvasToolPanel ctp, CommandHistory h) {
	  Canvas c = ctp.getMainView();
	  return ILogosFile.writeXml(c, h);
  }
  
  /**
   * Builds an ILogosFile from a XOM Document.
   */
  public static ILogosFile parse(Document doc) {
	  return ILogosFile.newInstance(doc);
  }
  
}
