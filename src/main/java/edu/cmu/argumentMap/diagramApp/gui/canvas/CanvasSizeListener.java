/*
 * Callback for a new page grid (pages across, pages down) and page format.
 */
package edu.cmu.argumentMap.diagramApp.gui.canvas;

import java.awt.print.PageFormat;

public interface CanvasSizeListener {

  public void canvasSizeChanged(int h, int v, PageFormat format);

}
