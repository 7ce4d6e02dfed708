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
import edu.cmu.argumentMap.diagramApp.gui.commands.EditCanvasFormatCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.EditCanvasSizeCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.EditMagnetsCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.JointReasonMacroFactory;
import edu.cmu.argumentMap.diagramApp.gui.commands.MoveBoxCommand;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.BoxNode3;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.Focus;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.LogosStyledDoc;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.MagnetInfo;
import edu.cmu.argumentMap.diagramApp.gui.logic.ArrowLogic;
import edu.cmu.argumentMap.diagramApp.gui.logic.Box;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.Reason;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.SupportLogic;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.CauseLogic;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.Correlation;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.Variable;
import edu.cmu.argumentMap.diagramApp.gui.types.Magnetized;
import edu.cmu.argumentMap.io.ILogosFile;
import edu.cmu.argumentMap.util.UniqueId;

import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import nu.xom.Document;

/**
 * JUnit tests that change the canvas only through commands recorded in a CommandHistory, then
 * render it to XML. Any exception fails the test.
 */
public class TestApp extends TestCase {
	public TestApp(String name){ super(name); }	
	
	public void testCmds(){
		try{
			CommandHistory h = CommandHistory.newInstance();
			CanvasToolPanel ctp = DemoLogos.makeCanvas("app",h);
			TestApp.doStuff(ctp, h);
			TestApp.render(ctp, h);
		}catch(Exception e){
			e.printStackTrace();
			TestCase.fail();
		}
	}
	
	public void testJointReason(){
		try{
			CommandHistory h = CommandHistory.newInstance();
			CanvasToolPanel ctp = DemoLogos.makeCanvas("app",h);
			TestApp.doJointReason(ctp, h);
			TestApp.render(ctp, h);
		}catch(Exception e){
			e.printStackTrace();
			TestCase.fail();
		}
	}
	
	public void testRender(){
		try{
			CommandHistory h = CommandHistory.newInstance();
			CanvasToolPanel ctp = DemoLogos.makeCanvas("app",h);
			DemoLogos.doStuff(ctp, h);
			Canvas c = ctp.getMainView();
			Document d = ILogosFile.writeXml(c,h);
			ILogosFile.writeNice(d, System.out);
		}catch(Exception e){
			e.printStackTrace();
			TestCase.fail();
		}
	}

	/**
	 * The focus image is centred on the box it focuses. A correlation edge whose end box is moved
	 * onto its start box, so that the curve's ends are not found, is hit-tested all around.
	 */
	public void testFocusAndCorrelation(){
		CommandHistory h = CommandHistory.newInstance();
		Canvas c = DemoLogos.makeCanvas("app",h).getMainView();
		AddBoxCommand from = AddBoxCommand.getInstance(c, h, new Variable(), "from", 100.0, 100.0, 100.0, 30.0);
		from.doIt();
		AddBoxCommand to = AddBoxCommand.getInstance(c, h, new Variable(), "to", 100.0, 300.0, 100.0, 30.0);
		to.doIt();
		BoxNode3 box = (BoxNode3) c.getNode(from.getId());
		Focus focus = new Focus();
		focus.focusOn(box, true);
		assertEquals(box.getGlobalFullBounds().getCenter2D(), focus.getFullBounds().getCenter2D());

		UniqueId id = UniqueId.newId();
		AddArrowCommand.getInstance(c, h, id, from.getId(), to.getId(), new CauseLogic(new Correlation())).doIt();
		MoveBoxCommand.editBounds(c, h, to.getId(), 100.0, 300.0, 110.0, 105.0).doIt();
		ArrowNode arrow = (ArrowNode) c.getNode(id);
		for (int x = 0; x < 300; x += 2) {
			for (int y = 0; y < 250; y += 2) arrow.intersects(new Rectangle2D.Double(x, y, 2, 2));
		}
	}

	public static Document render(CanvasToolPanel ctp, CommandHistory h){
		Canvas c = ctp.getMainView();
		return ILogosFile.writeXml(c,h);
	}
	
	/**
	 * Builds two separate support chains, box 1 to 2 and box 3 to 4, and joins boxes 2 and 3 as a
	 * joint reason. It then moves and deletes that reason, and finally undoes and redoes the whole
	 * history.
	 */
	public static void doJointReason(CanvasToolPanel ctp, CommandHistory h){

		Canvas c =ctp.getMainView();

		//set up the 4 boxes to do some stuff with
		AddBoxCommand addBox1 = 
			AddBoxCommand.getInstance(c, h, new Reason(), "box 1", 100.0, 100.0, 100.0, 30.0);
		addBox1.doIt();
		AddBoxCommand addBox2 = 
			AddBoxCommand.getInstance(c, h, new Reason(), "box 2", 100.0, 300.0, 100.0, 30.0);
		addBox2.doIt();
		AddBoxCommand addBox3 = 
			AddBoxCommand.getInstance(c, h, new Reason(), "box 3", 100.0, 500.0, 100.0, 30.0);
		addBox3.doIt();
		AddBoxCommand addBox4 = 
			AddBoxCommand.getInstance(c, h, new Reason(), "box 4", 100.0, 700.0, 100.0, 30.0);
		addBox4.doIt();
		//set up two arrows
		AddArrowCommand addArrow1 = AddArrowCommand.getInstance(
			c, h, 
			UniqueId.newId(), addBox1.getId(), addBox2.getId(), SupportLogic.getSupportsArrow()
		);
		addArrow1.doIt();
		AddArrowCommand addArrow2 = AddArrowCommand.getInstance(
			c, h, 
			UniqueId.newId(), addBox3.getId(), addBox4.getId(), SupportLogic.getSupportsArrow()
		);
		addArrow2.doIt();

		//setup a joint reason
		UniqueId jid = UniqueId.newId();
		List<Box> reasons = new ArrayList<Box>();
		// The boxes are fetched from the canvas by id, because the joint-reason factory takes Box
		// nodes rather than ids.
		reasons.add((Box)ctp.getMainView().getNode(addBox2.getId()));
		reasons.add((Box)ctp.getMainView().getNode(addBox3.getId()));
		Macro addJoint = 
			JointReasonMacroFactory.getInstance(
				c, 
				h, reasons, 
				jid
			);
		addJoint.doIt();

		//move the joint reason 
		Box jr = (Box)c.getNode(jid);
		double xjr = jr.getXOffset();
		double yjr = jr.getYOffset();
		// The new position is 200 to the right of the old one, with y fixed at 300.
		MoveBoxCommand mbc = MoveBoxCommand.editBounds(c, h, jid, xjr, yjr, xjr + 200.0, 300.0);
		mbc.doIt();
		DeleteJointReasonCommand.getInstance(c, h, jid).doIt();
		
		//undo and re-exec everything
		h.undoAll();
		h.redoAll();
	}
	
	/**
	 * This is a helpful test function, it does something creative 
	 * with commands, actually all the commands in the system.  Can't be sure.
	 * Lots of room for improvement;
	 * 
	 * @param ctp
	 * @param h
	 */
	public static void doStuff(CanvasToolPanel ctp, CommandHistory h){

		Canvas c =ctp.getMainView();

		//set up the 2 boxes to do some stuff with
		AddBoxCommand addBox = 
			AddBoxCommand.getInstance(c, h, new Reason(), "box 1", 100.0, 100.0, 100.0, 30.0);
		addBox.doIt();
		AddBoxCommand addBox2 = 
			AddBoxCommand.getInstance(c, h, new Reason(), "box 2", 300.0, 200.0, 100.0, 30.0);
		addBox2.doIt();
		//now plug some more text into the 2nd box
			//first read the bounds
			UniqueId bid2 = addBox2.getId();
			// Box 2's bounds are read before its text is edited and are reused later to move box
			// 1.
			BoxNode3 b = (BoxNode3)c.getNode(bid2);
			double x = b.getXOffset();
			double y = b.getYOffset();
			double wi = b.getWidth();
			double he = b.getHeight();
		    //now edit the text
			LogosStyledDoc od = b.getText();
			LogosStyledDoc nd = new LogosStyledDoc("\"foo");
			EditBoxTextCommand ebtc = EditBoxTextCommand.editText(c, h, bid2, od, nd);
			ebtc.doIt();
		//Here we should add an arrow, and then edit the label
			//first create the arrow
			UniqueId aid = UniqueId.newId();
			UniqueId bid = addBox.getId();
			ArrowLogic log = SupportLogic.getSupportsArrow();
			AddArrowCommand addArrow = AddArrowCommand.getInstance(c, h, aid, bid, bid2, log);
			addArrow.doIt();
			//now edit the label
			ArrowNode an = (ArrowNode)c.getNode(aid);
			LogosStyledDoc ot = an.getLabelText();
			// The new label is a copy, so the old text stays intact for undo. Position and width
			// are passed as both old and new values, so only the text changes.
			LogosStyledDoc nt = ot.getCopy();
			nt.setText("zoom");
			double p = an.getLabelPosition();
			double w = an.getLabelWidth();
			EditArrowLabelCommand ealc = 
				EditArrowLabelCommand.editLabel(c, h, aid, ot, nt, p, p, w, w);
			ealc.doIt();
		//Now lets move box 1, using the bounds read from box 2
			EditBoxBoundsCommand ebbc = 
				EditBoxBoundsCommand.editBounds(
					c, h, bid, x, y, wi, he, 400.0, y, wi, he
				); 
			ebbc.doIt();
		//OK, now lets add more boxes
		AddBoxCommand addBox3 = 
			AddBoxCommand.getInstance(c, h, new Reason(), "box 3", 100.0, 400.0, 100.0, 30.0);
		addBox3.doIt();
		AddBoxCommand addBox4 = 
			AddBoxCommand.getInstance(c, h, new Reason(), "box 4", 300.0, 500.0, 100.0, 30.0);
		addBox4.doIt();
		//OK, now lets add more arrows
		UniqueId aid2 = UniqueId.newId();
		UniqueId bid3 = addBox3.getId();
		ArrowLogic l = SupportLogic.getSupportsArrow();
		AddArrowCommand addArrow2 = AddArrowCommand.getInstance(c, h, aid2, bid2, bid3, l);
		addArrow2.doIt();

		//setup a joint reason
		UniqueId jid = UniqueId.newId();
		List<Box> reasons = new ArrayList<Box>();
		reasons.add((Box)ctp.getMainView().getNode(bid2));
		reasons.add((Box)ctp.getMainView().getNode(bid3));
		Macro addJoint = 
			JointReasonMacroFactory.getInstance(
				c, 
				h, reasons, 
				jid
			);
		addJoint.doIt();

		//move the joint reason 
		Box jr = (Box)c.getNode(jid);
		double xjr = jr.getXOffset();
		double yjr = jr.getYOffset();
		// The joint reason is shifted by 200 in both x and y from where the macro placed it.
		MoveBoxCommand mbc = MoveBoxCommand.editBounds(c, h, jid, xjr, yjr, xjr + 200.0, yjr + 200.0);
		mbc.doIt();

		// now lets add three more boxes, and add a joint reason and then delete it 
		AddBoxCommand addBox5 = 
			AddBoxCommand.getInstance(c, h, new Reason(), "box 5", 100.0, 800.0, 100.0, 30.0);
		addBox5.doIt();
		UniqueId bid5 = addBox5.getId();
		AddBoxCommand addBox6 = 
			AddBoxCommand.getInstance(c, h, new Reason(), "box 6", 300.0, 800.0, 100.0, 30.0);
		addBox6.doIt();
		UniqueId bid6 = addBox6.getId();
		
		AddBoxCommand addBox7 = 
			AddBoxCommand.getInstance(c, h, new Reason(), "box 7", 500.0, 800.0, 100.0, 30.0);
		addBox7.doIt();

		UniqueId bid7 = addBox7.getId();
		//setup a joint reason
		UniqueId jid2 = UniqueId.newId();
		List<Box> reasons2 = new ArrayList<Box>();
		reasons2.add((Box)ctp.getMainView().getNode(bid5));
		reasons2.add((Box)ctp.getMainView().getNode(bid6));
		Macro addJoint2 = 
			JointReasonMacroFactory.getInstance(
				c, 
				h, reasons2, 
				jid2
			);
		addJoint2.doIt();

		//now blow away the joint reason
		DeleteJointReasonCommand djrc = DeleteJointReasonCommand.getInstance(c, h, jid2);
		djrc.doIt();
		
		//setup a final arrow, one that's nontrivially connected 
		UniqueId aid3 = UniqueId.newId();
		ArrowLogic log2 = SupportLogic.getObjectsArrow();
		// An objects arrow is used here, while all the arrows above are support arrows.
		AddArrowCommand aac2 = AddArrowCommand.getInstance(c, h, aid3, bid5, bid6, log2);
		aac2.doIt();
			
		//hook the arrow up to an unavailable magnet
		EditArrowCommand.End end = EditArrowCommand.End.FROM;
		EditArrowCommand eac = EditArrowCommand.getInstance(c, h, aid3, end, bid5, bid7);
		 eac.doIt();
		
		//now edit the magnets
		BoxNode3 bn7 = (BoxNode3)c.getNode(bid7);
		// Box 7 switches to TWO_PER_SIDE. The current config and magnet info are passed as the old
		// values.
		EditMagnetsCommand emc = EditMagnetsCommand.editMagnet(
				c, h,bid7, bn7.getMagnetConfig(), Magnetized.MagnetConfiguration.TWO_PER_SIDE, bn7.getMagnetInfo(), null
		);
		emc.doIt();

		//now attach to the new magnet
		UniqueId mag7_1 = ((MagnetInfo)bn7.getMagnetInfo().get(0)).getId();
		EditArrowCommand eaca = 
			EditArrowCommand.getInstance(c, h, aid3, EditArrowCommand.End.TO, bid7, mag7_1);
		eaca.doIt();

		//get rid of the last arrow
		DeleteArrowCommand dac = DeleteArrowCommand.getInstance(c, h, aid3);
		dac.doIt();
		
		//get rid of two boxes together in one macro
		DeleteBoxCommand dbc5 = DeleteBoxCommand.getInstance(c, h, bid5);
		DeleteBoxCommand dbc6 = DeleteBoxCommand.getInstance(c, h, bid6);
		// The two deletes are recorded as one macro rather than as separate history entries.
		Macro m = new Macro("delete boxes",h);
		m.addCommand(dbc5);
		m.addCommand(dbc6);
		
		m.doIt();
		
		//now wack together several of the more basic resize commands with canvases
		EditCanvasSizeCommand edcc = EditCanvasSizeCommand.getInstance(c, h, EditCanvasSizeCommand.Orientation.HORIZONTAL, 2, 2);
		edcc.doIt();
		//now change orientation too
		PageFormat p1 = c.getPageFormat();
		PageFormat newf = p1;
		newf.setOrientation(PageFormat.LANDSCAPE);
		EditCanvasFormatCommand ecfc = EditCanvasFormatCommand.getInstance(c, h, c.getPageFormat(), newf);
		
		ecfc.doIt();
	}
}
