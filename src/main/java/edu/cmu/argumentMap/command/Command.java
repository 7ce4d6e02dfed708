package edu.cmu.argumentMap.command;

/**
 * Commands encapsulate and standardize operations on the model.
 * This makes it easier to support undo/redo, macros, and sessions saved as lists of commands.
 *  
 * Example calling sequence: 
 * 
 * new X
 * x.doIt()
 * x.unDo
 * x.reDo
 *
 * Important: the info needed to run, undo, and redo a command is set when doIt
 * is first called.
 * 
 */
public interface Command {
   
   /**
    * Names used when commands are stored as XML; StartCommand writes its own element name "start"
    * rather than these.
    */
   public static final String COMMAND = "commands";  // an element tagname
   public static final String TYPE = "type";
   
   /**
    * Runs the command for the first time.  This means that the command can be 
    * called only once.  Further calls to redo and undo will use cached
    * elements.
    * 
    */
   void doIt();
   
   /** Undoes the specific command. */
   void unDo();
   
   /** Redoes the specific command. */
   void reDo();
   
}
