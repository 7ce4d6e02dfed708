package edu.cmu.argumentMap.command;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A command history with a current position, supporting undo and redo.
 */
public final class CommandHistory {

   private List<CommandWrapper> commandList = new ArrayList();
   private List<CommandHistoryListener> listeners = new ArrayList();

   /**
    * Index 0 always holds the start command; canUndo and undoCurrent require an index above 0, so
    * the start command is never undone. After clear the list is empty and the index is -1.
    */
   private int currentIndex;   // always refers to a command already 
   // complete

   /** Factory method. */
   static public CommandHistory newInstance() {
      return new CommandHistory();                       
   }

   /**
    * Prints list of commands in order, with an arrow pointing to current
    * index.
    *  0: start
    *  1: add node
    * > 2: edit reason
    *  3: add node
    *  4: drag node
    *  5: edit reason
    */
   public String toString() {
      StringBuffer s = new StringBuffer();
      for (int i=0;i<commandList.size(); i++) {
         if (i==currentIndex) s.append(">");
         else s.append(" ");
         s.append(i);
         s.append(": ");
         s.append(commandList.get(i).getCommand().toString());
         s.append("\n");
      }
      return s.toString();
   }

   /**
    * Add the specified commands to the history.
    * Optionally run all the commands.  This is used after parsing a document,
    * to avoid generating individuals full commands for many small additions.
    * In this case, runCommand is false.
    */
   public void addFromExercise(List<Command> cmds, boolean runCommand) {
      for (Command c: cmds) {
         if (runCommand) {
            c.doIt();
         }
         add(new CommandWrapper(c, CommandSource.EXERCISE));
      }
      // Each add already leaves currentIndex on the last entry. When runCommand is false, the
      // commands are recorded without being applied.
      currentIndex = getNumCommands() - 1;
   }

   public void add(Command cmd) {
      add(new CommandWrapper(cmd, CommandSource.ME));
   }

   public void addFromInternet(Command cmd) {
      if (cmd==null) return;
      System.out.println("add from internet "+cmd);
      add(new CommandWrapper(cmd, CommandSource.INTERNET));
      // The command is recorded before reDo applies it, so listeners see it in the history before
      // the document changes.
      cmd.reDo();
   }

   /**
    * Clear history for a new document.  Warning: only the history is
    * cleared.  It's up to the owning document to clear itself.
    * The start entry goes too: the next command added becomes entry 0, as a
    * document's own start command does when its commands are loaded.
    */
   public void clear() {
      commandList.clear();
      currentIndex = -1;
   }

   public int getNumCommands() {
      return commandList.size();
   }

   /** Get the name of the command at the index.  If the command is null,
    * then returns null.
    * Example: getCommandName(0) returns "start"
    */
   public String getCommandName(int index) {
      // An index outside 0..getNumCommands()-1 makes the list throw IndexOutOfBoundsException.
      Command cmd = get(index).getCommand();
      if (cmd == null) {
         return null;
      }
      return cmd.toString();
   }

   /** 
    * Do the next command.  Calls reDo for the command.
    * Does nothing if there is no such command.
    * 
    */
   public void doNext() {
      if (currentIndex +1 >= commandList.size()) {
         return;
      }
      Command cmd = get(currentIndex +1).getCommand();
      if (cmd !=null ) {
         cmd.reDo();
         // The index moves only when a command exists, but listeners are told either way.
         currentIndex++;
      }
      changedIndex(currentIndex);
   }

   /** 
    * Undo the current command.  Calls unDo for command.
    * Does nothing if there is no such command.
    */
   public void undoCurrent() {
      if (currentIndex <=0) {
         return;
      }
      Command cmd = get(currentIndex).getCommand();
      if (cmd !=null ) {
         cmd.unDo();
         currentIndex--;
      }
      changedIndex(currentIndex);
   }

   /**
    * Do everything up to the last command.  Effectively, replays all of
    * the commands.
    * 
    */
   public void redoAll() {
      while (currentIndex + 1 < commandList.size()) {
         doNext();
      }
   }

   /**
    * Undo everything up to the start command.
    * 
    */
   public void undoAll() {
      while (currentIndex > 0) {
         undoCurrent();
      }
   }

   /** Zero-based index of the current command in the history.
    * 
    */
   public int getCurrentIndex() {
      return currentIndex;
   }

   public boolean canRedo() {
      return currentIndex+1 < commandList.size();
   }

   public boolean canUndo() {
      return currentIndex > 0;
   }

   public void addHistoryListener(CommandHistoryListener hl) {
      listeners.add(hl);
   }

   /**
    * Get a list of all commands in the history.
    */
   public List<Command> getCommands() {
      // A new list is built on each call, so changing it leaves the history alone; the commands
      // themselves are shared.
      List<Command> cmds = new ArrayList();
      for (CommandWrapper cw: commandList) {
         cmds.add(cw.getCommand());
      }
      return cmds;
   }

   ////////// private
   
   private CommandHistory()  {
      // add() raises currentIndex from its default 0 to 1, so it is reset to 0 to point at the
      // start entry. No listeners exist yet, so nothing is notified.
      add(new CommandWrapper(new StartCommand(this), CommandSource.ME));
      currentIndex = 0;
   }

   /**
    *  Adds the command.  Before adding, removes any commands after
    * currentIndex.
    */
   private void add(CommandWrapper cmd) {
      // trim history to current command
      for (int end = commandList.size() - 1; 
      end > currentIndex; end--) {
         // Adding after an undo drops the redo branch. With entries 0..5 and currentIndex 2,
         // entries 5, 4 and 3 are removed and the new one lands at 3. Removing from the end keeps
         // the remaining indices valid.
         commandList.remove(end);
      }
      commandList.add(cmd);
      currentIndex++;
      // Listeners always hear historyChanged before indexChanged.
      changedHistory(cmd.getCommand(),  commandList.size() - 1, cmd.getSource());
      changedIndex(currentIndex);
   }

   // gets command wrapper
   private CommandWrapper get(int index) {
      return commandList.get(index);
   }

   private void changedHistory(Command cmd, int index, CommandSource source) {
      Iterator i = listeners.iterator();
      while (i.hasNext()) {
         CommandHistoryListener cl = (CommandHistoryListener)i.next();
         cl.historyChanged(cmd, index, source);
      }
   }

   private void changedIndex(int index) {
      Iterator i = listeners.iterator();
      while (i.hasNext()) {
         CommandHistoryListener cl = (CommandHistoryListener)i.next();
         cl.indexChanged(index);
      }
   }

}
