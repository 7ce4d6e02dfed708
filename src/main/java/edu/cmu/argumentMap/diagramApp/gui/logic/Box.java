package edu.cmu.argumentMap.diagramApp.gui.logic;

import edu.cmu.argumentMap.diagramApp.gui.types.ArrowTargetNode;
import edu.cmu.argumentMap.diagramApp.gui.types.FullNode;

/** passive thing somebody can point at */
public interface Box extends ArrowTargetNode, FullNode {

}
