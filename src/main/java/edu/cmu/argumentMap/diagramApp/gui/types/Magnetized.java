/*
 * Diagram node carrying magnets: a preset layout from MagnetConfiguration plus per-magnet
 * MagnetInfo, set together or with the layout alone.
 */
package edu.cmu.argumentMap.diagramApp.gui.types;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.MagnetInfo;

import java.util.List;

public interface Magnetized extends DiagramNode {
	
	
	public Magnetized.MagnetConfiguration getMagnetConfig();
		
	
	public void setMagnets(MagnetConfiguration mc);
	/**
	 * Returns the info of the node's magnets
	 * 	 
	 */
	public List<MagnetInfo> getMagnetInfo();

	/**
	 * This overload takes explicit magnet info along with the configuration.
	 */
	public void setMagnets(MagnetConfiguration mc, List<MagnetInfo> ma);
	
	public enum MagnetConfiguration{
		
		NONE,

		CORNERS,
		N_S,
		E_W,
		
		EIGHT,

		ONE_PER_SIDE,
		TWO_PER_SIDE,
		THREE_PER_SIDE,
		FOUR_PER_SIDE,
		FIVE_PER_SIDE,
		
		CUSTOM;
				
	}
	
}
