/*
 * A draggable canvas node that opens a window onto a timeline layer: a dark bar across the top
 * and, below it, a camera that views the layer. When built with a layer, transform changes on
 * either this node or the layer realign the camera's view offset. This keeps the lens showing the
 * same part of the layer as either one moves. Selection and dragging go to a DragManager, while
 * event, cursor and menu listeners go to a CanvasNodeComponent. dissolve detaches the listener
 * that the layer holds.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasCursorDelegate;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasMenuDelegate;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeComponent;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CursorListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.managers.DragManager;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.managers.SimpleDragBehavior;
import edu.cmu.argumentMap.diagramApp.gui.types.CanvasNode;
import edu.cmu.argumentMap.diagramApp.gui.types.Mobility;
import edu.cmu.argumentMap.diagramApp.gui.types.PCanvasNode;
import edu.cmu.argumentMap.diagramApp.gui.types.SelectionListener;
import edu.umd.cs.piccolo.PCamera;
import edu.umd.cs.piccolo.PLayer;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.nodes.PPath;

import java.awt.Color;
import java.awt.Paint;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * TimelineViews clip the timelines they point to.
 */
public class TimelineView extends PCanvasNode {

	/**
	 * Read by both layoutChildren and alignCameraOnTimeline, so the camera's top edge and its
	 * vertical view offset shift by the same amount.
	 */
	public static double LENS_DRAGBAR_HEIGHT = 20;
	public static Paint DEFAULT_DRAGBAR_PAINT = Color.DARK_GRAY;
	public static Paint DEFAULT_LENS_PAINT = Color.LIGHT_GRAY;
	
	private PPath dragBar;
	private PCamera camera;
	private DragManager drag;
	private PLayer timeline;
	private PropertyChangeListener timelineListener;
	
	
	public TimelineView() {
		this.dragBar = PPath.createRectangle(0f, 0f, 100,
				100);
		dragBar.setPaint(DEFAULT_DRAGBAR_PAINT);
		// Not pickable, so picks over the bar fall through to this node and its drag handling
		// instead of landing on the bar.
		dragBar.setPickable(false);
		addChild(dragBar);
		camera = new TimelineCamera();
		camera.setPaint(DEFAULT_LENS_PAINT);
		addChild(camera);

		// initialize mobility
		drag = new DragManager(this);
		// Only the MOBILE behaviour is registered, and setMobility ignores its argument, so the
		// view can always be dragged.
		drag.addBehavior(Mobility.MOBILE, new SimpleDragBehavior(this));
	}

	public TimelineView(PLayer layer){
		this();
		this.addLayer(0, layer);
		// Kept so the view can read the layer's offset and later remove its listener from the
		// layer.
		timeline = layer;
		
		// Realigns when this view itself moves or scales. The listener added to the layer below
		// covers moves of the timeline.
		addPropertyChangeListener(PNode.PROPERTY_TRANSFORM, new PropertyChangeListener(){
			public void propertyChange(final PropertyChangeEvent evt) {
					alignCameraOnTimeline();
			}
		});
		
		timelineListener = new PropertyChangeListener(){
			public void propertyChange(final PropertyChangeEvent evt) {
					alignCameraOnTimeline();
			}
		};
		timeline.addPropertyChangeListener(PNode.PROPERTY_TRANSFORM, timelineListener);
	}
	
	private void alignCameraOnTimeline(){
		// The view offset cancels the layer's offset and adds the bar height. For example, a layer
		// offset of (30, 50) with a 20-high bar gives a view offset of (-30, -30).
		camera.setViewOffset(0 - timeline.getXOffset(), LENS_DRAGBAR_HEIGHT - timeline.getYOffset());		
	}
	
	private void alignLens(){
		camera.setViewTransform(this.getInverseTransform());		
	}
	
	// delegate interaction events to shared canvas node component
	private CanvasNodeComponent comp = new CanvasNodeComponent();
	public void setCanvasNodeListener(CanvasNodeListener cnl) {
		comp.setCanvasNodeListener(cnl);
	}
	public void setCanvasCursorListener(CanvasCursorDelegate cnl) {
		comp.setCanvasCursorListener(cnl);
	}
	public void setCanvasMenuDelegate(CanvasMenuDelegate md) {
		comp.setCanvasMenuDelegate(md);
	}
	public void addCursorListener(CursorListener cl) {
		comp.addCursorListener(cl);		
	}
	public void removeCursorListener(CursorListener cl) {
		comp.removeCursorListener(cl);		
	}
	
	//delegate CanvasNode interface methods to internal member
	public void addSelectionListener(SelectionListener sl) {
		drag.addSelectionListener(sl);
	}
	public void removeSelectionListener(SelectionListener sl) {
		drag.removeSelectionListener(sl);
	}
	public boolean isSelected() {
		return drag.isSelected();
	}
	public void setSelected(boolean isSelected, CanvasNode sourceNode) {
		// sourceNode is ignored. Only DragManager's selection state changes, and the repaint makes
		// the change visible.
		drag.setSelected(isSelected);
		repaint();
	}	
	
	public Mobility getMobility() {
		return drag.getMobility();
	}
	public void setMobility(Mobility mobile) {
		//can't change mobility -- timeline views are always mobile
	}
	public void dissolve() {
		//the shared layer stops realigning this view's camera
		if (timeline != null) timeline.removePropertyChangeListener(PNode.PROPERTY_TRANSFORM, timelineListener);
	}
	
	/**
	 * @return the camera
	 */
	public PCamera getCamera() {
		return camera;
	}
	
	/**
	 * @return the dragBar
	 */
	public PPath getDragBar() {
		return dragBar;
	}
	
	public void addLayer(int index, PLayer layer) {
		camera.addLayer(index, layer);
	}
	
	public void removeLayer(PLayer layer) {
		camera.removeLayer(layer);
	}
	
	protected void layoutChildren() {
		// The bar takes the top LENS_DRAGBAR_HEIGHT of the bounds and the camera fills the rest.
		// Bounds of (0, 0, 100, 120) give a 100 by 20 bar and a 100 by 100 camera at y 20.
		dragBar.setPathToRectangle((float) getX(), (float) getY(),
				(float) getWidth(), (float) LENS_DRAGBAR_HEIGHT);
		camera.setBounds(getX(), getY() + LENS_DRAGBAR_HEIGHT, getWidth(), getHeight() - LENS_DRAGBAR_HEIGHT);
	}	
}
