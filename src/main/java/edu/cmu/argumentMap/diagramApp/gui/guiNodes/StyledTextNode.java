/*
 * Keeps editable styled text in the Swing StyledDocument of a PStyledText and converts it to an
 * AttributedString for drawing. Edits and font changes all go through that document: inserted text
 * borrows the style of the character before it, and font setters merge one attribute over a range
 * while keeping the others. deleteText records the first character's attributes in initialAttSet
 * before removing, so an insert into a now-empty document can reuse that style.
 * getAttributedString maps size, bold, italic, family and color to TextAttribute values one
 * character at a time.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.umd.cs.piccolox.nodes.PStyledText;

import java.awt.Color;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Enumeration;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * Combination PStyledText and AttributedString representations.
 * Note: needs to be made defensive, problems with copy being maintained under
 * editing.
 */
public class StyledTextNode {

  /**
   * Every method casts this node's document to StyledDocument, so any document given to it must be
   * one.
   */
  PStyledText text = new PStyledText();
  /**
   * Set only by setStartAttributes, so it stays null until the first deleteText;
   * getInitialAttributedString needs it set.
   */
  AttributeSet initialAttSet;


  /**
   * Builds an empty RTF-kit document and inserts the string with no attributes; an exception from
   * the insert is dropped and the node is still returned.
   */
  public static StyledTextNode newInstance(String text) {
    RTFEditorKit rtf = new RTFEditorKit();
    StyledDocument doc = (StyledDocument)rtf.createDefaultDocument();
    try {
      doc.insertString(0,text,/*style=*/null);
    } catch (Exception e) {}
    return new StyledTextNode(doc);
  }

  public StyledTextNode(StyledDocument doc) {
    //note: document is maintained (i.e. a reference is kept internally)
    text.setDocument(doc);
  }

  public void insertText(String text, int offset) {
    try {
      StyledDocument doc = ((StyledDocument)this.text.getDocument());
      // New text takes the style of the character before the offset, or of the first character at
      // offset 0; e.g. offset 5 copies the attributes of index 4.
      int styleIndex = Math.max(0, offset - 1);
      AttributeSet set;
      // An empty document has no character to copy, so the style saved by the last deleteText is
      // used, which is null if none has run.
      if (this.text.getDocument().getLength() == 0)
        set = initialAttSet;
      else set = getAttributeSetAt(styleIndex);

      doc.insertString(offset,text,set);
    }
    catch (BadLocationException ble) { ble.printStackTrace(); }
  }

  public void deleteText(int startIndex, int endIndex) {
    // Must come before the removal: saving character 0's style first keeps it available after
    // everything is deleted.
    setStartAttributes();
    try {
      StyledDocument doc = (StyledDocument)text.getDocument();
      // The end index is exclusive: deleteText(2, 5) removes the three characters at 2, 3 and 4.
      doc.remove(startIndex,endIndex-startIndex);
    }
    catch (BadLocationException bel) { bel.printStackTrace(); }
  }

  public AttributedString getAttributedString() {

    StyledDocument doc = (StyledDocument)text.getDocument();
    AttributedString as = null;

    try {
      as = new AttributedString(doc.getText(0,getLength()));
    } catch (BadLocationException ble) { ble.printStackTrace(); }

    // One-character runs: each index gets the attributes of the element holding it, so cost grows
    // with length times attribute count; an empty document yields a string with no attributes.
    for (int i = 0; i < getLength(); i++) {

      AttributeSet atset = doc.getCharacterElement(i).getAttributes();
      Enumeration atNames = atset.getAttributeNames();

      while (atNames.hasMoreElements()) {
        Object name = atNames.nextElement();
        Object value = atset.getAttribute(name);
        setAttribute(as, name, value, i);
      }
    }

    return as;
  }

  public AttributedString getInitialAttributedString() {

    // A single placeholder character carries the saved style at index 0, since an AttributedString
    // needs text to hold attributes.
    AttributedString as = new AttributedString("A");

    Enumeration atNames = initialAttSet.getAttributeNames();
    while (atNames.hasMoreElements()) {
      Object name = atNames.nextElement();
      Object value = initialAttSet.getAttribute(name);
      setAttribute(as, name, value, 0);
    }
    return as;
  }



  /**
   * Note: removes all style.
   */
  public String getText() {
    Document doc = text.getDocument();
    try {
      // Plain characters only; on a BadLocationException the error is printed and null returned,
      // so callers must allow for null.
      return doc.getText(0,doc.getLength());
    } catch (BadLocationException ble) {
      System.err.println("oops");
      ble.printStackTrace();
      return null;
    }
  }

  public void setFontSize(int size) {
    // Whole-text setters cover offset 0 to the current length; the selection variants take any
    // offset and length.
    setSelectionFontSize(size,0,getLength());
  }

  public void setSelectionFontSize(int size, int offset, int length) {
    SimpleAttributeSet sas = new SimpleAttributeSet();
    StyleConstants.setFontSize(sas, size);
    setAttribute(sas, offset, length);
  }

  public void setFontWeight(boolean isBold) {
    setSelectionFontWeight(isBold,0,getLength());
  }

  public void setSelectionFontWeight(boolean isBold, int offset, int length) {
    SimpleAttributeSet sas = new SimpleAttributeSet();
    StyleConstants.setBold(sas,isBold);
    setAttribute(sas, offset, length);
  }

  public void setFontPosture(boolean isItalic) {
    setSelectionFontPosture(isItalic,0,getLength());
  }

  public void setSelectionFontPosture(boolean isItalic, int offset, int length) {
    SimpleAttributeSet sas = new SimpleAttributeSet();
    StyleConstants.setItalic(sas, isItalic);
    setAttribute(sas, offset, length);
  }

  public void setFontFamily(String family) {
    setSelectionFontFamily(family,0,getLength());
  }

  public void setSelectionFontFamily(String family, int offset,
                                     int length) {
    SimpleAttributeSet sas = new SimpleAttributeSet();
    StyleConstants.setFontFamily(sas,family);
    setAttribute(sas, offset, length);
  }

  public void setFontColor(Color color) {
    setSelectionFontColor(color,0,getLength());
  }

  public void setSelectionFontColor(Color color, int offset, int length) {
    SimpleAttributeSet sas = new SimpleAttributeSet();
    StyleConstants.setForeground(sas,color);
    setAttribute(sas, offset, length);
  }

  protected StyledDocument getOrigDoc() {
    return (StyledDocument)text.getDocument();
  }

  protected StyledDocument getDocCopy() {
    // Returns the document of a clone of the node; getOrigDoc returns the live one.
    PStyledText pst = (PStyledText)text.clone();
    return (StyledDocument)pst.getDocument();
  }

  protected void setDoc(StyledDocument doc) {
    System.out.println("styledTextNode.setDoc() ...not defensive copy");
    // The document passed in is not kept: the node takes the copy made by copyDoc.
    StyledDocument copy = copyDoc(doc);
    System.out.println("old  " + TextUtil.docToText((StyledDocument)text.getDocument()));
    System.out.println("copy " + TextUtil.docToText(copy));
    System.err.println("problem is text.setDocument()");

    //defensive copy
    text.setDocument(copy);
    System.out.println("now.." + TextUtil.docToText((StyledDocument)text.getDocument()));
  }

  // aux methods...

  private StyledDocument copyDoc(StyledDocument d) {
                    PStyledText styled = new PStyledText();
                    styled.setDocument(d);
                    PStyledText cloned = (PStyledText)styled.clone();
                    return (StyledDocument)cloned.getDocument();
  }

  private AttributeSet getAttributeSetAt(int index) {
    StyledDocument doc = (StyledDocument)text.getDocument();
    return doc.getCharacterElement(index).getAttributes();
  }

  private void setAttribute(AttributeSet attSet, int offset, int length) {
    StyledDocument doc = (StyledDocument)text.getDocument();
    // replace=false merges the new attribute into existing ones, so setting bold keeps size,
    // family and color.
    doc.setCharacterAttributes(offset,length,attSet,/*replace=*/false);
  }

  /**
   * Returns the length of the current contents of document.
   */
  private int getLength() {
    StyledDocument doc = (StyledDocument)text.getDocument();
    return doc.getLength();
  }

  private void setStartAttributes() {
    StyledDocument doc = (StyledDocument)text.getDocument();
    initialAttSet = doc.getCharacterElement(0).getAttributes();
  }

  private void setAttribute (AttributedString as, Object name,
                             Object value, int i) {
    // Only these five Swing keys are mapped; others are skipped. Each applies to [i, i + 1), and a
    // font size of 12 becomes SIZE 12.0f.
    if (name.equals(StyleConstants.FontSize)) {
      float size = ((Integer)value).floatValue();
      as.addAttribute(TextAttribute.SIZE, Float.valueOf(size), i, i+1);
    }
    else if (name.equals(StyleConstants.Bold)) {
      // Identity check: only the Boolean.TRUE instance gives bold; any other value gives regular
      // weight.
      float weight = (value == Boolean.TRUE)
          ? TextAttribute.WEIGHT_BOLD
          : TextAttribute.WEIGHT_REGULAR;
      as.addAttribute(TextAttribute.WEIGHT, Float.valueOf(weight), i, i+1);
    }
    else if (name.equals(StyleConstants.Italic)) {
      float posture = (value == Boolean.TRUE)
          ? TextAttribute.POSTURE_OBLIQUE
          : TextAttribute.POSTURE_REGULAR;
      as.addAttribute(TextAttribute.POSTURE, Float.valueOf(posture), i, i+1);
    }
    else if (name.equals(StyleConstants.FontFamily)) {
      as.addAttribute(TextAttribute.FAMILY, value, i, i+1);
    }
    else if (name.equals(StyleConstants.Foreground)) {
      as.addAttribute(TextAttribute.FOREGROUND, value, i, i+1);
    }
  }
}
