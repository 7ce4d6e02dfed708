/*
 * Converts Swing styled documents to and from RTF strings with RTFEditorKit. main prints whether a
 * StyledTextNode's original and copied documents are the same object, are equal and produce the
 * same RTF.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import javax.swing.text.StyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

public class TextUtil {
	
	public static void main(final String[] args){
		final StyledTextNode stn = StyledTextNode.newInstance("text");
		System.err.println("BLAH");
		System.err.println("==    : " + (stn.getOrigDoc() == stn.getDocCopy()));
		System.err.println("equals: " + stn.getOrigDoc().equals(stn.getDocCopy()));
		final String dt1 = docToText(stn.getOrigDoc());
		final String dt2 = docToText(stn.getDocCopy());
		System.err.println("-" + dt1);
		System.err.println("-" + dt2);
		System.err.println(" eq : " + dt1.equals(dt2));
		
	}
	
	public static String docToText(final StyledDocument doc){
		if (doc == null)
			return null;
		final RTFEditorKit rtf = new RTFEditorKit();
		final ByteArrayOutputStream sw = new ByteArrayOutputStream();
		try{
		// Writes the whole document, from offset 0 to its length. The bytes become a string in the
		// platform default charset. Any failure prints a stack trace and returns null.
		rtf.write(sw, doc, 0, doc.getLength());
		return sw.toString();
		} catch (final Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	public static StyledDocument rtfToDoc(final String text){
		if (text == null)
			return null;
		final RTFEditorKit rtf = new RTFEditorKit();
		final StringReader sw = new StringReader(text);
		final StyledDocument doc = (StyledDocument) rtf.createDefaultDocument();
		try{
			// Parses into a fresh default document. On a read error the trace is printed and the
			// document is still returned, possibly only partly filled, never null.
			rtf.read(sw, doc, 0);
			sw.close();
		} catch (final Exception e){
			e.printStackTrace();
		}
		
		return doc;
	}

}
