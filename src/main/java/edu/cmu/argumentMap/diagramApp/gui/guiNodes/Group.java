/*
 * Keeps a list of canvas nodes held together by freezing them: addNode sets each added node
 * FROZEN, and ungroup sets every held node back to MOBILE and then empties the list, so a second
 * ungroup does nothing.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.diagramApp.gui.types.CanvasNode;
import edu.cmu.argumentMap.diagramApp.gui.types.Mobility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Group {
    private List nodes;
    
    public Group() {
        nodes = new ArrayList();
    }

    public void addNode(CanvasNode node) {
        node.setMobility(Mobility.FROZEN);
        nodes.add(node);
    }
                  
    public void ungroup() {
        Iterator i = nodes.iterator();
        while(i.hasNext()) {
            ((CanvasNode)i.next()).setMobility(Mobility.MOBILE);
        }
        nodes.removeAll(nodes);
    }
    
}
