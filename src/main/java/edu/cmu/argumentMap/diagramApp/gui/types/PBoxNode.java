/*
 * Abstract subject node adding the Box contract, making it an arrow target.
 */
package edu.cmu.argumentMap.diagramApp.gui.types;

import edu.cmu.argumentMap.diagramApp.gui.logic.Box;

public abstract class PBoxNode extends PSubjectNode implements Box{

}
