/*
 * A text label that sits on an arrow. It wraps a TextNode2 inset 5 units from the left, keeps its
 * own height equal to the text's height, and shows left and right hotspots for width resizing
 * while selected. A DragManager governs selection and mobility: dragging reports changes to the
 * label's fractional position along the arrow through RelativeBoundsEditableComponent, and
 * double-clicking starts text editing. Deselecting hides the hotspots and ends editing, and text
 * and font calls pass straight through to a TextEditableComponent. The label's own paint draws
 * only a light blue outline when selected and not editing.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.BoundsComponent;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.BoundsEditedListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasCursorDelegate;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasMenuDelegate;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeComponent;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CanvasNodeListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CursorListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.RelativeBoundsEditedListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.TextEditableComponent;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.TextEditedListener;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.managers.DragBehavior;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.managers.DragManager;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.managers.SimpleDragBehavior;
import edu.cmu.argumentMap.diagramApp.gui.types.Alignment;
import edu.cmu.argumentMap.diagramApp.gui.types.CanvasNode;
import edu.cmu.argumentMap.diagramApp.gui.types.Mobility;
import edu.cmu.argumentMap.diagramApp.gui.types.MobilityListener;
import edu.cmu.argumentMap.diagramApp.gui.types.PCanvasNode;
import edu.cmu.argumentMap.diagramApp.gui.types.SelectionListener;
import edu.cmu.argumentMap.util.ColorPalette;
import edu.cmu.argumentMap.util.ResetGraphics;
import edu.cmu.argumentMap.util.Util;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * User-editable text.
 */
public class ArrowLabelNode2 extends PCanvasNode implements HotspotParent
{
  /*===============
   * Public
   * ============*/

  /**
   * Create a label with the given styledText.
   */
  public ArrowLabelNode2(LogosStyledDoc doc,
                         TextEditedListener tel,
                         BoundsEditedListener bel,
                         RelativeBoundsEditedListener rbel)
  {
    // Wraps the relative-bounds listener so that the drag behavior can bracket a drag with
    // boundsEditStarted and boundsEditFinished.
    RelativeBoundsEditableComponent rbec =
    new RelativeBoundsEditableComponent(rbel);
  
    /* >>Initialize DragManager.<< */
  
    manager = new DragManager(this);
    manager.setFreezable(true);
  
    manager.addBehavior(Mobility.MOBILE, new SimpleDragBehavior(this, rbec));
    // A second MOBILE behavior, alongside the drag one, that reacts only to double-clicks by
    // starting text editing.
    manager.addBehavior(Mobility.MOBILE, getMobileBehavior());
  
    manager.addMobilityListener(new MobilityListener() {
        public void mobilityChange(edu.cmu.argumentMap.diagramApp.gui.types.Mobility m) {
          // Becoming MOBILE ends any text edit in progress; the FROZEN branch deliberately does
          // nothing.
          if (m == Mobility.MOBILE) {
            text.setEditing(false);
          }
          else if (m == Mobility.FROZEN) {
            ;
          }
        }
      });
    // Both selection callbacks turn the hotspots on; they are turned off again in
    // setSelected(false), in setEditing and on a double-click.
    manager.addSelectionListener(new SelectionListener() {
        public void selectMeOnly(CanvasNode me) {
          ArrowLabelNode2.this.setHotspotsEnabled(true);
        }
        public void imSelected(CanvasNode me) {
          ArrowLabelNode2.this.setHotspotsEnabled(true);
        }
      });


    /* >>Initialize fields.<< */

    setBounds(0.0, 0.0, 5.0, 5.0);

    // A null document gives an empty label.
    text = (doc == null) ? new TextNode2("") : new TextNode2(doc);
    text.setBounds(0.0, 0.0, 5.0, 5.0);
    // The 5-unit shift together with width minus 10 in setWidth leaves a 5-unit margin on each
    // side: at width 90 the text is 80 wide.
    text.translate(5.0, 0.0);
    setWidth(90.0);

    text.addPropertyChangeListener("bounds", new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent event) {
          // Resizing itself changes the text bounds and fires this listener again, so the height
          // check stops the loop once both heights agree.
          if (text.getHeight() != ArrowLabelNode2.this.getHeight())
            resize();
        }
      });
    addChild(text);

    hotspots = new ArrayList<HotSpot>();
    // Only LEFT and RIGHT corners exist, so the hotspots resize width alone and report through
    // bel.
    hotspots.add(new HotSpot(this, HotSpot.Corner.LEFT, bel));
    hotspots.add(new HotSpot(this, HotSpot.Corner.RIGHT, bel));

    for (HotSpot h : hotspots) {
      h.setAlignment(HotSpot.Alignment.CENTER);
      addChild(h);
    }

    textComp = new TextEditableComponent(text, tel);

    // Pins the text's y offset to 0 while keeping the 5-unit x inset.
    moveText();
  }
  
  public void addDragConstraint(DragBehavior dragConstraint)
  {
    manager.addBehavior(Mobility.MOBILE, dragConstraint);
  }

  public boolean isDefaultLabel()
  {
    // True only when the document's RTF form is exactly the empty string.
    return getText().toRtf().equals("");
  }

  public void setCenterOffset(Point2D p)  {
    // Centers the full bounds, including the text and hotspot children, on the given point.
    this.centerFullBoundsOnPoint(p.getX(), p.getY());
  }

  public double getRelativePositionOnArrow()
  {
    return relativePositionOnArrow;
  }

  public void setRelativePositionOnArrow(double relativePositionOnArrow_)
  {
    // Only stores the fraction; it does not move the node, so the caller must reposition it.
    relativePositionOnArrow = relativePositionOnArrow_;
  }
  
    
  /**
   * Attempt to select all of the text in the text box (if there is any text in
   * the text that it is able to select).
   */
  public void selectAll()
  {
    textComp.selectAll();
  }


  public void setAlignment(Alignment alignment)
  {
    text.setAlignment(alignment);
  }


  /**
   * Sets the TextRep state to editing.
   */
  public void setEditing()
  {
    setHotspotsEnabled(false);
    // Editing starts at a fixed point (50, 50) in the text's coordinates, not at a click location.
    textComp.startEditingText(50.0, 50.0);
  }


  public boolean setWidth(double width)
  {
    boolean b = super.setWidth(width);
    // The text width is clamped at zero: a width of 8 gives text width 0 instead of -2.
    text.setWidth(Math.max(0.0, getWidth() - 10.0));
    // The label's height follows the reflowed text, so a narrower width can make the label taller.
    this.setHeight(text.getHeight());
    moveText();
    return b;
  }


  public String getDocumentAsText()
  {
    return textComp.getDocumentAsText();
  }


  public LogosStyledDoc getText()
  {
    return textComp.getText();
  }


  public void setCanvasNodeListener(CanvasNodeListener cnl)
  {
    canvasComp.setCanvasNodeListener(cnl);
  }

  public void setCanvasCursorListener(CanvasCursorDelegate cnl)
  {
    canvasComp.setCanvasCursorListener(cnl);
  }

  public void setCanvasMenuDelegate(CanvasMenuDelegate md)
  {
    canvasComp.setCanvasMenuDelegate(md);
  }

  public void addCursorListener(CursorListener cl)
  {
    canvasComp.addCursorListener(cl);
  }
  public void removeCursorListener(CursorListener cl)
  {
    canvasComp.removeCursorListener(cl);
  }


  public void addSelectionListener(SelectionListener sl)
  {
    manager.addSelectionListener(sl);
  }

  public void removeSelectionListener(SelectionListener sl)
  {
    manager.removeSelectionListener(sl);
  }

  public boolean isSelected()
  {
    return manager.isSelected();
  }

  public void setSelected(boolean isSelected, CanvasNode sourceNode)
  {
    manager.setSelected(isSelected);

    // Selecting does not enable hotspots here; that happens through the selection listeners
    // registered in the constructor.
    if(!isSelected)
      {
        setHotspotsEnabled(false);
        textComp.finishEditingText();
      }
  }


  public Mobility getMobility()
  {
    return manager.getMobility();
  }


  public void setMobility(edu.cmu.argumentMap.diagramApp.gui.types.Mobility mobile)
  {
    manager.setMobility(mobile);
  }

  public void dissolve()
  {
    // The node must be attached to a parent, or getParent returns null and this call throws.
    getParent().removeChild(this);
  }


  /* >>Implements HotspotParent.<< */

  public Rectangle2D getGlobalHotspotBounds()
  {
    return getGlobalBounds();
  }

  public Rectangle2D getHotspotBounds()
  {
    // Hotspot bounds are in the label's own coordinates, starting at the origin.
    return new Rectangle2D.Double(0, 0, getWidth(), getHeight());
  }

  public boolean setHotspotBoundsWidth(double width)
  {
    // Width changes go through setWidth so the text reflows and the height is refitted.
    return setWidth(width);
  }

  public boolean setHotspotBoundsHeight(double height)
  {
    // Height is set on the label only and is not passed on to the text.
    return setHeight(height);
  }

  public void setHotspotBoundsOffset(double x, double y)
  {
    setOffset(x, y);
  }

  public void setHotspotBoundsXOffset(double x)
  {
    setOffset(x, getYOffset());
  }

  public void setHotspotBoundsYOffset(double y)
  {
    setOffset(getXOffset(), y);
  }


  /*================
   * Text-related
   * ==============*/

  public boolean getEditing()
  {
    return textComp.getEditing();
  }

  public void setTextViaCommand(LogosStyledDoc doc)
  {
    textComp.setTextViaCommand(doc);
  }

  /*=====
   * Font-related 
   * ===*/

  public void setFontSize(int size)
  {
    textComp.setFontSize(size);
  }

  public void setFontSizeForSelectedText(int size)
  {
    textComp.setFontSizeForSelectedText(size);
  }

  public void setFontFamily(String face)
  {
    textComp.setFontFamily(face);
  }

  public void setFontFamilyOfSelectedText(String face)
  {
    textComp.setFontFamilyOfSelectedText(face);
  }

  public void setFontWeight(boolean isBold)
  {
    textComp.setFontWeight(isBold);
  }

  public void setFontWeightOfSelectedText(boolean isBold)
  {
    textComp.setFontWeightOfSelectedText(isBold);
  }

  public void setFontPosture(boolean isItalic)
  {
    textComp.setFontPosture(isItalic);
  }

  public void setFontPostureOfSelectedText(boolean isItalic)
  {
    textComp.setFontPostureOfSelectedText(isItalic);
  }

  public void setFontColor(Color color)
  {
    textComp.setFontColor(color);
  }

  public void setFontColorOfSelectedText(Color color)
  {
    textComp.setFontColorOfSelectedText(color);
  }

  /*=========
   * Paint
   * =======*/

  protected final void paint
    (PPaintContext paintContext) {
    Graphics2D g2 = paintContext.getGraphics();

    ResetGraphics context = new ResetGraphics(g2);
    Util.antialiasOn(g2);

    if(isSelected() && !getEditing())
      {
        g2.setColor(ColorPalette.LIGHT_BLUE);
        g2.setStroke(new BasicStroke(1.0f));
        // Subtracting 1 keeps the 1-pixel outline inside the bounds: at width 90 the rectangle
        // spans x from 0 to 89.
        g2.drawRect(0, 0, (int)getWidth() - 1, (int)getHeight() - 1);
      }

    context.reset(g2);
  }


  /*===============
   * Private
   * =============*/

  /**
   * Causes the node to resize vertically to hold all of its body.
   */
  private void resize() {
    // Reapplying the current width refits the height to the text through setWidth.
    setWidth(getWidth());
  }

  private void moveText()
  {
    text.setOffset(text.getXOffset(), 0);
  }


  private DragBehavior getMobileBehavior()
  {
    return new DragBehavior() {
        public void moved(PInputEvent event) {};
        public void pressed(PInputEvent event) {};
        public void dragged(PInputEvent event) {};
        public void released(PInputEvent event) {};
        public void clicked(PInputEvent event) {
          // Only a click count of 2 or more starts editing; single clicks pass through with no
          // effect.
          if(event.getClickCount() >= 2)
            {
              setHotspotsEnabled(false);
              Point2D p = event.getPositionRelativeTo(ArrowLabelNode2.this);
              // The click is converted to label coordinates and then shifted by the text's offset:
              // a click at (25, 10) with the text at (5, 0) starts editing at (20, 10).
              textComp.startEditingText(p.getX() - text.getXOffset(),
                                        p.getY() - text.getYOffset());
            }
        }
      };
  }


  private void setHotspotsEnabled(boolean isEnabled)
  {
    for (HotSpot h : hotspots) {
      h.setOn(isEnabled);
    }
  }


  private TextNode2 text;
  private TextEditableComponent textComp;

  private CanvasNodeComponent canvasComp = new CanvasNodeComponent();

  private DragManager manager;

  private List<HotSpot> hotspots;

  private class RelativeBoundsEditableComponent implements BoundsComponent {
        
    public RelativeBoundsEditableComponent(RelativeBoundsEditedListener listener)
    {
      this.listener = listener;
    }

    public void boundsEditStarted()
    {
      // Records the fraction along the arrow at drag start; boundsEditFinished needs this value
      // and clears it afterward.
      startBounds = ArrowLabelNode2.this.getRelativePositionOnArrow();
    }

    
    public void boundsEditFinished()
    {
      Double endBounds = ArrowLabelNode2.this.getRelativePositionOnArrow();
  
      // The listener hears only real changes, so a drag that ends where it began reports nothing;
      // calling this method without a prior boundsEditStarted throws NullPointerException.
      if(startBounds.doubleValue() != endBounds.doubleValue())
        listener.boundsEdited(startBounds, endBounds);
  
      startBounds = null;
    }
    
    private Double startBounds;
    private RelativeBoundsEditedListener listener;
  }    
          
  // position along the arrow, as a fraction of its length
  private double relativePositionOnArrow = 0.5;
}
