/*
 * A toggle button that, once given a state, switches the shared canvas input state machine to that
 * tool state when pressed, and chooses sticky mode when the button is double-clicked.
 */
package edu.cmu.argumentMap.diagramApp.gui.canvastools;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class CanvasToolButton extends JToggleButton {
  
  private CanvasInputStateMachine inputState;
  private CanvasInputState state;
  
  public CanvasToolButton(ImageIcon i) {
    super(i);
    
  }

  public void setInputState(CanvasInputStateMachine inputState, CanvasInputState state) {
    this.inputState = inputState;
    this.state = state;

    MouseListener stickyListener = new MouseListener() {
      private boolean wasPressed = false;

      public void mouseClicked(MouseEvent mouseEvent) {
        // On a double click the press first sets the state non-sticky, then the second click, with
        // a count of 2, sets the same state again as sticky.
        boolean isSticky = (mouseEvent.getClickCount() >= 2);
        CanvasToolButton.this.inputState.setInputState(CanvasToolButton.this.state, isSticky);
      }

			public void mousePressed(MouseEvent mouseEvent) {
				// need to keep track of the fact that we pressed the button
				wasPressed = true;
				CanvasToolButton.this.inputState.setInputState(CanvasToolButton.this.state, false);
			}
			
			// Only after a press on this button does it force the button back to selected, so the
			// tool stays shown as active after the click.
			public void mouseReleased(MouseEvent mouseEvent) {
				if (wasPressed) {
					setSelected(true);
					wasPressed = false;
				}
			}
			
			public void mouseEntered(MouseEvent mouseEvent) {}
			
			public void mouseExited(MouseEvent mouseEvent) {}
		};

		addMouseListener(stickyListener);
	}
}
