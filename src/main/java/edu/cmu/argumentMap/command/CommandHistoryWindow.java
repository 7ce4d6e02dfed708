/*
 * Shows the command history as a list of command names in a Swing panel, with a back and a forward
 * button on a toolbar. The buttons call undoCurrent and doNext on the shared CommandHistory, and
 * the panel registers as that history's listener, so each added command or index move rebuilds the
 * whole list and reselects the current entry.
 */
package edu.cmu.argumentMap.command;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class CommandHistoryWindow
   extends JPanel
   implements ActionListener, CommandHistoryListener 
{

   /**
    * Action command strings that tie each button made in addButtons to its branch in
    * actionPerformed, so both sides must use the same constant.
    */
   private static final String previous = "previous";
   private static final String next = "next";

   private JList list;
   private DefaultListModel listModel;
   private CommandHistory history;

   public CommandHistoryWindow(CommandHistory history) {
      super(new BorderLayout());
      this.history = history;

      // Lay out the toolbar from left to right.
      JToolBar toolBar = new JToolBar("Still draggable");
      addButtons(toolBar);

      listModel = new DefaultListModel();
      list = new JList(listModel);

      //Create the scroll pane and add the list to it. 
      JScrollPane scrollPane = new JScrollPane(list);

      setPreferredSize(new Dimension(450, 130));
      add(toolBar, BorderLayout.PAGE_START);

      add(scrollPane, BorderLayout.CENTER);

      // when history changes
      this.history.addHistoryListener(this);

      // initialize with current history
      for (int i=0; i<this.history.getNumCommands(); i++) {
         // Fills the list once with what the history already holds, because the listener only
         // reports changes made after registration; a new history shows the single entry start.
         listModel.addElement(this.history.getCommandName(i));
      }

   }

   protected void addButtons(JToolBar toolBar) {
      JButton button = null;
   
      button = makeNavigationButton(previous, 
         "Back to previous something-or-other", "<");
      toolBar.add(button);

      button = makeNavigationButton(next, 
         "Forward to something-or-other", ">");
      toolBar.add(button);
      
   }
   
   protected JButton makeNavigationButton(String actionCommand,
                                          String toolTipText,
                                          String altText) {
      //Create and initialize the button.
      JButton button = new JButton();
      button.setActionCommand(actionCommand);
      button.setToolTipText(toolTipText);
      button.addActionListener(this);
      
      button.setText(altText);
      
      return button;
   }
     
///////////// ActionListener
   public void actionPerformed(ActionEvent e) {
      String cmd = e.getActionCommand();

      // undoCurrent returns at once when the index is 0, so the start entry stays; likewise doNext
      // does nothing past the last entry.
      if (previous.equals(cmd)) { //first button clicked
         history.undoCurrent();
      } else if (next.equals(cmd)) { //second button clicked
         history.doNext();
      }
   }  

  ////////// CommandHistoryListener
  public void historyChanged(Command command, int index, CommandSource source) {
     updateHistory();
  }
  
  public void indexChanged(int currentIndex) {
     updateHistory();
  }
  
  ////////////// private
  
  private void updateHistory() {
     // Rebuilds from scratch on every event, so trimmed redo entries vanish too: with five
     // entries, undoing to index 2 and then adding a command leaves four rows.
     listModel.clear();
     for (int i=0; i<history.getNumCommands(); i++) {
         listModel.addElement(history.getCommandName(i));
     }
     // Highlights the current index, so after an undo from 3 to 2, row 2 is selected.
     list.setSelectedIndex(history.getCurrentIndex());
  }
  
}
