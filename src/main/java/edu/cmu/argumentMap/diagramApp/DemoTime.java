/*
 * Opens the same kind of window as DemoLogos and places nodes on the canvas directly with
 * addCanvasNode, not through command objects. main builds the window with makeCanvas and then
 * calls doStuff on its panel. LCam is a Piccolo camera that views a layer of type L.
 */
package edu.cmu.argumentMap.diagramApp;

import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.canvastools.CanvasToolPanel;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.BoxNode3;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.EventNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.managers.DragManager;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.Reason;
import edu.umd.cs.piccolo.PCamera;
import edu.umd.cs.piccolo.PLayer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.print.PrinterJob;

import javax.swing.JFrame;

/**
 * Test/demo application for experimenting and testing the Logos app
 * using code.
 */
public class DemoTime {

  public static void main(String[] args) {
	CommandHistory h = CommandHistory.newInstance();
  	try {
      CanvasToolPanel ctp = DemoTime.makeCanvas("demo", h);
      DemoTime.doStuff(ctp, h);
  	} catch (Exception e) {
      e.printStackTrace();
  	}
  }
  
  public static CanvasToolPanel makeCanvas(String name, CommandHistory h) {
    JFrame frame = new JFrame(name) {
      public Dimension getPreferredSize() {
        return new Dimension(new Dimension(800, 1024));
      }

      public Dimension getMinimumSize() {
        return new Dimension(100, 100);
      }
    };
    Canvas canvas =
        new Canvas(PrinterJob.getPrinterJob().defaultPage());
    CanvasToolPanel ctp = new CanvasToolPanel(canvas, h);
    frame.setContentPane(ctp);
    frame.pack();
    frame.setVisible(true);
    return ctp;
  }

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
  
  public static void doStuff(CanvasToolPanel ctp, CommandHistory h) {
	  Canvas c = ctp.getMainView();
	  
	  // The two event nodes sit 30 apart on the same row, at (10, 10) and (40, 10).
	  EventNode event = new EventNode();
	  event.setOffset(10d, 10d);
	  c.addCanvasNode(event);
	  
	  EventNode event2 = new EventNode();
	  event2.setOffset(40d, 10d);
	  c.addCanvasNode(event2);
	  
	  // The box node is built straight from a new Reason and placed at (400, 100).
	  BoxNode3 bn = BoxNode3.getBoxNode(new Reason());
	  bn.setOffset(400d, 100d);
	  c.addCanvasNode(bn);
  }
    
  static class LCam extends PCamera {
  
	private DragManager drag;
	
	/**
	 * Adds the given layer, scales the view by 0.8, and paints a light gray area with bounds
	 * starting at (500, 100), 200 by 200.
	 */
	public LCam(L layer) {
		  addLayer(layer);
		  scale(0.8);
	      setPaint(Color.LIGHT_GRAY);
	      setBounds(500d, 100d, 200d, 200d);
	}
  
  }
  
  static class L extends PLayer {
	  
	private DragManager drag;
	
	/**
	 * The layer is painted red, with bounds starting at (500, 300), 200 by 200.
	 */
	public L() {
	    setPaint(Color.RED);
	    setBounds(500d, 300d, 200d, 200d);
	}
  }
}
