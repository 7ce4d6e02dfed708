/*
 * Keeps its own copy of a page format and the number of pages across and down, and derives the
 * printable canvas area from them. Each canvas dimension is the page count along that axis times
 * one page's imageable size. setPageFormat must be called before any size getter, because format
 * is null until then. getPageFormat hands out a new PageFormat with the stored orientation and
 * paper, so callers never hold the stored object.
 */
package edu.cmu.argumentMap.diagramApp.gui.canvas;

import java.awt.Dimension;
import java.awt.print.PageFormat;

public class CanvasPageable {
  private PageFormat format;
  private int numHorizontalPages;
  private int numVerticalPages;

  public void setPageFormat(PageFormat p) {
    format = p;
    // The stored format is a new object, so a later setOrientation on the caller's format does not
    // change what this pageable reports.
    format = new PageFormat();
    format.setOrientation(p.getOrientation());
    format.setPaper(p.getPaper());
  }

  public void setHorizontalPages(int n) { numHorizontalPages = n; }

  public void setVerticalPages(int n) { numVerticalPages = n; }

  public int getH() {
    return numHorizontalPages;
  }
  public int getV() {
    return numVerticalPages;
  }

  public Dimension getImageableCanvasSize() {
    // Multiplying before the int cast drops only the final fraction. For example, 3 pages of
    // imageable width 467.5 give 1402.5, which becomes 1402.
    int width = (int) (numHorizontalPages*format.getImageableWidth());
    int height = (int) (numVerticalPages*format.getImageableHeight());
    return new Dimension(width, height);
  }

  public double getImageableCanvasWidth() {
    return getImageableCanvasSize().getWidth();
  }

  public double getImageableCanvasHeight() {
    return getImageableCanvasSize().getHeight();
  }

  public Dimension getImageablePageSize() {
    // Each side is truncated on its own, so 467.9 by 648.2 becomes 467 by 648.
    return new Dimension((int) format.getImageableWidth(), (int) format.getImageableHeight());
  }

  public double getImageableWidth() { return format.getImageableWidth(); }

  public double getImageableHeight() { return format.getImageableHeight(); }

  public int getNumberOfPages() {
    // For example, 2 pages across and 3 down give 6 pages; a zero count on either axis gives 0.
    return numHorizontalPages*numVerticalPages;
  }

  public PageFormat getPageFormat(int i)
    throws IndexOutOfBoundsException { //disregards index i now.
    PageFormat pf = new PageFormat();
    pf.setOrientation(format.getOrientation());
    pf.setPaper(format.getPaper());
    return pf;
  }

}
