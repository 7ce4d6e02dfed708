/*
 * JUnit checks for LogosStyledDoc. A document must survive RTF written to a file and read back.
 * Copies from getCopy and from the copy constructor must be distinct objects whose RTF matches
 * until the source is restyled. fromRft must rebuild plain, quoted, multi-line and fully styled
 * text with identical RTF.
 */
package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

import junit.framework.TestCase;

public class TestLogosStyledDoc extends TestCase {
	
	public TestLogosStyledDoc(String name){super(name);}

	public void testLogosFileRoundTrip(){
		
	}
	
	public void testStyleFileRoundTrip(){
		try{
		final RTFEditorKit kit = new RTFEditorKit();
		final StyledDocument doc1 = (StyledDocument) kit.createDefaultDocument();
		final SimpleAttributeSet sas = new SimpleAttributeSet();
		StyleConstants.setFontFamily(sas, "Helvetica");
		StyleConstants.setFontSize(sas, 12);
		StyleConstants.setItalic(sas, false);
		StyleConstants.setBold(sas, false);
		StyleConstants.setUnderline(sas, false);
		StyleConstants.setForeground(sas, Color.BLACK);
		doc1.insertString(0, "text", sas);
		// Written to a file named temp in the working directory, then read back with the same kit.
		final File file = new File("temp");
		try (FileOutputStream out = new FileOutputStream(file)) {
			kit.write(out, doc1, 0, doc1.getLength());
		}
		final StyledDocument doc2 = (StyledDocument) kit.createDefaultDocument();
		try (FileInputStream in = new FileInputStream(file)) {
			kit.read(in, doc2, 0);
		}
		// The last character of the read-back document is removed before both documents are
		// wrapped and compared by their RTF.
		doc2.remove(doc2.getLength()-1, 1);
		final LogosStyledDoc lsd1 = new LogosStyledDoc(doc1);
		final LogosStyledDoc lsd2 = new LogosStyledDoc(doc2);
		System.out.println(lsd1);
		System.out.println(lsd2);
		assertEquals(lsd1.toRtf(), lsd2.toRtf());
		} catch (final Exception e) {
			fail();
		}
	}
	
	public void testCopy(){
		LogosStyledDoc d1 = new LogosStyledDoc("test");
		LogosStyledDoc d2 = d1.getCopy();
		assertFalse(d1 == d2);
		assertTrue(d1.toRtf().equals(d2.toRtf()));
		
		d1.setFontSize(24);
		d1.setFontPosture(true);
		assertFalse(d1 == d2);
		// Changing size and posture on d1 must not reach d2, which shows the copy holds its own
		// styling.
		assertFalse(d1.toRtf().equals(d2.toRtf()));
		
		d2 = d1.getCopy();
		assertFalse(d1 == d2);
		assertTrue(d1.toRtf().equals(d2.toRtf()));
	}
	
	public void testConstructor(){
		LogosStyledDoc d1 = new LogosStyledDoc("test");
		LogosStyledDoc d2 = new LogosStyledDoc(d1);
		assertFalse(d1 == d2);
		assertTrue(d1.toRtf().equals(d2.toRtf()));
		
		d1.setFontSize(24);
		assertFalse(d1 == d2);
		d1.setFontPosture(true);
		assertFalse(d1.toRtf().equals(d2.toRtf()));
		
		d2 = d2 = new LogosStyledDoc(d1);
		assertFalse(d1 == d2);
		assertTrue(d1.toRtf().equals(d2.toRtf()));
	}
	
	public void testRtfRoundTrip(){
		LogosStyledDoc d1 = new LogosStyledDoc("test");
		LogosStyledDoc d2 = LogosStyledDoc.fromRft(d1.toRtf());
		assertEquals(d1.toRtf(), d2.toRtf());

		d1 = new LogosStyledDoc("tes\"t");
		d2 = LogosStyledDoc.fromRft(d1.toRtf());
		assertEquals(d1.toRtf(), d2.toRtf());
		
		d1 = new LogosStyledDoc("test\ntest");
		d2 = LogosStyledDoc.fromRft(d1.toRtf());
		assertEquals(d1.toRtf(), d2.toRtf());
		
		// Color, family, posture, size and weight are all set together, so all five must survive
		// the round trip.
		d1 = new LogosStyledDoc("test");
		d1.setFontColor(Color.RED);
		d1.setFontFamily("Arial");
		d1.setFontPosture(true);
		d1.setFontSize(24);
		d1.setFontWeight(true);
		d2 = LogosStyledDoc.fromRft(d1.toRtf());
		assertEquals(d1.toRtf(), d2.toRtf());
	}
	
}
