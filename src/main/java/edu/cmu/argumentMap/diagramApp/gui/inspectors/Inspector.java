/*
 * Provides a floating, undecorated palette window stacking four collapsible sections: Font,
 * Canvas, View and Magnets. It acts as a hub. Canvas and cursor events arriving through its
 * listener methods are passed to the matching panel. The panels call the protected set methods,
 * which broadcast each change to every registered InspectorListener in the order they were added.
 * The private constructor means instances come only from createPalettes. With no title bar, the
 * window is moved by dragging its background and hidden through each header's close circle.
 */
package edu.cmu.argumentMap.diagramApp.gui.inspectors;

import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.canvas.CanvasSelectionListener;
import edu.cmu.argumentMap.diagramApp.gui.canvas.CanvasSizeListener;
import edu.cmu.argumentMap.diagramApp.gui.canvas.CanvasZoomListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CursorListener;
import edu.cmu.argumentMap.diagramApp.gui.types.CursorStyle;
import edu.cmu.argumentMap.diagramApp.gui.types.Magnetized;
import edu.cmu.argumentMap.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Inspector extends JFrame 
		implements CanvasSelectionListener, CanvasSizeListener, CanvasZoomListener, CursorListener
{
	/**
	 * Fixed pixel width given to every section header.
	 */
	private int PALETTE_WIDTH = 170;
	
	/**
	 * Requested visibility, kept separately from the frame's own visible state.
	 */
	private boolean isShown = false;
	private FontPanel fontPanel;
	private CanvasSizePanel sizePanel;
	private ViewPanel viewPanel;
	private MagnetPanel magnetPanel;
	
	/**
	 * Listeners are never removed, and one added twice receives each call twice.
	 */
	private List<InspectorListener> inspectorListener = new ArrayList<InspectorListener>();
	
	// STATIC CONSTRUCTOR
	public static Inspector createPalettes() {
		return new Inspector();
	}
				
	public void diagramSelectionChanged(Canvas canvas) {
		// The font panel clears its toggles, while the magnet panel is given the canvas itself.
		fontPanel.diagramSelectionChanged();
		magnetPanel.diagramSelectionChanged(canvas);
	}
	
	public void canvasSizeChanged(int numHorizontalPages, int numVerticalPages, PageFormat pageFormat) {
		sizePanel.canvasSizeChanged(numHorizontalPages, numVerticalPages, pageFormat);
	}
	public void canvasZoomChanged(double magnification) {
		viewPanel.canvasZoomChanged(magnification);
	}
	
	public void cursorMoved(CursorStyle cursor){
		fontPanel.cursorMoved(cursor);
	}
	
	/********** Accessors **************/
	public void setShown(boolean isShown) {
		this.isShown = isShown;
		// Packing here sizes the frame for any sections toggled while it was hidden, since
		// SpinWidget packs only when the window is showing.
		this.pack();
		setVisible(isShown);
	}
	public boolean getShown() { return isShown; }
	/**
	 * Callers registering this get the font panel directly, the same target reached through
	 * cursorMoved.
	 */
	public CursorListener getCursorListener() { return fontPanel; }
	
	public void addInspectorListener(InspectorListener l) {
		inspectorListener.add(l);
	}
	
	/********** Handle setting changes **************/
	protected void setFontBold(boolean isBold) {
		// With no listeners registered, this and the other set methods do nothing.
		for (InspectorListener i : inspectorListener) { i.setBold(isBold); }
	}
	protected void setFontItalic(boolean isItalic) {
		for (InspectorListener i : inspectorListener) { i.setItalic(isItalic); }
	}
	protected void setFontSize(int size) {
		for (InspectorListener i : inspectorListener) {	i.setFontSize(size); }
	}
	protected void setMagnets(Magnetized.MagnetConfiguration config, List<Magnetized> magnets) {
		for (InspectorListener i : inspectorListener) {	i.setMagnets(config, magnets); }
	}
	
	protected void setZoom(double zoom) {
		for (InspectorListener i : inspectorListener) {	i.setZoom(zoom); }
	}
	protected void setNumHorizontalPages(int numPages) {
		for (InspectorListener i : inspectorListener) {	i.setNumHorizontalPages(numPages); }
	}
	protected void setNumVerticalPages(int numPages) {
		for (InspectorListener i : inspectorListener) {	i.setNumVerticalPages(numPages); }
	}
	protected void setNumPages(int numH, int numV) {
		for (InspectorListener i : inspectorListener) {	i.setNumPages(numH, numV); }
	}
	
	/********** Construct the Palette windows **************/
	private Inspector() {
		// Without decorations there is no title bar or close box, hence the MoveHandler and the
		// header CloseButton.
		this.setUndecorated(true);
		MoveHandler ih = new MoveHandler();
		this.addMouseListener(ih);
		this.addMouseMotionListener(ih);
	
		// create main panel
		List<String> titles = new ArrayList<String>();
		// Titles and panels are paired by index in doMyLayout, so both lists must stay the same
		// length and order.
		titles.add("Font");
		titles.add("Canvas");
		titles.add("View");
		titles.add("Magnets");
		List<Component> comps = new ArrayList<Component>();
		
		// Each panel receives this Inspector so it can call the protected set methods.
		fontPanel = new FontPanel(this);
		sizePanel = new CanvasSizePanel(this);
		viewPanel = new ViewPanel(this);
		magnetPanel = new MagnetPanel(this);
		
		comps.add(fontPanel);
		comps.add(sizePanel);
		comps.add(viewPanel);
		comps.add(magnetPanel);
		
		BackgroundPanel mainPanel = new BackgroundPanel();
		mainPanel.doMyLayout(titles, comps);
		this.getContentPane().add(mainPanel);
			
		// FINISHING OFF
		pack();
	}
	
	/********** INNER CLASSES **************/	
	/************************* Background Panels ****************************/
	public class BackgroundPanel extends JPanel {
		private int headerHeight = 14;
		
		/**
		 * Adds a header followed by its panel for each title, top to bottom. A components list
		 * shorter than the titles throws IndexOutOfBoundsException.
		 */
		public void doMyLayout(List<String> headerTitles, List<Component> components) {
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			for (int i=0; i < headerTitles.size(); i++) {
				String title = headerTitles.get(i);
				Component comp = components.get(i);
				// The header's spin widget shows or hides comp, collapsing that section.
				add( new Header(title, PALETTE_WIDTH, headerHeight, comp) );
				add( comp );
			}
		}
	}
	public class Header extends JPanel {
		SpinWidget spinWidget;
	
		public Header(String title, int width, int height, Component comp) {
			// Fixing all three sizes keeps each header at PALETTE_WIDTH by headerHeight under the
			// vertical BoxLayout.
			setMinimumSize(new Dimension(width, height));
			setPreferredSize(new Dimension(width, height));
			setMaximumSize(new Dimension(width, height));
			
			CloseButton cb = new CloseButton(height);
			cb.setAlignmentY(Component.CENTER_ALIGNMENT);
			spinWidget = new SpinWidget(height, comp);
			spinWidget.setAlignmentY(Component.CENTER_ALIGNMENT);
			JLabel titleL = new JLabel(title);
			titleL.setAlignmentY(Component.CENTER_ALIGNMENT);
			titleL.setFont(new Font("Helvetica", Font.PLAIN, 11));
			// Freezing the label at its preferred size stops BoxLayout from stretching it, so the
			// glue takes the spare width.
			titleL.setMinimumSize(titleL.getPreferredSize());
			titleL.setPreferredSize(titleL.getPreferredSize());
			titleL.setMaximumSize(titleL.getPreferredSize());
			
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
			add(Box.createRigidArea(new Dimension(2,10)));
			add(cb);
			add(spinWidget);
			add(Box.createRigidArea(new Dimension(2,10)));
			add(titleL);
			add(Box.createHorizontalGlue());
		}
		
		public void resetBottomVisibility() {
			spinWidget.resetBottomVisibility();
		}
		
		public void paintComponent(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;
			// Vertical gradient from white at the top to light gray at the bottom edge.
			GradientPaint gp = new GradientPaint(0f,0f, Color.WHITE, 0f, getHeight(), Color.LIGHT_GRAY);
			g2.setPaint(gp);
			g2.fillRect(0,1,getWidth(),getHeight());
		}
	}
	public class CloseButton extends JPanel {
		private Dimension mySize;
		
		public CloseButton(int size) {
			// A square of the header height (14 px here), with an 8 px circle drawn at offset 2. A
			// click hides the whole window, not one section.
			mySize = new Dimension(size,size);
			this.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) { Inspector.this.setShown(false); }
			});
		}
		
		public Dimension getMinimumSize() { return mySize; }
		public Dimension getPreferredSize() { return mySize; }
		public Dimension getMaximumSize() { return mySize; }
		
		public void paintComponent(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;
			Util.antialiasOn(g2);
			g2.setColor(Color.DARK_GRAY);
			g2.drawOval(2, 2, 8, 8);
		}
	}
	
	public class SpinWidget extends JPanel {
		/**
		 * open drives comp's visibility, and comp is the section panel this widget collapses.
		 */
		boolean open;
		Dimension mySize;
		Polygon openTriangle;
		Polygon closedTriangle;
		Component comp;
		
		public SpinWidget(int headerHeight, Component comp) {
			this.comp = comp;
			mySize = new Dimension(headerHeight, headerHeight);
			// In the 8 by 8 box at (2,2), the open triangle is (2,2),(6,10),(10,2), pointing down.
			// The closed triangle is (2,2),(2,10),(10,6), pointing right.
			openTriangle = makeOpenTriangle(2,2,8,8);
			closedTriangle = makeClosedTriangle(2,2,8,8);
			// Sections start expanded; at this point the widget is not showing, so no pack
			// happens.
			setOpen(true);
			
			addMouseListener( new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					handleClick();
				}
			});
		}
		public void handleClick() {
			setOpen(!isOpen());
		}
		
		// Accessors 
		public boolean isOpen() { return open; }
		
		// Modifiers
		public void setOpen(boolean o) {
			open = o;
			resetBottomVisibility();
		}
		
		// Size methods
		public Dimension getMinimumSize() { return mySize; }
		public Dimension getPreferredSize() { return mySize; }
		public Dimension getMaximumSize() { return mySize; }
		
		// Just resets visibility of bottom panel
		// Should be called if bottom panel changes
		public void resetBottomVisibility() {
			// With no component there is nothing to show or hide.
			if (comp == null) {
				return;
			}
			comp.setVisible(isOpen());
			revalidate();
			
			// The frame is resized to fit the expanded or collapsed section only while it is on
			// screen.
			if (isShowing()) {
				Inspector.this.pack();
				repaint();
			}
		}
		
		public void paintComponent(Graphics g) {
			Util.antialiasOn((Graphics2D) g);
			
			g.setColor(Color.DARK_GRAY);
			if (isOpen())
				g.fillPolygon(openTriangle);
			else
				g.fillPolygon(closedTriangle);
		}
		
		private Polygon makeClosedTriangle(int x, int y, int triWidth, int triHeight) {
			Polygon poly = new Polygon();
			poly.addPoint(x,y);
			poly.addPoint(x, y + triWidth);
			// X offsets use triHeight and y offsets use triWidth; with 8 and 8 this gives
			// (2,2),(2,10),(10,6).
			poly.addPoint(x + triHeight, (int)(y + triWidth / 2.));
			return poly;
		}
		private Polygon makeOpenTriangle(int x, int y, int triWidth, int triHeight) {
			Polygon poly = new Polygon();
			poly.addPoint(x,y);
			poly.addPoint((int) (x + triWidth / 2.), y + triHeight);
			poly.addPoint(x + triWidth, y);
			return poly;
		}
	}
	/*************** Moving windows by dragging background ***********/
	private class MoveHandler implements MouseMotionListener, MouseListener {
		/**
		 * Press position in window coordinates, kept until release.
		 */
		private Point2D dragOffset;
		
		public void mousePressed(MouseEvent event) {
			dragOffset = new Point2D.Double(event.getX(), event.getY());
		}
		public void mouseReleased(MouseEvent event) {
			dragOffset = null;
		}
		public void mouseDragged(MouseEvent event) {
			// For example, pressing at (50,10) and dragging to (60,15) gives dx -10 and dy -5,
			// moving the window by (+10,+5). Later events are relative to the moved window, so the
			// stored offset stays valid.
			double dx = dragOffset.getX() - event.getX();
			double dy = dragOffset.getY() - event.getY();
			Point2D l = Inspector.this.getLocation();
			Inspector.this.setLocation((int)(l.getX() - dx), (int)(l.getY() - dy));
		}	
		// do nothing
		public void mouseMoved(MouseEvent event) {}
		public void mouseClicked(MouseEvent event) {}
		public void mouseEntered(MouseEvent event) {}
		public void mouseExited(MouseEvent event) {}
	}
}
