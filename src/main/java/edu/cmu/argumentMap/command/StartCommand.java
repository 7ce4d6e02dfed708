package edu.cmu.argumentMap.command;

import nu.xom.Element;

/**
 * Every command history operates relative to a starting point.  This command
 * just marks the start, and is a place-holder for more useful operations.
 */
public class StartCommand implements Command {
   
   private CommandHistory history;
   
   public static final String MY_NAME = "start";   // what the name of this class is in XML
   
   public StartCommand(CommandHistory history) {
      this.history = history;
   }
   
   public StartCommand(CommandHistory history, Element element) {
      // The element name must be exactly "start". Any other name throws IllegalArgumentException.
      if (!MY_NAME.equals(element.getQualifiedName()))  {
         throw new IllegalArgumentException("Expecting 'start' element");
      }
      this.history = history;
   }

////////// Command
   
   public void justDoIt() { }
   
   /**
    * CommandHistory's constructor adds its start entry directly, not through this method.
    */
   public void doIt() {
      history.add(this);      
   }
   
   /**
    * reDo and unDo do nothing, so stepping over the first history entry never changes the
    * document.
    */
   public void reDo() { }

   public void unDo() { }

////////////////// custom rendering
   
   public Element render() {
      return new Element(MY_NAME);
   }
   
   public String toString() {
      return getCommandName(); 
   }
   
   public String getCommandName() {
      return MY_NAME;
   }
   
}
