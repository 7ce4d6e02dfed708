package edu.cmu.argumentMap.diagramApp.gui.canvastools;

import edu.cmu.argumentMap.command.Command;
import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.command.Macro;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.commands.DeleteArrowCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.DeleteBoxCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.DeleteHiveIconCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.DeleteJointReasonCommand;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.BoxNode3;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.EventNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.HiveIcon;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.JointReasonNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.PaperNode;
import edu.cmu.argumentMap.diagramApp.gui.types.DiagramNode;
import edu.cmu.argumentMap.diagramApp.gui.types.FullNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;

import java.util.Iterator;
import java.util.List;

/**
 * This class is a finite state machine for the Canvas class.  It delegates what
 * to do based on its current state. It also contains states for each
 * state in which the Canvas class can be.
 *
 *
 */
public class CanvasInputStateMachine extends PBasicInputEventHandler {
    
    // Reference to canvas.
    private Canvas canvas;
    private CanvasToolPanel canvasToolPanel;
    
    // Used to invoke commands.
    private CommandHistory history;
    
    // Current state for delegation of mouse events.
    private CanvasInputState canvasInputState;
    
    // Instances of states:
    private CanvasInputStateAddingHiveReference addingHive;
    private CanvasInputStateAddingReasons addingReasons;
    private CanvasInputStateAddingVariables addingVariables;
    private CanvasInputStateDrawingCorrelation drawingCorrelation;
    private CanvasInputStateDrawingNegativeCausalArrow drawNegCause;
    private CanvasInputStateDrawingNoArrow drawNoArrow;
    private CanvasInputStateDrawingObjectsArrow drawObjectsArrow;
    private CanvasInputStateDrawingPosCausalArrow drawPosCause;
    private CanvasInputStateDrawingSupportsArrow drawSupportsArrow;
    private CanvasInputStateDrawingWarrant warrant;
    /**
     * Default state. It is the only state built without a reference to this machine.
     */
    private CanvasInputStateMovingReasons movingReasons;
    
    /**
     * canvasInputState stays null until setInputState or setInputStateToDefault runs. One of them
     * must run before the first mouse event is delegated.
     */
    public CanvasInputStateMachine(Canvas c, CommandHistory h, CanvasToolPanel ctp) {
        canvas = c;
        history = h;
        canvasToolPanel = ctp;
        
        // Each state keeps this machine so it can call resetState and switch back to the default
        // after an action.
        addingHive = new CanvasInputStateAddingHiveReference(this, c, h, ctp);
        addingReasons = new CanvasInputStateAddingReasons(this, c, h, ctp);
        addingVariables = new CanvasInputStateAddingVariables(this, c, h, ctp);
        drawingCorrelation = new CanvasInputStateDrawingCorrelation(this, c, ctp);
        drawNegCause = new CanvasInputStateDrawingNegativeCausalArrow(this, c, ctp);
        drawNoArrow = new CanvasInputStateDrawingNoArrow(this, c, ctp);
        drawObjectsArrow = new CanvasInputStateDrawingObjectsArrow(this, c, ctp);
        drawPosCause = new CanvasInputStateDrawingPosCausalArrow(this, c, ctp);
        drawSupportsArrow = new CanvasInputStateDrawingSupportsArrow(this, c, ctp);
        warrant = new CanvasInputStateDrawingWarrant(this, c, ctp);
        movingReasons = new CanvasInputStateMovingReasons(c, ctp);
    }
    
    /**
     * Sets current input state.
     * @pre passed state is not null.
     */
    public void setInputState(CanvasInputState state, boolean isStickyState) {
        // The state is stored before stateEnabled runs, so any callback into the machine during
        // enabling already sees the new state.
        canvasInputState = state;
        canvasInputState.stateEnabled(isStickyState);
    }
    
    /**
     * Sets default state.
     */
    public void setInputStateToDefault() {
        // The default is entered through setEnabledQuietly rather than stateEnabled, and it takes
        // no sticky flag.
        canvasInputState = movingReasons;
        movingReasons.setEnabledQuietly();
    }
    
    /**
     * Unselects everything on the canvas, unselects buttons in tool panel,
     * and sets children on canvas immobile / mobile.
     *
     */
    public void resetState(boolean setChildrenImmobile) {
        // Order: clear the selection, set mobility, unselect the tool buttons, then take keyboard
        // focus. States select their own button only after this returns.
        canvas.deselectAll();
        canvas.setChildrenImmobile(setChildrenImmobile);
        canvasToolPanel.unselectToolButtons();
        grabFocus();
    }
    
    /**
     * Deletes the selection on backspace or delete.
     *
     */
    public void keyPressed(PInputEvent event) {
        int key = event.getKeyCode();
        switch (key) {
            // Backspace and Delete fall through to the same deletion.
            case java.awt.event.KeyEvent.VK_BACK_SPACE:
            case java.awt.event.KeyEvent.VK_DELETE:
                dissolveSelected();
                break;
            case java.awt.event.KeyEvent.VK_C:
                if (event.isMetaDown()) {
                    String s = "foo";
                }
                break;
            case java.awt.event.KeyEvent.VK_V:
                if (event.isMetaDown()) {
                }
                break;
            case java.awt.event.KeyEvent.VK_J:
                if (event.isMetaDown()) {
                }
                break;
            default:
                break;
        }
    }
    
    
    /**
     * Delegates mousePressed events.
     */
    public void mousePressed(PInputEvent event) {
        // A press on the PaperNode takes keyboard focus, so Delete and Backspace reach keyPressed.
        // It also clears the selection before the state sees the press. Presses on other nodes are
        // passed on without a deselect here, so each state deselects for itself.
        if (event.getPickedNode() instanceof PaperNode) {
            event.getInputManager().setKeyboardFocus(this);
            canvas.deselectAll();
            canvasInputState.canvasPressed(event);
        } else {
            canvasInputState.canvasNodePressed(event);
        }
    }
    
    /**
     * Delegates mouseDragged events.
     */
    public void mouseDragged(PInputEvent event) {
        canvasInputState.mouseDraggedOnCanvas(event);
    }
    
    /**
     * Delegates mouseReleased events.
     */
    public void mouseReleased(PInputEvent event) {
        canvasInputState.mouseReleasedOnCanvas(event);
    }
    
    /**
     * @return Returns the addingHive.
     */
    protected CanvasInputStateAddingHiveReference getAddingHive() {
        return addingHive;
    }
    
    /**
     * @return Returns the addingReasons.
     */
    protected CanvasInputStateAddingReasons getAddingReasons() {
        return addingReasons;
    }
    
    /**
     * @return Returns the addingVariables.
     */
    protected CanvasInputStateAddingVariables getAddingVariables() {
        return addingVariables;
    }
    
    /**
     * @return Returns the drawingCorrelation.
     */
    protected CanvasInputStateDrawingCorrelation getDrawingCorrelation() {
        return drawingCorrelation;
    }
    
    /**
     * @return Returns the drawNegCause.
     */
    protected CanvasInputStateDrawingNegativeCausalArrow getDrawNegCause() {
        return drawNegCause;
    }
    
    /**
     * @return Returns the drawNoArrow.
     */
    protected CanvasInputStateDrawingNoArrow getDrawNoArrow() {
        return drawNoArrow;
    }
    
    /**
     * @return Returns the drawObjectsArrow.
     */
    protected CanvasInputStateDrawingObjectsArrow getDrawObjectsArrow() {
        return drawObjectsArrow;
    }
    
    /**
     * @return Returns the drawPosCause.
     */
    protected CanvasInputStateDrawingPosCausalArrow getDrawPosCause() {
        return drawPosCause;
    }
    
    /**
     * @return Returns the drawSupportsArrow.
     */
    protected CanvasInputStateDrawingSupportsArrow getDrawSupportsArrow() {
        return drawSupportsArrow;
    }
    
    /**
     * @return Returns the warrant.
     */
    protected CanvasInputStateDrawingWarrant getDrawWarrant() {
        return warrant;
    }
    
    /**
     * @return Returns the movingReasons.
     */
    protected CanvasInputStateMovingReasons getMovingReasons() {
        return movingReasons;
    }
    
    /**
     * Gives this class keyboard focus so that key events reach it
     * rather than some node.
     */
    private void grabFocus() {
        // Uses the root's default input manager, because resetState has no input event to take the
        // manager from.
        canvas.getRoot().getDefaultInputManager().setKeyboardFocus(this);
    }
    
    /**
     * Bundles deletion of all selected nodes on the canvas in a macro command.
     * Selected event nodes are dissolved directly. Then arrows, boxes, joint
     * reasons and finally hive icons are deleted.
     */
    private void dissolveSelected() {
        // The selection is read once, and every pass below walks this same list. The command order
        // comes from the pass order, not from the selection order.
        List<FullNode> ds = canvas.getSelectedDiagramNodes();
        
        Macro mac = new Macro("delete selection", history);
        
        // Event nodes are dissolved at once. They are never added to the macro.
        for (FullNode d : ds) {
            if (d instanceof EventNode) {
                System.out.println("NO COMMAND OBJECT FOR EVENT NODE!!!");
                d.dissolve();
            }
        }
        
        Iterator arrowIterator = ds.iterator();
        while (arrowIterator.hasNext()) {
            // Every element is a FullNode, so the cast always succeeds. Only getId is used.
            DiagramNode d = (FullNode) arrowIterator.next();
            if (d instanceof ArrowNode) {
                System.err.println("delete arrow");
                // Each command refers to its node by id, not by the node object.
                Command c = DeleteArrowCommand.getInstance(canvas, history, d.getId());
                mac.addCommand(c);
            }
        }
        
        Iterator boxIterator = ds.iterator();
        while (boxIterator.hasNext()) {
            DiagramNode d = (FullNode) boxIterator.next();
            if (d instanceof BoxNode3) {
                System.err.println("delete box");
                Command c = DeleteBoxCommand.getInstance(canvas, history, d.getId());
                mac.addCommand(c);
            }
        }
        
        Iterator jointReasonIterator = ds.iterator();
        while (jointReasonIterator.hasNext()) {
            DiagramNode d = (FullNode) jointReasonIterator.next();
            if (d instanceof JointReasonNode) {
                System.err.println("delete joint reason");
                Command c = DeleteJointReasonCommand.getInstance(canvas, history, d.getId());
                mac.addCommand(c);
            }
        }
        
        Iterator hiveIterator = ds.iterator();
        while (hiveIterator.hasNext()) {
            DiagramNode d = (FullNode) hiveIterator.next();
            if (d instanceof HiveIcon) {
                Command c = DeleteHiveIconCommand.getInstance(canvas, history, d.getId());
                mac.addCommand(c);
            }
        }
        
        // All queued deletions run together as one "delete selection" macro on the history. With
        // nothing selected, the macro still runs and holds no commands.
        mac.doIt();
    }
    
}
