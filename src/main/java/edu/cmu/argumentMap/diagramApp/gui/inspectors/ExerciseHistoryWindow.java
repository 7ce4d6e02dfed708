/*
 * Shows a command history as a numbered list in its own window, with Rewind and Forward buttons
 * below it. The inner panel registers itself as a listener on the history when it is built. Each
 * historyChanged rebuilds every row from getNumCommands and getCommandName. Each indexChanged
 * moves the single selection to the reported index. The buttons only call into the history, so the
 * selection changes through indexChanged or through the current index read back from the history.
 */
package edu.cmu.argumentMap.diagramApp.gui.inspectors;

import edu.cmu.argumentMap.command.Command;
import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.command.CommandHistoryListener;
import edu.cmu.argumentMap.command.CommandSource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

/**
 * Discrete history of exercises
 */
public class ExerciseHistoryWindow extends JFrame{

    /**
     * Builds the window, sizes it to its contents with pack and shows it; no reference to the
     * frame is kept.
     */
    public static void makeFrame(CommandHistory commandHistory){
       ExerciseHistoryWindow frame = new ExerciseHistoryWindow(commandHistory);
       frame.pack();
       frame.setVisible(true);
    }

    public ExerciseHistoryWindow(CommandHistory commandHistory){
        super("Undo");
        // DISPOSE_ON_CLOSE releases only this window, so closing it leaves the rest of the
        // application running.
        setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
        getContentPane().add(new UndoPanel(commandHistory), BorderLayout.CENTER);
        
    }
    
    class UndoPanel extends JPanel implements CommandHistoryListener{

        private DefaultListModel listModel = new DefaultListModel();
        private JList list;
        private CommandHistory commandHistory;

        public UndoPanel(CommandHistory commandHistory){
            setLayout(new BorderLayout());
            this.commandHistory = commandHistory;
            this.commandHistory.addHistoryListener(this);
            list = new JList(listModel);
            list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            list.setLayoutOrientation(JList.VERTICAL);
            list.setVisibleRowCount(-1);
            //keep the selection on the current command
            list.addMouseListener( new MouseAdapter(){
                    public void mouseClicked(MouseEvent me){
                        // Any click resets the selection to the history's current index, so a user
                        // click never leaves another row selected.
                        list.setSelectedIndex(UndoPanel.this.commandHistory.getCurrentIndex());
                    }
                }
                );
            // The scroller's fixed preferred size of 250x500 sets the window's size when pack
            // runs.
            JScrollPane listScroller = new JScrollPane(list);
            listScroller.setPreferredSize(new Dimension(250, 500));
            listScroller.setAlignmentX(Component.LEFT_ALIGNMENT);
            listScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            JPanel listPane = new JPanel();
            listPane.setLayout(new BoxLayout(listPane, BoxLayout.PAGE_AXIS));
            JLabel label = new JLabel("History");
            label.setLabelFor(list);
            listPane.add(label);
            listPane.add(Box.createRigidArea(new Dimension(0,5)));
            listPane.add(listScroller);
            listPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
            add(listPane);
            add(makeToolbar(), BorderLayout.SOUTH);
            // The list is filled before the selection is set, because JList ignores
            // setSelectedIndex for an index the model does not yet hold.
            updateList();
            list.setSelectedIndex(commandHistory.getCurrentIndex());
        }

        /**
         * The new command, its index and its source are ignored; the whole list is rebuilt
         * instead, and emptying the model also drops the current selection.
         */
        public void historyChanged(Command newCommand, int index, CommandSource source){
            updateList();
        }

        public void indexChanged(int currentIndex){
            list.setSelectedIndex(currentIndex);
        }

        private void updateList(){
            listModel.removeAllElements();
            for(int i=0;i<commandHistory.getNumCommands();i++){
                // Row i holds history index i, so the row for index 3 reads "3 " followed by that
                // command's name.
                listModel.addElement(i + " " + commandHistory.getCommandName(i));
            }
        }

        private JToolBar makeToolbar(){
            JToolBar toolbar = new JToolBar();
            toolbar.setFloatable(false);
            JLabel replay = new JLabel("Replay");
            JButton minus = new JButton("Rewind");
            JButton plus = new JButton("Forward");
            toolbar.add(replay);
            toolbar.add(minus);
            toolbar.add(plus);

            // Forward calls doNext and Rewind calls undoCurrent; neither handler touches the list
            // directly.
            plus.addActionListener( new ActionListener(){
                    public void actionPerformed(ActionEvent evt){
                        commandHistory.doNext();
                    }
                }
                );
            minus.addActionListener( new ActionListener(){
                    public void actionPerformed(ActionEvent evt){
                        commandHistory.undoCurrent();
                    }
                }
                );
            return toolbar;
        }
    }
}
