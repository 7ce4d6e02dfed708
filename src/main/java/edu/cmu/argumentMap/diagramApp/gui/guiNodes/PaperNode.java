/*
 * White page area sized as a grid of printed pages, each the PageFormat's imageable width and
 * height truncated to whole units, with light-gray lines at the inner page boundaries. setPageSize
 * stores a clone of the format, resizes the node and repaints; paint fills the background through
 * the superclass and then draws the lines.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;

public final class PaperNode extends PNode {

  private PageFormat pageFormat;
  private int numHorizontalPages;
  private int numVerticalPages;
  private boolean showPageBoundaries;

  public PaperNode(PageFormat pf, int xPages, int yPages) {
    setPaint(Color.WHITE);
    setPageSize(pf,xPages,yPages);
    showPageBoundaries(true);
  }

  public void setColor(Color c) { setPaint(c); }

  public void setPageSize(PageFormat pageFormat, int horizontalPages, int verticalPages) {
    // Cloned on the way in and out (getPageFormat), so callers cannot alter the stored format.
    this.pageFormat = (PageFormat)pageFormat.clone();
    numHorizontalPages = horizontalPages;
    numVerticalPages = verticalPages;

    //note: use of imageable here
    int width = numHorizontalPages * calcWidth();
    // Size is page count times truncated imageable size; e.g. 468.0 × 648.0 with 2 × 3 pages gives
    // a 936 × 1944 node.
    int height = numVerticalPages * calcHeight();

    setWidth(width);
    setHeight(height);
    repaint();
  }

  public void showPageBoundaries(boolean show) { showPageBoundaries = show; }

  public void paint(PPaintContext paintContext) {
    super.paint(paintContext);
    paintBoundaries(paintContext);
  }

  //accessors...

  public int getNumHorizontalPages() { return numHorizontalPages; }
  public int getNumVerticalPages() { return numVerticalPages; }

  public PageFormat getPageFormat() {
    return (PageFormat)pageFormat.clone();
  }

  public int getPageOrientation() { return pageFormat.getOrientation(); }

  /**
   * The Paper getters report the paper as defined, ignoring orientation, while calcWidth and
   * calcHeight use PageFormat values that follow it.
   */
  public double getPageWidth() { return pageFormat.getPaper().getWidth(); }

  public double getPageHeight() { return pageFormat.getPaper().getHeight(); }

  public double getImageableX() { return pageFormat.getPaper().getImageableX(); }

  public double getImageableY() { return pageFormat.getPaper().getImageableY(); }

  public double getImageableWidth() {
    return pageFormat.getPaper().getImageableWidth();
  }

  public double getImageableHeight() {
    return pageFormat.getPaper().getImageableHeight();
  }

  // aux methods...

  private int calcWidth() {
    return (int)pageFormat.getImageableWidth();
  }

  private int calcHeight() {
    return (int)pageFormat.getImageableHeight();
  }

  private void paintBoundaries(PPaintContext paintContext) {
    Graphics2D g2 = paintContext.getGraphics();
    int x=0;int y=0;

    g2.setColor(Color.LIGHT_GRAY);

    //vertical lines...
    //start at 1 since there is no line at the outer edge, width is based on imageable
    int i;
    // Runs from 1 to pages − 1, so one page gives no line; with width 468 and 3 pages, lines fall
    // at x = 467 and 935.
    for (i=1;i<numHorizontalPages;i++) {
      //drawing a line
      x = i*calcWidth()-1; //boundary x, -1 buffers one pixel
      g2.drawLine(x,0,x,numVerticalPages * calcHeight());
    }

    //horizontal lines...
    for (i=1;i<numVerticalPages;i++) {
      //drawing a line
      y = i*calcHeight()-1; //boundary y
      g2.drawLine(0,y,numHorizontalPages * calcWidth(),y);
    }
  }

}
