/*
 * Gives two StyledTextNode instances the same color, family, posture, size and weight. There are
 * no assertions, so the test fails only if a setter throws.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import java.awt.Color;

import junit.framework.TestCase;

public class TestStyledTextNode extends TestCase {
	
	public TestStyledTextNode(String name){super(name);}
	
	public void testStyled(){
		StyledTextNode stn = StyledTextNode.newInstance("text");
		StyledTextNode stn2 = StyledTextNode.newInstance("text");
		stn.setFontColor(Color.BLACK);
		stn.setFontFamily("Helvetica");
		stn.setFontPosture(true);
		stn.setFontSize(24);
		stn.setFontWeight(true);
		
		stn2.setFontColor(Color.BLACK);
		stn2.setFontFamily("Helvetica");
		stn2.setFontPosture(true);
		stn2.setFontSize(24);
		stn2.setFontWeight(true);
	}

}
