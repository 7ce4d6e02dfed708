package edu.cmu.argumentMap.diagramApp.gui.guiNodes.palette;

import edu.cmu.argumentMap.util.ColorPalette;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.util.PPaintContext;
import edu.umd.cs.piccolox.nodes.PStyledText;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.font.TextAttribute;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * Class which holds a panel consisting of labels, where each label
 * corresponds to the name of a source map. Each label is associated
 * with the arrows belonging to that source map, and clicking on the label
 * toggles the visibility of the arrows.
 *
 * @see PNode
 **/

public class SourcesPanel 
    extends PNode
    implements SourceChangeListener{
    
    private SourceProvider sourceProvider;
	
    /**
     * Display text used in place of DEFAULT_SOURCE_NAME. A source really named this shares the
     * label, and toggling the label affects both groups.
     */
    private String COMMON_KNOWLEDGE; //the name for the empty string (displayed)
    private List<ButtonLabel> labels;
    
    /**
     * Make a new sources panel.
     */
    public SourcesPanel(SourceProvider diagram){
	super();
	COMMON_KNOWLEDGE = "common knowledge";
	this.sourceProvider = diagram;
	labels = new ArrayList<ButtonLabel>();
	addLabels();
    }
    
    /**
     * Set the size of the panel. Since there is no border on the panel,
     * this method ends up setting the size of the labels.
     */
    public void setBounds(int x, int y, int width, int height)
    {
	super.setBounds(x, y, width, height);
	
	//set the bounds on each of the labels accordingly
	for (ButtonLabel button : labels)
	{
	    // Keeps each label's offset and height and only stretches it to the panel width.
	    button.setBounds(button.getX(), button.getY(), width, button.getHeight()); 
	}
    }
    
    /**
     * The arguments are ignored, and every label is rebuilt from the provider's current sources.
     */
    public void sourceChanged(StyledDocument newText,
			      StyledDocument oldText,
			      Source source){
	//change the name of the label
	resetLabels();
    }
    
    /**
     * Registering here makes later renames of this source reach sourceChanged.
     */
    public void sourceAdded(Source c){
	//add the source as a listener
	c.addSourceChangeListener(this);
	//create a label for it
	resetLabels();
    }
    
    public void sourceDeleted(Source source){
	//remove the source from the change listeners
	source.removeSourceChangeListener(this);
	//recreate all labels
	resetLabels();
    }
    
    /**
     * Set the visibility of the particular source's nodes and arrow.
     */
    public void setSourceVisible(String source, boolean isVisible){
	// Matches the displayed text, so common knowledge must be passed as COMMON_KNOWLEDGE and not
	// as DEFAULT_SOURCE_NAME.
	for(ButtonLabel l: labels){
	    if (source.equals(l.getLabelText()))
		l.setButtonHidden(!isVisible);
	}
    }
    
    ////////////////////////////////////////////////////////
    //  The following are Private methods and inner class //
    ////////////////////////////////////////////////////////
    
    private void resetLabels(){
	// The list is cleared too, so that labelIsUnique starts from an empty set. Labels that were
	// hidden are hidden again once rebuilt.
	List<String> hidden = new ArrayList<String>();
	for(ButtonLabel l: labels){
	    if (l.isSelected)
		hidden.add(l.getLabelText());
	}
	removeAllChildren();
	labels.clear();
	addLabels();
	for(String name: hidden)
	    setSourceVisible(name, false);
    }
    
    private void addLabels(){
	// Labels stack 20 px apart from (5,5). With three labels y ends at 65, plus 2 gives a height
	// of 67. With none, y is 7 and the height clamps to 27.
	int x = 5;
	int y = 5;
	// Narrow names still get a 90 px button, and the panel is 10 px wider than the widest label.
	double maxWidth = 90; //starting width
	for (Source source : sourceProvider.getSources()){
	    String label = source.getSourceName();
	    // A source with no name, such as a warrant's tangent node, gets no label.
	    if(label == null) continue;
	    if(label.equals(Source.DEFAULT_SOURCE_NAME)){
		label = COMMON_KNOWLEDGE;
	    }
	    // Sources sharing a name get a single label, and getSourcesWithName reaches all of them
	    // when it is toggled.
	    if(labelIsUnique(label)){
		ButtonLabel button = new ButtonLabel(label);
		button.setOffset(x, y);
		addChild(button);
		labels.add(button);
		y = y + 20;
		//update the width
		maxWidth = Math.max(maxWidth, button.getWidth());
	    }
	    
	}
	y += 2;	
	//reset the bounds to ensure same length
	setBounds(getX(), getY(), maxWidth + 10, Math.max(27,y));
	// Every button gets the same width, so hover highlights line up.
	for (ButtonLabel button : labels)
	{
	    button.setWidth(maxWidth);
	}
    }
    
    /**
     * Returns true if there are no labels of the given name in the list.
     */
    private boolean labelIsUnique(String label){
	for(ButtonLabel l: labels){
	    if (l.getLabelText().equals(label))
		return false;
	}
	return true;
    }
    
    /**
     * Inner class which represents the buttons corresponding to the source maps.
     */
    public class ButtonLabel extends PNode{
	
	/**
	 * The button is the text size plus pad in height and plus pad + 6 in width, with the text
	 * inset at (2,2).
	 */
	private final int pad = 4;        //how much padding to put on either side
	//of the selectable label. 
	private PStyledText label;        //the visual label;
	/**
	 * True means the source is faded out ("hidden").
	 */
	private boolean isSelected = false; //whether or not it is "selected", 
	private boolean isOver = false;     //whether or not the mouse is over it
	
	public ButtonLabel(String text){
	    label = makeLabel(text);
	    label.setVisible(true);
	    label.setOffset(2.,2.);
	    addChild(label);
	    setWidth(label.getWidth() + pad + 6);
	    setHeight(label.getHeight() + pad);
	    
	    // Release toggles the hidden state wherever the press began.
	    addInputEventListener(new PBasicInputEventHandler(){
		@Override
		public void mouseEntered(final PInputEvent event){
		    isOver = true;
		    repaint();
		}
		
		@Override
		public void mouseExited(final PInputEvent event){
		    isOver = false;
		    repaint();
		}
		
		@Override
		public void mouseReleased(final PInputEvent event){
		    //swap the selection
		    setButtonHidden(!isSelected);
		}
	    });	
	}
	
	/**
	 * Method for hiding or showing associated source's arrows and nodes
	 */
	public void setButtonHidden(boolean select){
	    isSelected = select;
	    // Hidden fades the label to 0.4 and the source to 0.1. Shown restores both to 1.
	    float labelT = isSelected? .4f:1f;
	    float arrowT = isSelected? .1f:1f;
	    label.setTransparency(labelT);
	    setArrowTransparency(arrowT);
	}
	
	@Override
	public void paint(final PPaintContext pc){
	    super.paint(pc);
	    // In Piccolo, paint runs before the children are drawn, so the highlight sits behind the
	    // text.
	    if(isOver){
		Graphics2D g2 = pc.getGraphics();
		g2.setColor(ColorPalette.FILL_BLUE);
		// The -1 keeps the outline's right and bottom edges inside the node bounds.
		g2.fillRoundRect(0, 0, (int)getWidth()-1, (int)getHeight()-1, 10, 10);
		g2.setStroke(new BasicStroke(1.0f));
		g2.setColor(ColorPalette.OUTLINE_BLUE);
		g2.drawRoundRect(0, 0, (int)getWidth()-1, (int)getHeight()-1, 10, 10);
	    }
	}
	
	public boolean setBounds(double x, double y, double width, double height)
	{
	    boolean changed = super.setBounds(x, y, width, height);
	    // Stretching the button must not stretch the text, so the label keeps its natural size and
	    // its (2,2) inset.
	    label.setBounds(0,0,label.getWidth(),label.getHeight());
	    label.setOffset(2.,2.);
	    return changed;
        }
	
	public String getLabelText(){
	    Document doc = label.getDocument();
	    try{
		// The document holds only the label name, so this is the displayed name.
		return doc.getText(0, doc.getLength());
	    }
	    catch (Exception e){
		e.printStackTrace();
		return null;
	    }
	}
	
	private void setArrowTransparency(float transparency){
	    String text = getLabelText();
	    List<Source> sources = sourceProvider.getSourcesWithName(text);
	    // The common knowledge label stands for both sources named COMMON_KNOWLEDGE and sources
	    // named DEFAULT_SOURCE_NAME.
	    if (text.equals(COMMON_KNOWLEDGE)){
		//get the sources named ""
		String defaultLabel = Source.DEFAULT_SOURCE_NAME;
		sources.addAll(sourceProvider.getSourcesWithName(defaultLabel));
	    }
	    for(Source source: sources){
		source.setTransparency(transparency);
	    }
	}
	
	private PStyledText makeLabel(String name){
	    PStyledText text = new PStyledText();
	    StyleContext context = new StyleContext();
	    StyledDocument doc = new DefaultStyledDocument(context);
	    Style style = context.getStyle(StyleContext.DEFAULT_STYLE);
	    style.addAttribute(TextAttribute.FAMILY, "Helvetica"); 
	    style.addAttribute(TextAttribute.FOREGROUND, Color.GREEN); 
	    
	    SimpleAttributeSet sas = new SimpleAttributeSet();
	    StyleConstants.setFontFamily(sas, "Helvetica");
	    StyleConstants.setFontSize(sas, 12);
	    
	    text.setEditing(true);	
	    //insert the styled string into the document.
	    try {
		doc.insertString(doc.getLength(), name, sas);
	    }
	    catch (Exception e) {
		e.printStackTrace();
	    }
	    //put the document into the node
	    text.setDocument(doc);
	    text.setEditing(false);
	    return text;
	}	
	
    }
    
}
