/*
 * Adapts the canvas to SourceProvider by rescanning every diagram node on each call and keeping
 * those that are Source instances. Results always reflect the canvas at call time, with nothing
 * cached.
 */
package edu.cmu.argumentMap.diagramApp.gui.canvas;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.palette.Source;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.palette.SourceProvider;
import edu.cmu.argumentMap.diagramApp.gui.types.DiagramNode;

import java.util.ArrayList;
import java.util.List;

public class CanvasToSourceProvider implements SourceProvider {
  private Canvas canvas;

  public CanvasToSourceProvider(Canvas canvas) {
    this.canvas = canvas;
  }

  public List<Source> getSources() {
    List<Source> srcs = new ArrayList<Source>();
    for (DiagramNode dn : canvas.getAllDiagramNodes()) {
      if (dn instanceof Source) {
        srcs.add((Source) dn);
      }
    }
    return srcs;
  }

  public List<Source> getSourcesWithName(String name) {
    List<Source> srcs = new ArrayList<Source>();
    for (Source s : getSources()) {
      // Calling equals on name means a null name throws NullPointerException. The match is exact
      // and case-sensitive, so "Smith" does not match "smith".
      if (name.equals(s.getSourceName())) {
        srcs.add(s);
      }
    }
    return srcs;
  }
}
