/*
 * A Piccolo canvas that shows diagram nodes on sheets of paper, prints them page by page, and
 * relays node events to its own listeners. The layers under the root are stacked back, main, lasso
 * and palette, and the camera carries a "Frozen" overlay and a sources palette that stay in screen
 * space. Nodes added through addCanvasNode or addTimeline are wired so that their selection, node,
 * cursor and menu events come back here and are passed on to each registered listener. Paper size
 * comes from the page counts and format held in pages. A page change, a format change or any
 * camera property change calls setPaperSize, which resizes the Swing component to the paper at the
 * current zoom.
 */
package edu.cmu.argumentMap.diagramApp.gui.canvas;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.ArrowNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.BoxNode3;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.PaperNode;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.RubberBand;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.Timeline;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.TimelineListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.VizPalette;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasCursorDelegate;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasMenuDelegate;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeEvent;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CursorListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.palette.Source;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.palette.SourcesPanel;
import edu.cmu.argumentMap.diagramApp.gui.logic.causal.Variable;
import edu.cmu.argumentMap.diagramApp.gui.types.CanvasNode;
import edu.cmu.argumentMap.diagramApp.gui.types.CursorStyle;
import edu.cmu.argumentMap.diagramApp.gui.types.DiagramNode;
import edu.cmu.argumentMap.diagramApp.gui.types.FullNode;
import edu.cmu.argumentMap.diagramApp.gui.types.Mobility;
import edu.cmu.argumentMap.diagramApp.gui.types.PCanvasNode;
import edu.cmu.argumentMap.diagramApp.gui.types.SelectionListener;
import edu.cmu.argumentMap.util.ResetGraphics;
import edu.cmu.argumentMap.util.UniqueId;
import edu.cmu.argumentMap.util.Util;
import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.PLayer;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.nodes.PPath;
import edu.umd.cs.piccolo.nodes.PText;
import edu.umd.cs.piccolo.util.PBounds;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPopupMenu;

/**
 * Implements the node-facing listener and delegate interfaces so that addListeners can register
 * this one object with every node it hosts.
 */
public final class Canvas extends PCanvas implements SelectionListener,
        CanvasNodeListener, CanvasCursorDelegate, CanvasMenuDelegate,
        CursorListener, TimelineListener {

    public static final String EDGE_ADDED = "edge added";
    public static final String REASON_ADDED = "reason added";
    private VizPalette evidencePalette;
    private SourcesPanel evidencePalettePanel;
    private PaperNode paperNode;
    /**
     * Holds the horizontal and vertical page counts and the page format, from which every paper
     * and print size here is read.
     */
    private CanvasPageable pages;
    private List<CanvasSelectionListener> argumentSelectionListeners;
    private List<CanvasSizeListener> canvasSizeListeners;
    private List<CanvasZoomListener> canvasZoomListeners;
    private List<CanvasNodeListener> canvasNodeListeners;
    private List<CursorListener> cursorListeners;
    /**
     * Holds the diagram content. Selection, lookup, mobility and printing only look at this
     * layer's direct children.
     */
    private PLayer mainLayer;
    /**
     * Added to the root first, so anything in it is painted beneath the diagram.
     */
    private PLayer backLayer;
    private PBasicInputEventHandler normalInputListener;
    private RubberBand lasso;
    /**
     * Shown only while the canvas is frozen and the mouse is over it. See normalInputListener.
     */
    private FrozenScreen2 frozenScreen;
    private boolean isFrozen;

    public Canvas(PageFormat pf) {
        pages = new CanvasPageable();
        argumentSelectionListeners = new ArrayList<CanvasSelectionListener>();
        canvasSizeListeners = new ArrayList<CanvasSizeListener>();
        canvasZoomListeners = new ArrayList<CanvasZoomListener>();
        canvasNodeListeners = new ArrayList<CanvasNodeListener>();
        cursorListeners = new ArrayList<CursorListener>();
        lasso = new RubberBand();
        frozenScreen = new FrozenScreen2();
        isFrozen = false;

        setBackground(new Color(172, 178, 187));
        // Passing null removes Piccolo's default pan and zoom handlers, so mouse drags never move
        // or scale the camera. Zoom changes only through setZoom.
        setPanEventHandler(null);
        setZoomEventHandler(null);

        PLayer paletteLayer = new PLayer();
        PLayer lassoLayer = new PLayer();
        mainLayer = new PLayer();
        backLayer = new PLayer();

        // Root children are painted in the order they are added. The paper ends up beneath the
        // nodes, the lasso above them and the palette layer on top.
        getLayer().addChild(backLayer);
        getLayer().addChild(mainLayer);
        getLayer().addChild(lassoLayer);
        getLayer().addChild(paletteLayer);

        // The format must be set before the paper node is built, because PaperNode reads it
        // through getPageFormat(-1).
        pages.setPageFormat(pf);

        paperNode = new PaperNode(pages.getPageFormat(-1), 1, 1);
        backLayer.addChild(paperNode);
        BoxNode3.getBoxNode(new Variable());

        // Each setter calls setPaperSize and canvasSizeChanged. No size listeners exist yet at
        // this point, so the only effect is sizing the component to a single sheet.
        setVerticalPages(1);
        setHorizontalPages(1);

        evidencePalette = new VizPalette("Sources");
        evidencePalettePanel = new SourcesPanel(new CanvasToSourceProvider(this));
        evidencePalette.addContent(evidencePalettePanel);
        // Starting position only. Once the palette is shown, moveEvidencePaletteToCorner
        // repositions it.
        evidencePalette.setOffset(500.0, 10.0);

        // Nodes added to the camera are not affected by its view transform, so the overlay and
        // palette keep their size and place when the diagram is zoomed.
        getCamera().addChild(frozenScreen);
        getCamera().addChild(evidencePalette);

        // Both calls start hidden and non-pickable, so neither layer catches mouse events until it
        // is turned on.
        setFrozen(false);
        setEvidencePaletteVisable(false);

        lasso.setVisible(false);

        lassoLayer.addChild(lasso);

        // Make canvas match paper
        getCamera().addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent ce) {
                setPaperSize();
            }
        });

        // Shows the frozen overlay while the pointer is inside the canvas and hides it on exit.
        // Both handlers do nothing when the canvas is not frozen.
        normalInputListener = new PBasicInputEventHandler() {
            public void mouseEntered(PInputEvent event) {
                if (getFrozen()) {
                    showFrozenScreen(true);
                }
            }

            public void mouseExited(PInputEvent event) {
                if (getFrozen()) {
                    showFrozenScreen(false);
                }
            }
        };

        addInputEventListener(normalInputListener);
        // One listener serves two sources. It re-anchors the palette when the camera is resized
        // and when the palette's own bounds change, such as its width growing.
        PropertyChangeListener movePalette = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent pce) {
                moveEvidencePaletteToCorner();
            }
        };

        getCamera().addPropertyChangeListener(PNode.PROPERTY_BOUNDS, movePalette);
        evidencePalette.addPropertyChangeListener(PNode.PROPERTY_BOUNDS, movePalette);

        // Writes the starting page format to standard output in inches.
        printFormat(pages.getPageFormat(-1));

    }

    /**
     * Page format values are in points, and dividing by 72 gives inches. For example, a 612 x 792
     * page prints as "8.5 x 11.0".
     */
    public static void printFormat(PageFormat pf) {
        System.out.println("page format: " + pf.getWidth() / 72.0 + " x " +
                pf.getHeight() / 72.0 + "  : " +
                pf.getImageableX() / 72.0 + " " +
                pf.getImageableY() / 72.0 + " " +
                pf.getImageableWidth() / 72.0 + " " +
                pf.getImageableHeight() / 72.0);
    }

    public RubberBand getLasso() {
        return lasso;
    }

    public void setColor(Color c) {
        paperNode.setColor(c);
    }

    /**
     * Visibility and pickability are switched together, so a hidden overlay cannot swallow clicks
     * meant for the nodes.
     */
    private void showFrozenScreen(boolean showScreen) {
        frozenScreen.setVisible(showScreen);
        frozenScreen.setPickable(showScreen);
    }

    /**
     * Setting true does not show the overlay right away. It appears at the next mouseEntered.
     * Setting false hides it at once.
     */
    public void setFrozen(boolean isFrozen) {
        this.isFrozen = isFrozen;
        if (!isFrozen) {
            showFrozenScreen(false);
        }
    }

    public boolean getFrozen() {
        return isFrozen;
    }

    /**
     * Listeners are told after the scale is set. The camera property listener also runs, which
     * resizes the component to the zoomed paper.
     */
    public void setZoom(double magnification) {
        getCamera().setViewScale(magnification);
        zoomChanged();
    }

    public double getZoom() {
        return getCamera().getViewScale();
    }

    public void addCanvasZoomListener(CanvasZoomListener czl) {
        canvasZoomListeners.add(czl);
    }

    public void removeCanvasZoomListener(CanvasZoomListener czl) {
        canvasZoomListeners.remove(czl);
    }

    /**
     * Each listener gets the scale read back from the camera, not the value passed to setZoom.
     */
    private void zoomChanged() {
        for (CanvasZoomListener czl : canvasZoomListeners) {
            czl.canvasZoomChanged(getCamera().getViewScale());
        }
    }

    public void addDiagramSelectionListener(CanvasSelectionListener asl) {
        argumentSelectionListeners.add(asl);
    }

    public void removeDiagramSelectionListener(CanvasSelectionListener asl) {
        argumentSelectionListeners.remove(asl);
    }

    public void addCursorListener(CursorListener cl) {
        cursorListeners.add(cl);
    }

    public void removeCursorListener(CursorListener cl) {
        cursorListeners.remove(cl);
    }

    /**
     * When showing, the panel is refreshed with all-null arguments before it becomes visible, and
     * it is anchored after, once its size is known. Hiding also turns off picking for the palette
     * and its children.
     */
    public void setEvidencePaletteVisable(boolean isVisible) {
        if (isVisible) {
            evidencePalettePanel.sourceChanged(null, null, null);
        }
        evidencePalette.setPickable(isVisible);
        evidencePalette.setVisible(isVisible);
        evidencePalette.setChildrenPickable(isVisible);
        if (isVisible) {
            moveEvidencePaletteToCorner();
        }

    }

    public void setSourceVisible(String source, boolean isVisible) {
        evidencePalettePanel.setSourceVisible(source, isVisible);
        repaint();
    }

    /**
     * Does nothing while the palette is hidden. Otherwise it aligns the palette's right edge with
     * the camera's right edge at the top. For example, camera x 0 and width 800 with palette width
     * 200 gives an offset of (600, 0).
     */
    private void moveEvidencePaletteToCorner() {
        if (evidencePalette.getVisible()) {
            PBounds pb = getCamera().getBounds();
            double x = pb.getX() + pb.getWidth();
            double y = pb.getY();
            x -= evidencePalette.getWidth();
            evidencePalette.setOffset(new Point2D.Double(x, y));
        }
    }

    public void addCanvasSizeListener(CanvasSizeListener csListener) {
        canvasSizeListeners.add(csListener);
    }

    public void removeCanvasSizeListener(CanvasSizeListener csListener) {
        canvasSizeListeners.remove(csListener);
    }

    public PaperNode getPaperNode() {
        return paperNode;
    }

    /**
     * Timelines created elsewhere get the same listener wiring as nodes added here.
     */
    public void timelineNodeAdded(Timeline node) {
        addListeners(node);
    }

    public void imSelected(CanvasNode node) {
        selectionChanged();
    }

    /**
     * Deselects every other top-level CanvasNode and passes the chosen node as the cause. The
     * chosen node's own state is left unchanged. Child nodes of top-level nodes are not visited.
     */
    public void selectMeOnly(CanvasNode node) {
        Iterator i = mainLayer.getChildrenIterator();
        while (i.hasNext()) {
            PNode p = (PNode) i.next();
            if (p instanceof CanvasNode && p != node) {
                ((CanvasNode) p).setSelected(false, node);
                p.repaint();
            }
        }
        selectionChanged();
    }

    private void selectionChanged() {
        for (CanvasSelectionListener asl : argumentSelectionListeners) {
            asl.diagramSelectionChanged(this);
        }
    }

    /**
     * The canvas is the node listener of every wired node, so this relays each node change to
     * every registered listener in order.
     */
    public void canvasNodeChanged(CanvasNodeEvent cne) {
        for (CanvasNodeListener cnl : canvasNodeListeners) {
            cnl.canvasNodeChanged(cne);
        }
    }

    public void addCanvasNodeListener(CanvasNodeListener cnl) {
        canvasNodeListeners.add(cnl);
    }

    public void removeCanvasNodeListener(CanvasNodeListener cnl) {
        canvasNodeListeners.remove(cnl);
    }

    /**
     * The coordinates are taken relative to this canvas component.
     */
    public void showMenu(JPopupMenu menu, int x, int y) {
        menu.show(this, x, y);
    }

    public void cursorMoved(CursorStyle cursor) {
        for (CursorListener cl : cursorListeners) {
            cl.cursorMoved(cursor);
        }
    }

    public void addSource(Source source) {
        evidencePalettePanel.sourceAdded(source);
    }

    /**
     * Listeners are attached before the node joins the layer, so events fired during or after
     * insertion reach the canvas.
     */
    public void addCanvasNode(PCanvasNode pcn) {
        addListeners(pcn);
        mainLayer.addChild(pcn);
        repaint();
    }

    public void addTimeline(Timeline tl) {
        addListeners(tl);
        mainLayer.addChild(tl);
        repaint();
    }

    /**
     * Unlike addCanvasNode, this wires no listeners, so the child's events never reach the canvas.
     */
    public void addChild(PNode p) {
        mainLayer.addChild(p);
        repaint();

    }

    /**
     * Registers this canvas in five roles on the node: selection listener, node listener, cursor
     * delegate, menu delegate and cursor listener.
     */
    private void addListeners(CanvasNode pcn) {
        pcn.addSelectionListener(this);
        pcn.setCanvasNodeListener(this);
        pcn.setCanvasCursorListener(this);
        pcn.setCanvasMenuDelegate(this);
        pcn.addCursorListener(this);
    }

    public List<DiagramNode> getAllDiagramNodes() {
        return getDiagramNodes(true);
    }

    public List<DiagramNode> getTopDiagramNodes() {
        return getDiagramNodes(false);
    }

    /**
     * Top-level nodes come in layer order. With getAll, each node is followed by the list returned
     * by getChildrenDiagramNodes, and a null list is skipped. The result is a new list, so
     * changing it does not touch the layer.
     */
    private List<DiagramNode> getDiagramNodes(boolean getAll) {
        List<DiagramNode> dns = new ArrayList<DiagramNode>();

        Iterator i = mainLayer.getChildrenIterator();
        while (i.hasNext()) {
            PNode p = (PNode) i.next();
            if (p instanceof DiagramNode) {
                DiagramNode d = (DiagramNode) p;
                dns.add(d);
                if (getAll) {
                    List<DiagramNode> childs = d.getChildrenDiagramNodes();
                    if (childs != null) {
                        for (DiagramNode dn : childs) {
                            dns.add(dn);
                        }
                    }
                }
            }
        }
        return dns;
    }

    /**
     * Linear scan over all nodes, including children. Returns null when no id matches. A node
     * without an id, such as a warrant's tangent node, never matches.
     */
    public DiagramNode getNode(UniqueId id) {
        for (DiagramNode dn : getAllDiagramNodes()) {
            if (dn.getId() != null && dn.getId().equals(id)) {
                return dn;
            }
        }
        return null;
    }

    /**
     * Searches children too, but keeps only FullNode instances that report themselves selected. An
     * empty list means nothing is selected.
     */
    public List<FullNode> getSelectedDiagramNodes() {
        List<FullNode> selected = new ArrayList<FullNode>();
        for (DiagramNode dn : getAllDiagramNodes()) {
            if (dn instanceof FullNode && ((FullNode) dn).isSelected()) {
                selected.add((FullNode) dn);
            }
        }
        return selected;
    }

    public int getNumVerticalPages() {
        return pages.getV();
    }

    public int getNumHorizontalPages() {
        return pages.getH();
    }

    /**
     * Size of the printable area of all pages together. getSinglePaperSize gives the same for one
     * page.
     */
    public Dimension getPaperSize() {
        return pages.getImageableCanvasSize();
    }

    public Dimension getSinglePaperSize() {
        return pages.getImageablePageSize();
    }

    /**
     * Change length of paper by adding or removing pages.
     *
     * @param numPages the number of vertical pages
     */
    public void setVerticalPages(int numPages) {
        pages.setVerticalPages(numPages);
        setPaperSize();
        canvasSizeChanged();
    }

    /**
     * Change width of paper by adding or removing pages.
     *
     * @param numPages the number of horizontal pages
     */
    public void setHorizontalPages(int numPages) {
        pages.setHorizontalPages(numPages);
        setPaperSize();
        canvasSizeChanged();
    }

    public PageFormat getPageFormat() {
        return pages.getPageFormat(-1);
    }

    public void setPageFormat(PageFormat pf) {
        pages.setPageFormat(pf);
        setPaperSize();
        canvasSizeChanged();
    }

    /**
     * Clears the back layer and puts a large number at the center of each page cell, counting row
     * by row: n = i + j * h. With 3 pages across and 2 down, the cell in column 1, row 1 is
     * labeled 1 + 1 * 3 = 4.
     */
    private void recalcPageNums() {
        backLayer.removeAllChildren();
        for (int i = 0; i < pages.getH(); ++i) {
            for (int j = 0; j < pages.getV(); ++j) {
                int n = i + ((j) * pages.getH());
                PText one = new PText(Integer.toString(n));
                one.setFont(new Font("Helvetica", Font.BOLD, 80));
                double x = (pages.getImageableWidth()) * (0.5 + i);
                double y = (pages.getImageableHeight()) * (0.5 + j);
                one.centerBoundsOnPoint(x, y);
                backLayer.addChild(one);
            }
        }
    }

    public void setPageBoundariesVisible(boolean visible) {
        paperNode.showPageBoundaries(visible);
    }

    /**
     * Clears selection on every top-level CanvasNode with a null cause, then notifies selection
     * listeners once.
     */
    public void deselectAll() {
        Iterator i = mainLayer.getChildrenIterator();
        while (i.hasNext()) {
            PNode p = (PNode) i.next();
            if (p instanceof CanvasNode) {
                ((CanvasNode) p).setSelected(false, null);
                p.repaint();
            }
        }
        selectionChanged();
    }

    /**
     * Paints one page of the Canvas into the given graphics, using the imageable area of the PageFormat.
     *
     * @param horizontalPage the horizontal page of the Canvas to print
     * @param verticalPage the vertical page of the Canvas to print
     */
    public void paintPage(Graphics g, int horizontalPage, int verticalPage, PageFormat pf) {
        // The main layer is painted directly in its own coordinates. Shifting by the page's offset
        // and then by the imageable origin places that page's slice in the printable area. For
        // example, an imageable width of 468 and horizontalPage 2 gives x = 936.
        Graphics2D g2 = (Graphics2D) g;
        ResetGraphics context = new ResetGraphics(g2);

        double origMag = getCamera().getViewScale();
        double x = pages.getImageableWidth() * (horizontalPage);
        double y = pages.getImageableHeight() * (verticalPage);
        getCamera().setViewScale(1.0);
        g2.translate(-x, -y);//page specific translation
        g2.translate(pf.getImageableX(), pf.getImageableY());
        mainLayer.fullPaint(new PPaintContext(g2));

        // Restores the graphics state saved at the start, undoing both translations so the
        // caller's Graphics is unchanged.
        context.reset(g2);

        // Page boundaries are left visible after every printed page, whatever their state before.
        // The original zoom is then put back.
        setPageBoundariesVisible(true);
        getCamera().setViewScale(origMag);
    }

    /**
     * Paints the whole main layer with no page offset, so the caller sets any transform or
     * clipping.
     */
    public void paintPdf(Graphics2D g2) {
        mainLayer.fullPaint(new PPaintContext(g2));
    }

    /**
     * Every top-level diagram node is set to whether it meets the area, so nodes outside it are
     * deselected. Arrows test only their own bounds. Other nodes use fullIntersects, which
     * includes their children.
     */
    public void setIntersectingNodesSelected(Rectangle2D area) {

        Iterator i = mainLayer.getChildrenIterator();

        while (i.hasNext()) {
            PNode p = (PNode) i.next();
            if (p instanceof DiagramNode) {
                if (p instanceof ArrowNode) {
                    ((CanvasNode) p).setSelected(p.intersects(area), null);
                } else {
                    ((CanvasNode) p).setSelected(p.fullIntersects(area), null);
                }
            }
        }

        selectionChanged();
    }

    /**
     * Sends the current page counts and format to each size listener.
     */
    private void canvasSizeChanged() {
        for (CanvasSizeListener csl : canvasSizeListeners) {
            csl.canvasSizeChanged(pages.getH(), pages.getV(), getPageFormat());
        }
    }

    /**
     * Changes only the top-level CanvasNodes: FROZEN when true, MOBILE when false.
     */
    public void setChildrenImmobile(boolean isImmobile) {
        Iterator i = mainLayer.getChildrenIterator();
        Mobility mobile;
        while (i.hasNext()) {
            Object o = i.next();
            if (o instanceof CanvasNode) {
                mobile = isImmobile ? Mobility.FROZEN : Mobility.MOBILE;
                ((CanvasNode) o).setMobility(mobile);
            }
        }
    }

    /**
     * The imageable size is cut to whole units before scaling. The compound multiply then
     * truncates again. For example, 468.0 at zoom 1.5 gives 702. Minimum, preferred and maximum
     * are set equal so the layout keeps the component at exactly the paper size, and revalidate
     * applies the change.
     */
    private void setPaperSize() {
        int width = (int) pages.getImageableCanvasWidth();
        int height = (int) pages.getImageableCanvasHeight();
        paperNode.setPageSize(pages.getPageFormat(-1), pages.getH(), pages.getV());

        width *= getCamera().getViewScale();
        height *= getCamera().getViewScale();

        setMinimumSize(new Dimension(width, height));
        setPreferredSize(new Dimension(width, height));
        setMaximumSize(new Dimension(width, height));
        revalidate();
    }

    /**
     * A translucent black sheet over the whole camera view, with a centered "Frozen" badge.
     */
    class FrozenScreen2 extends PPath {

        private PNode message;

        public FrozenScreen2() {
            // The 10 x 10 rectangle is a starting shape. The bounds listener below resizes it to
            // the camera.
            super(new Rectangle(0, 0, 10, 10), null);
            this.setPaint(new Color(0, 0, 0, 150));

            this.setStroke(null);
            message = new FrozenMessage();
            this.addChild(message);
            // On each camera resize, the sheet is stretched to the camera size and the badge is
            // re-centered. For example, an 800 x 600 view with a 100 x 30 badge gives an offset of
            // (350, 285).
            getCamera().addPropertyChangeListener(PNode.PROPERTY_BOUNDS,
                    new PropertyChangeListener() {
                        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
                            setHeight(getCamera().getBounds().getHeight());
                            setWidth(getCamera().getBounds().getWidth());
                            message.setOffset(getWidth() / 2 - message.getWidth() / 2, getHeight() / 2 - message.getHeight() / 2);
                        }
                    });
        }
    }

    class FrozenMessage extends PNode {

        /**
         * Corner arc size used for both the fill and the outline of the badge.
         */
        private int arc = 40;

        public FrozenMessage() {
            super();
            setBounds(0, 0, 100, 30);
            // The badge is not pickable, so the sheet behind it receives the mouse events.
            setPickable(false);
            PText ptext = new PText("Frozen");
            ptext.setTextPaint(Color.WHITE);
            // Centers the label inside the 100 x 30 badge using the label's own measured size.
            ptext.setOffset(getWidth() / 2 - ptext.getWidth() / 2, getHeight() / 2 - ptext.getHeight() / 2);
            addChild(ptext);
        }

        /**
         * Draws a dark rounded fill with a lighter 2-pixel outline, with antialiasing turned on.
         * The graphics state is restored afterwards so later nodes are unaffected.
         */
        @Override
        protected final void paint(PPaintContext paintContext) {
            Graphics2D g2 = paintContext.getGraphics();
            ResetGraphics context = new ResetGraphics(g2);
            Util.antialiasOn(g2);
            g2.setColor(new Color(0, 0, 0, 200));
            g2.fillRoundRect(0, 0, (int) getWidth(), (int) getHeight(), arc, arc);
            g2.setStroke(new BasicStroke(2.0f));
            g2.setColor(new Color(255, 255, 255, 150));
            g2.drawRoundRect(0, 0, (int) getWidth(), (int) getHeight(), arc, arc);
            context.reset(g2);
        }
    }

    /**
     * A faint full-view sheet with a band of repeated "frozen" labels along the top and another
     * along the bottom.
     */
    class FrozenScreen extends PPath {

        PPath frozenFoot;

        public FrozenScreen() {
            super(new Rectangle(0, 0, 10, 10), null);
            this.setPaint(new Color(0, 0, 0, 10));

            this.setStroke(null);
            // Two separate strips are built. The unnamed one stays at the top. frozenFoot is kept
            // in a field so the bounds listener can move it to the bottom edge.
            frozenFoot = createHeader();
            this.addChild(createHeader());
            this.addChild(frozenFoot);
            getCamera().addPropertyChangeListener(PNode.PROPERTY_BOUNDS,
                    new PropertyChangeListener() {
                        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
                            setHeight(getCamera().getBounds().getHeight());
                            setWidth(getCamera().getBounds().getWidth());
                            frozenFoot.setOffset(0, getHeight() - frozenFoot.getHeight());
                        }
                    });
        }

        private PPath createHeader() {
            // A 10000-wide, 15-high strip, so it spans any realistic view width. Each of the 35
            // labels starts 10 units after the previous one's width, 2 units from the left and 1
            // from the top.
            PPath head = PPath.createRectangle(0, 0, 10000, 15);

            head.setPaint(new Color(0, 0, 0, 100));
            head.setStroke(null);

            PText t;
            for (int i = 0; i < 35; i++) {
                t = new PText("frozen");
                t.translate(2 + i * (t.getWidth() + 10), 1);
                head.addChild(t);
            }
            return head;
        }
    }
}
