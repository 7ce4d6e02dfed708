/*
 * Builds a landscape page format on 100 by 200 paper with 10-point margins, wraps it in a
 * PaperNode and prints the reported sizes. Nothing is asserted.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

import junit.framework.TestCase;

public class TestPaperNode extends TestCase {

	public TestPaperNode(String name){super(name);}
	
	public void testPaper(){
		Paper pap = new Paper();
		pap.setSize(100, 200);
		pap.setImageableArea(10, 10, 80, 180);
		PageFormat f = new PageFormat();
		// In landscape, PageFormat swaps the paper axes: it reports 200 by 100, with an imageable
		// area of 180 by 80.
		f.setOrientation(PageFormat.LANDSCAPE);
		f.setPaper(pap);
		PaperNode p = new PaperNode(f, 1, 1);
		System.out.println(p.getPageFormat().getWidth() + " "
				+ p.getPageFormat().getHeight());
		System.out.println(p.getPageFormat().getImageableWidth() + " "
				+ p.getPageFormat().getImageableHeight());
	}
}
