package edu.cmu.argumentMap.diagramApp.gui.types;

import edu.cmu.argumentMap.util.UniqueId;

import java.util.List;

/**
 * diagram stuff, not Piccolo stuff exactly
 */
public interface DiagramNode extends BasicCanvasNode {


	public UniqueId getId();
	
	/**
	 * Typed as DiagramNode children rather than raw Piccolo nodes.
	 */
	public List<DiagramNode> getChildrenDiagramNodes();

}
