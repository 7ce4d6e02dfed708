package edu.cmu.argumentMap.command;

import nu.xom.Element;

/**
 * Parses an object of type Command from XML.
 * 
 */
public interface CommandParser {

   /**
    * Rebuilds a single command from one saved XML element.
    */
   Command parse(Element e);
   
}
