package edu.cmu.argumentMap.command;

/**
 * A wrapper around a Command, currently used in CommandHistory.  At some
 * point, this might turn into a separate class that really does some
 * work.
 *  
 */
public class CommandWrapper {
   
   private Command command;
   private CommandSource source;
   
   /**
    * Pairs a command with its source. CommandHistory passes the source to listeners when the
    * command is added.
    */
   public CommandWrapper(Command command, CommandSource source) {
      this.command = command;
      this.source = source;
   }
   
   public Command getCommand() {
      return command;
   }

   public CommandSource getSource() {
      return source;
   }
   
}
