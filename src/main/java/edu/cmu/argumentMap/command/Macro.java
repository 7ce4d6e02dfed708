package edu.cmu.argumentMap.command;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups commands together in one operation.  All commands in the macro
 * are undone or redone as a group.
 *  
 */
public class Macro implements Command {
   
   private List<Command> commands;
   private CommandHistory history;
   private String name;

   public Macro(String name, CommandHistory history) {
      this.name = name;
      this.history = history;
      commands = new ArrayList();
   }

   public Macro(String name, CommandHistory history, List<Command> cmds) {
      this(name, history);
      // The given list is kept, not copied, so addCommand appends to the caller's list.
      commands = cmds;
   }

   public void addCommand(Command c) {
      commands.add(c);
   }

   /**
    * The parts run through reDo, not doIt. Only the macro is recorded, so no part appears in the
    * history on its own.
    */
   public void doIt() {
      reDo();
      history.add(this);   // should this go above redo?
   }

   public void unDo() {
      // Parts are undone in reverse order, so each one is undone before anything it was built on.
      for (int i=commands.size()-1; i>=0; i--) {
         Command c = commands.get(i);
         c.unDo();
      }
   }

   public void reDo() {
      for (Command c: commands) {
         c.reDo();
      }
   }
   
   public String getName() {
      return name;
   }

   public List<Command> getCommands() {
      return commands;
   }
   
   public String toString() {
      return getName();
   }
      
}
