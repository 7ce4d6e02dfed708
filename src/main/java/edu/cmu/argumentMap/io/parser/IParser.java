/*
 * Contract for a version-specific reader that yields the diagram's canvas and command history.
 */
package edu.cmu.argumentMap.io.parser;

import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;

public interface IParser {

	Canvas getCanvas();
	CommandHistory getCommandHistory();

}
