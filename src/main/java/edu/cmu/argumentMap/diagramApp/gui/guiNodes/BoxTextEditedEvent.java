/*
 * Carries a box's text before and after an edit, plus a flag saying whether the edit is already
 * complete; BoxNode3 creates it with the flag true and sends it through its CanvasNodeComponent.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeEvent;
import edu.cmu.argumentMap.diagramApp.gui.types.PBoxNode;

/** 
 *  This is for BoxNodes.
 */
public class BoxTextEditedEvent implements CanvasNodeEvent {
    public String toString () { return "Box's text edited"; }
    
    public BoxTextEditedEvent
    (PBoxNode boxNode,
     LogosStyledDoc oldText, LogosStyledDoc newText,
            boolean isEditAlreadyFinished) {
        this.boxNode = boxNode;
        this.oldText = oldText; this.newText = newText;
        this.isEditAlreadyFinished = isEditAlreadyFinished;
    }
    
    /**
     * Returns the box the event was created for, typed as PBoxNode.
     */
    public PBoxNode getReasonNode () { return boxNode; }
    public LogosStyledDoc getOldText () { return oldText; }
    public LogosStyledDoc getNewText () { return newText; }
    public boolean isEditAlreadyFinished () { return isEditAlreadyFinished; }
    /**
     * The flag can be changed after construction, so whoever handles the event can change how it
     * is treated.
     */
    public void setEditAlreadyFinished
    (boolean editAlreadyFinished) { isEditAlreadyFinished = editAlreadyFinished; }
    
    private PBoxNode boxNode;
    private LogosStyledDoc oldText;
    private LogosStyledDoc newText;
    private boolean isEditAlreadyFinished;
}
