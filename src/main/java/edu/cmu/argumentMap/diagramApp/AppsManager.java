/*
 * Holds one shared inspector palette for all open App windows and routes its edits to whichever
 * app is current. addApp and removeApp register and unregister the manager, the inspector and a
 * shared focus listener with each app. When the inspector gains focus from an app's frame, the
 * focus listener takes that frame's menu bar, makes its app current and refreshes the inspector
 * from that app's canvas. inspectorShouldBeVisible records the user's toggle. Focus moving into or
 * out of the application only shows or hides the palette within that preference.
 */
package edu.cmu.argumentMap.diagramApp;

import edu.cmu.argumentMap.diagramApp.gui.canvastools.CanvasToolPanelListener;
import edu.cmu.argumentMap.diagramApp.gui.inspectors.Inspector;
import edu.cmu.argumentMap.diagramApp.gui.inspectors.InspectorListener;
import edu.cmu.argumentMap.diagramApp.gui.types.Magnetized;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

public class AppsManager implements CanvasToolPanelListener {

	
	/**
	 * Apps in the order they were added; closeAll walks this list.
	 */
	private ArrayList<App> apps;
	private Inspector inspector;
	private WindowFocusListener focusListener;
	/**
	 * The user's choice from the inspector button, kept separate from actual visibility so the
	 * palette can hide and reappear as the application loses and gains focus.
	 */
	private boolean inspectorShouldBeVisible;
	/**
	 * Every inspector callback below acts on this app; it is set by addApp and by focus moving
	 * from an app's frame to the inspector.
	 */
	private App currentApp;

	
	
	public AppsManager(){

		apps = new ArrayList<App>();
		inspector = Inspector.createPalettes();
		inspector.setLocation(600, 30);
		inspector.setAlwaysOnTop(true);
		inspectorShouldBeVisible = false;
		
		inspector.addInspectorListener(
			new InspectorListener() {
				public void setBold(boolean isBold) {
					currentApp.setFontBold( isBold );
				}
				public void setItalic(boolean isItalic) {
					currentApp.setFontItalic( isItalic );
				}
				public void setFontSize(int size) {
					currentApp.setFontSize( size );
				}
				public void setMagnets(Magnetized.MagnetConfiguration config, List<Magnetized> magnets) {
					currentApp.setMagnetConfiguration( config, magnets );
				}			
				public void setZoom(double zoom) {
					currentApp.setZoom(zoom);			
				}
				public void setNumHorizontalPages(int numPages) {
					currentApp.setHorizontalPages(numPages);
				}
				public void setNumVerticalPages(int numPages) {
					currentApp.setVerticalPages(numPages);
				}
				public void setNumPages(int numH, int numV) {
					currentApp.setNumPages(numH,numV);
				}

				
			}
		);
		
		focusListener = new WindowFocusListener(){
			public void windowGainedFocus(WindowEvent windowEvent) {
				// if we gained focus from outside the app
				if (windowEvent.getOppositeWindow() == null) {
					enableInspectorShowing(true);
				}
				if ( windowEvent.getWindow() == inspector &&
						windowEvent.getOppositeWindow() instanceof JFrame ) {
					// Gives the floating inspector the menu bar of the frame it took focus from,
					// so that frame's menus stay reachable while the palette is focused.
					JMenuBar menuBar = ((JFrame) windowEvent.getOppositeWindow()).getJMenuBar();
					inspector.setJMenuBar( menuBar );
					inspector.pack();
					if ( getAppFor( (JFrame) windowEvent.getOppositeWindow() ) != null ) {
						currentApp = getAppFor( (JFrame) windowEvent.getOppositeWindow() );
						refreshInspector( currentApp );
					}
				}									
			}							
			public void windowLostFocus(WindowEvent windowEvent) {
				// if we lost focus because the app lost focus
				if (windowEvent.getOppositeWindow() == null) {
					enableInspectorShowing(false);
				}
			}
		};
		inspector.addWindowFocusListener(focusListener);
		
	}
	
	
	public void inspectorButtonPressed() {

		toggleInspectorShouldShow();
		
	}

	
	
	public void addApp( App app ) { 
	
		// A duplicate add registers nothing twice; it can still become current if no app is
		// current yet.
		if (!apps.contains(app)) {
			apps.add(app);
			app.addCanvasToolPanelListener(this);
			app.addCanvasSelectionListener(inspector);
			app.addCanvasSizeListener( inspector );
			app.addCanvasZoomListener( inspector );
			app.addCurosrListener( inspector );
			app.addWindowFocusListener(focusListener);
			enableInspectorShowing(true);	
		}
		if (currentApp == null)
			currentApp = app;
	}
	
	public void removeApp( App app ) {
		
		apps.remove(app);
		app.removeCanvasToolPanelListener(this);
		app.removeCanvasSelectionListener(inspector);
		app.removeCanvasSizeListener( inspector );
		app.removeCanvasZoomListener( inspector );
		app.removeWindowFocusListener(focusListener);
		if (apps.size()==0)
			enableInspectorShowing( false );
		
	}
	
	/**
	 * close all apps
	 */
	public void closeAll(){
		// Walks from the last index down, so if closing an app removes it from the list, the
		// indexes still to visit do not shift.
		for (int i = apps.size()-1; i >= 0; i--)
			apps.get(i).closeApplication();
	}
	
	private void refreshInspector(App app) {
		if (app==null)
			return;
		this.inspector.diagramSelectionChanged( app.getCanvas() );   
		this.inspector.canvasSizeChanged( 
				app.getCanvas().getNumHorizontalPages(),
				app.getCanvas().getNumVerticalPages(),
				app.getCanvas().getPageFormat()
		);
		this.inspector.canvasZoomChanged( app.getCanvas().getZoom());		
	}
	
	private void toggleInspectorShouldShow() {
		inspectorShouldBeVisible = ! inspectorShouldBeVisible;
		inspector.setVisible( inspectorShouldBeVisible );
	}

	/**
	 * do whatever is necessary given a change in app focus, due to focus gained if the window isShown
	 * or focus lost if the window !isShown.
	 * @param isShown
	 */
	private void enableInspectorShowing(boolean isShown) {
		// Example: the user toggled the inspector on, then switched to another program, which hid
		// it; returning focus calls this with true and shows it again. If the user had toggled it
		// off, returning shows nothing.
		if (isShown && inspectorShouldBeVisible && !inspector.isVisible())
			inspector.setVisible(true);
		else if (!isShown)
			inspector.setVisible( false );
	}
	
	private App getAppFor(JFrame frame){
		for (App app:apps)
			if (app.thatsMe( frame ))
				return app;
		return null;
	}
	
}
