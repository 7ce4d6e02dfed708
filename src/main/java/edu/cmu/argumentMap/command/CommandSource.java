/*
 * Tags each history entry with its origin; the private constructor limits the values to these
 * three instances, so identity comparison is enough.
 */
package edu.cmu.argumentMap.command;

public class CommandSource {
      
   public static final CommandSource ME = new CommandSource("me");
   public static final CommandSource INTERNET = new CommandSource("internet");
   public static final CommandSource EXERCISE = new CommandSource("exercise");

   private final String name;
   
   public String toString() {
      return name;
   }
   
   private CommandSource(String name) {
      this.name = name;
   }
      
}
