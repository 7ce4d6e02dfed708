package edu.cmu.argumentMap.command;

/**
 * CommandHistory calls these synchronously, in order of registration; an add always sends
 * historyChanged before indexChanged.
 */
public interface CommandHistoryListener {

  /** A new command was added to the history.
   * @param command the added command
   * @param index zero-based index into history
   */
   public void historyChanged(Command command, int index, CommandSource source);
   
   /** The CommandHistory index has advanced either forwards or back (redo or undo). */
   public void indexChanged(int index);
   
}
