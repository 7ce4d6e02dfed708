/*
 * Defines a 10 by 10 light-blue marker node whose setOn switches picking and visibility together;
 * paint clips to the node's bounds before Piccolo's default painting.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.util.ColorPalette;
import edu.cmu.argumentMap.util.ResetGraphics;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.Graphics2D;

public final class HotSpotNode extends PNode
{
	public HotSpotNode()
	{
		setBounds(0, 0, 10, 10);
		setPaint(ColorPalette.LIGHT_BLUE);
	}
	
	public void setOn(boolean isOn)
	{
		setPickable(isOn);
		setVisible(isOn);
	}
	public double getCenterX()
	{
		// Horizontal centre of the node's bounds, e.g. x 5 with width 10 gives 10.
		return getX() + (getWidth()/2);
	}
	
	protected void paint(PPaintContext paintContext)
	{
		Graphics2D g2 = paintContext.getGraphics();
		//record pristine object
		ResetGraphics context = new ResetGraphics(g2);
		g2.setClip(getBounds());
	
		super.paint(paintContext);
		
		//reset graphics object
		context.reset(g2);
	}
	
}
