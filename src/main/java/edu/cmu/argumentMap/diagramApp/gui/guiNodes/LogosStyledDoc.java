/*
 * A Swing styled document for rich text that keeps a default character style for use when it is
 * empty. Text is inserted with the style of the character just before the insertion point, or with
 * that default when there is no text, and setText carries the old first character's style over to
 * the new text. Contents can be read from and written to RTF, copied, and restyled over a range by
 * font size, weight, posture, family or colour. They can also be turned into a java.awt
 * AttributedString.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.util.ColorPalette;

import java.awt.Color;
import java.awt.font.TextAttribute;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.AttributedString;
import java.util.Enumeration;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

public class LogosStyledDoc extends DefaultStyledDocument {
	
	/**
	 * Holds the character style used when the document is empty; it is read only through copies.
	 */
	AttributeSet initialAttSet= new SimpleAttributeSet();
	
	/**
	 * Shows that a copy keeps its own text and styles when the original is changed.
	 */
	public static void main(String[] args) {
		LogosStyledDoc d1= new LogosStyledDoc();
		d1.insertText("text", 0);
		LogosStyledDoc d2= d1.getCopy();
		d1.setFontSize(12);
		System.out.println("d1 " + TextUtil.docToText(d1));
		System.out.println("d2 " + TextUtil.docToText(d2));
	}
	
	/**
	 * Reads the RTF into a fresh document and drops its last character, then copies the result
	 * character by character. Any failure is printed and yields null, including an empty result
	 * where removing the last character is out of range. The string is turned into bytes with the
	 * platform default charset.
	 */
	public static LogosStyledDoc fromRft(String rtf) {
		try {
			RTFEditorKit kit= new RTFEditorKit();
			ByteArrayInputStream in= new ByteArrayInputStream(rtf.getBytes());
			StyledDocument doc= (StyledDocument) kit.createDefaultDocument();
			kit.read(in, doc, 0);
			doc.remove(doc.getLength()-1, 1);
			return new LogosStyledDoc(doc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The default style comes from inserting a sample string with the wanted attributes into a
	 * scratch document and reading back its first character's attributes. If that fails, the empty
	 * set from the field remains.
	 */
	public LogosStyledDoc() {
		try {
			//create intialAttSet
			StyledDocument sd= new DefaultStyledDocument();
			SimpleAttributeSet sas= new SimpleAttributeSet();
			StyleConstants.setFontFamily(sas, ColorPalette.DEFAULT_FONT_FAMILY);
			StyleConstants.setFontSize(sas, ColorPalette.DEFAULT_FONT_SIZE);
			StyleConstants.setItalic(sas, false);
			StyleConstants.setBold(sas, false);
			StyleConstants.setUnderline(sas, false);
			StyleConstants.setForeground(sas, Color.BLACK);
			sd.insertString(0,"foo",sas);
			initialAttSet= sd.getCharacterElement(0).getAttributes();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public LogosStyledDoc(String text) {
		this();
		//insert the string
		insertText(text,0);
	}
	
	/**
	 * Copies each character with a copy of its attributes. This constructor does not call the
	 * no-argument one, so the default style stays the empty set.
	 */
	public LogosStyledDoc(StyledDocument doc) {
		//copies the contents of doc
		AttributeSet attset= null;
		try {
			for (int i=0; i<doc.getLength(); i++) {
				String s= doc.getText(i,1);
				attset= doc.getCharacterElement(i).getAttributes();
				insertString(i, s, attset.copyAttributes());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//copy constructor
	public LogosStyledDoc(LogosStyledDoc doc) {
		// Each character is copied with its own attribute copy; a position that fails is printed
		// and skipped, and the rest are still copied.
		for (int i=0; i<doc.getLength(); i++) {
			try {
				String s= doc.getText(i,1);
				insertString(i, s, doc.getAttributeSetAt(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//copy startAttributes
		initialAttSet= doc.initialAttSet.copyAttributes();
	}
	
	public LogosStyledDoc getCopy() {
		return new LogosStyledDoc(this);
	}

	/**
	 * Lists the default style's attribute names and values on standard error.
	 */
	public void printCursorAtts() {
		System.err.println("cursor ");
		Enumeration e= initialAttSet.getAttributeNames();
		while (e.hasMoreElements()) {
			Object name= e.nextElement();
			System.err.println("  " + name + " " + initialAttSet.getAttribute(name));
		}
		System.out.println();
	}

	/**
	 * deleteText first saves the first character's style as the default, so the new text keeps the
	 * style the old text started with.
	 */
	public void setText(String text) {
		deleteText(0, getLength());
		insertText(text,0);
	}
	
	public void insertText(String text, int offset) {
		try {
			AttributeSet set= getAttSetAt(offset);
			insertString(offset, text, set);
		} catch (BadLocationException ble) {
			ble.printStackTrace();
		}
	}
	
	/**
	 * endIndex is exclusive, so deleteText(2, 5) removes three characters. The default style is
	 * refreshed before removal, while a first character still exists.
	 */
	public void deleteText(int startIndex, int endIndex) {
		setStartAttributes();
		try {
			remove(startIndex, endIndex - startIndex);
		} catch (BadLocationException bel) {
			bel.printStackTrace();
		}
	}
	
	public boolean getIsBoldAt(int offset) {
		AttributeSet set= getAttSetAt(offset);
		return StyleConstants.isBold(set);
	}
		
	public boolean getIsItalicAt(int offset) {
		AttributeSet set= getAttSetAt(offset);
		return StyleConstants.isItalic(set);
	}

	public int getFontSizeAt(int offset) {
		AttributeSet set= getAttSetAt(offset);
		return StyleConstants.getFontSize(set);
	}
	
	public String getFontFamilyAt(int offset) {
		AttributeSet set= getAttSetAt(offset);
		return StyleConstants.getFontFamily(set);		
	}
	
	public Color getColorAt(int offset) {
		AttributeSet set= getAttSetAt(offset);
		return StyleConstants.getForeground(set);		
		
	}

	/**
	 * The style at an offset is that of the character before it, as at a caret: offsets 0 and 1
	 * both read character 0, and offset 3 reads character 2. An empty document gives a copy of the
	 * default style.
	 */
	private AttributeSet getAttSetAt(int offset) {
		int styleIndex= Math.max(0, offset-1);
		AttributeSet set;
		if (getLength() == 0) {
			set= getInitialAttSet();
		} else {
			set= getAttributeSetAt(styleIndex);
		}
		return set;		
	}
	
	/**
	 * Each character's Swing attributes are copied onto its own one-character span; attributes
	 * with no mapping are dropped.
	 */
	@SuppressWarnings("unchecked")
	public AttributedString getAttributedString() {
		AttributedString as= null;
		try {
			as= new AttributedString(getText(0, getLength()));
		} catch (BadLocationException ble) {
			ble.printStackTrace();
		}
		for (int i=0; i<getLength(); i++) {
			AttributeSet atset= getAttributeSetAt(i);
			Enumeration atNames= atset.getAttributeNames();
			while (atNames.hasMoreElements()) {
				Object name= atNames.nextElement();
				Object value= atset.getAttribute(name);
				
				setAttribute(as, name, value, i);					
			}
		}
		return as;
	}
	
	/**
	 * Builds a one-character string carrying only the default style, which exists even when the
	 * document is empty.
	 */
	@SuppressWarnings("unchecked")
	public AttributedString getInitialAttributedString() {
		AttributedString as= new AttributedString("A");
		Enumeration atNames= getInitialAttSet().getAttributeNames();
		while (atNames.hasMoreElements()) {
			Object name= atNames.nextElement();
			Object value= getInitialAttSet().getAttribute(name);
			setAttribute(as, name, value, 0);
		}
		return as;
	}
	
	/**
	 * Returns null, after printing the error, if the text cannot be read.
	 */
	public String getText() {
		try {
			return getText(0, getLength());
		} catch (BadLocationException ble) {
			System.err.println("oops");
			ble.printStackTrace();
			return null;
		}
	}
	
	public void setFontSize(int size) {setSelectionFontSize(size, 0, getLength());}
	/**
	 * Merges rather than replaces, so only the font size changes in the range; the other setters
	 * below work the same way for their one attribute.
	 */
	public void setSelectionFontSize(int size, int offset, int length) {
		SimpleAttributeSet sas= new SimpleAttributeSet();
		StyleConstants.setFontSize(sas, size);
		setAttribute(sas, offset, length);
	}

	public void setFontWeight(boolean isBold) {setSelectionFontWeight(isBold, 0, getLength());}
	public void setSelectionFontWeight(boolean isBold, int offset, int length) {
		SimpleAttributeSet sas= new SimpleAttributeSet();
		StyleConstants.setBold(sas, isBold);
		setAttribute(sas, offset, length);
	}
	
	public void setFontPosture(boolean isItalic) {setSelectionFontPosture(isItalic, 0, getLength());}
	public void setSelectionFontPosture(boolean isItalic, int offset, int length) {
		SimpleAttributeSet sas= new SimpleAttributeSet();
		StyleConstants.setItalic(sas, isItalic);
		setAttribute(sas, offset, length);
	}	
	
	public void setFontFamily(String family) {setSelectionFontFamily(family, 0, getLength());}
	public void setSelectionFontFamily(String family, int offset, int length) {
		SimpleAttributeSet sas= new SimpleAttributeSet();
		StyleConstants.setFontFamily(sas, family);
		setAttribute(sas, offset, length);
	}
	
	public void setFontColor(Color color) {setSelectionFontColor(color, 0, getLength());}
	public void setSelectionFontColor(Color color, int offset, int length) {
		SimpleAttributeSet sas= new SimpleAttributeSet();
		StyleConstants.setForeground(sas, color);
		setAttribute(sas, offset, length);
	}
		
	
	/**
	 * Writes the whole document as RTF and decodes the bytes with the platform default charset; on
	 * failure it prints the error and returns null.
	 */
	public String toRtf() {
		RTFEditorKit rtf= new RTFEditorKit();
		ByteArrayOutputStream sw= new ByteArrayOutputStream();
		try {
			rtf.write(sw, this, 0, getLength());
			sw.flush();
			sw.close();
			return sw.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Returns a copy, so changes to the returned set do not reach the document's elements.
	 */
	private AttributeSet getAttributeSetAt(int index) {
		return getCharacterElement(index).getAttributes().copyAttributes();
	}
	
	private void setAttribute(AttributeSet attSet, int offset, int length) {
		setCharacterAttributes(offset, length, attSet.copyAttributes(), false);
	}
	
	private AttributeSet getInitialAttSet() {
		return initialAttSet.copyAttributes();
	}
	
	/**
	 * Does nothing on an empty document, which keeps the previous default.
	 */
	private void setStartAttributes() {
		if (getLength() > 0)
			initialAttSet= getCharacterElement(0).getAttributes().copyAttributes();
	}
	
	// AttributeConstant, value, int run
	@SuppressWarnings("unchecked")
	private void setAttribute(AttributedString as, Object name, Object value, int i) {
		// Maps one Swing attribute to its java.awt.font equivalent on the span [i, i+1), and an
		// integer size becomes a Float. Bold or italic is set only when the value is the
		// Boolean.TRUE instance itself, compared by reference; anything else gives the regular
		// weight or posture. Other names, such as underline, are ignored.
		if (name.equals(StyleConstants.FontSize)) {
			float size= ((Integer) value).intValue();
			as.addAttribute(TextAttribute.SIZE, new Float(size), i, i+1);
		} else if (name.equals(StyleConstants.Bold)) {
			float weight= null != value && value == Boolean.TRUE ? TextAttribute.WEIGHT_BOLD : TextAttribute.WEIGHT_REGULAR;
			as.addAttribute(TextAttribute.WEIGHT, new Float(weight), i, i+1);
		} else if (name.equals(StyleConstants.Italic)) {
			float posture= null != value && value == Boolean.TRUE ? TextAttribute.POSTURE_OBLIQUE : TextAttribute.POSTURE_REGULAR;
			as.addAttribute(TextAttribute.POSTURE, new Float(posture), i, i+1);
		} else if (name.equals(StyleConstants.FontFamily)) {
			as.addAttribute(TextAttribute.FAMILY, value, i, i+1);
		} else if (name.equals(StyleConstants.Foreground)) {
			as.addAttribute(TextAttribute.FOREGROUND, value, i, i+1);
		}
	}
}
