/*
 * Opens a demo window holding a canvas tool panel and places two nodes on its main view: a box
 * made from a new Reason, and a gray styled-text node. The text node gets a mouse handler so it
 * can be focused and dragged. Its document is then written to standard output as RTF. All of this
 * runs once, in the constructor.
 */
package edu.cmu.argumentMap.diagramApp.gui.canvastools;

import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.BoxNode3;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.Reason;
import edu.cmu.argumentMap.diagramApp.gui.types.PBoxNode;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.util.PDimension;
import edu.umd.cs.piccolox.nodes.PStyledText;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.print.PrinterJob;

import javax.swing.JFrame;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * Demo of view etc.
 * 
 */
public class DemoCanvas {
	public static void main(String[] args){
		new DemoCanvas();
	}
	
	public DemoCanvas(){
		CommandHistory history = CommandHistory.newInstance();
		JFrame frame = new JFrame("demo"){
			@Override
			public Dimension getPreferredSize(){ return new Dimension(800, 1024);}
			@Override
			public Dimension getMinimumSize() {return new Dimension(100, 100);}
		};
		CanvasToolPanel ctp = new CanvasToolPanel(new Canvas(PrinterJob.getPrinterJob().defaultPage()), history);
		frame.setContentPane(ctp);
		frame.pack();
		frame.setVisible(true);
		
		PBoxNode rn2 = BoxNode3.getBoxNode(new Reason());
		ctp.getMainView().addCanvasNode(rn2);
		// setOffset is absolute, so the box ends at (300, 10) in its parent wherever it was first
		// added.
		rn2.setOffset(300, 10);
		
		PStyledText styleText = new PStyledText();
		ctp.getMainView().getLayer().addChild(styleText);
		styleText.setPaint(Color.GRAY);
		try{
			SimpleAttributeSet atts = new SimpleAttributeSet();
			atts.addAttribute(StyleConstants.FontSize, new Integer(24));
			// A fresh document replaces the node's own before the string goes in at offset 0 with
			// a 24 point font. syncWithDocument then rebuilds the node's layout from it.
			styleText.setDocument(new DefaultStyledDocument());
			styleText.getDocument().insertString(0, "styled text", atts);
			styleText.syncWithDocument();
		} catch (Exception e){
			System.err.println("exception");
			e.printStackTrace();
		}
		styleText.addInputEventListener(new PBasicInputEventHandler(){
			@Override
			public void mousePressed(final PInputEvent event){
				// A press gives the text node keyboard focus through the event's pick path.
				// Marking the event handled keeps later handlers that check the flag from acting
				// on it.
				event.getInputManager().setKeyboardFocus(event.getPath());
				event.setHandled(true);
			}
			
			public void mouseDragged(final PInputEvent event){
				final PNode aNode = event.getPickedNode();
				// The delta is in the picked node's local frame, the same frame translate works
				// in.
				PDimension delta = event.getDeltaRelativeTo(aNode);
				aNode.translate(delta.width, delta.height);
				event.setHandled(true);
			}
			
			public void mouseReleased(final PInputEvent event){
				event.setHandled(true);
			}
		});
		try{
			// Exports the whole document, from 0 to its length; a failure only prints a message.
			new RTFEditorKit().write(System.out, styleText.getDocument(), 0, styleText.getDocument().getLength());
		} catch (Exception e) {
			System.err.println("bad print");
		}
	}
}
