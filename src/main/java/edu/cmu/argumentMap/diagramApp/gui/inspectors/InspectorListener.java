/*
 * Callbacks the Inspector sends to each registered listener when a panel changes a setting: bold,
 * italic, font size, magnet configuration, zoom, and horizontal and vertical page counts.
 */
package edu.cmu.argumentMap.diagramApp.gui.inspectors;

import edu.cmu.argumentMap.diagramApp.gui.types.Magnetized;

import java.util.List;

public interface InspectorListener {
	public void setBold(boolean bold);
	public void setItalic(boolean italic);
	public void setFontSize(int size);
	public void setMagnets(Magnetized.MagnetConfiguration config, List<Magnetized> magnets);
	
	public void setZoom(double zoom);
	public void setNumHorizontalPages(int numPages);
	public void setNumVerticalPages(int numPages);
	public void setNumPages(int numHorizontalPages, int numVerticalPages);
}
