package edu.cmu.argumentMap.diagramApp.export;

import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Paint;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Writes a whole canvas to a one-page PDF file. The page is the size of the canvas paper, all
 * pages of the canvas together and without margins, at one canvas unit per PDF point.
 */
public class PdfExporter {

    private PdfExporter() {}

    /**
     * Export the canvas into file, replacing any file already there. A failure is reported to
     * the user and on standard error, never thrown.
     *
     * @param canvas the canvas to export
     * @param file the PDF file to write
     */
    public static void export(Canvas canvas, File file) {
        Dimension size = canvas.getPaperSize();
        Document document = new Document(new Rectangle(size.width, size.height), 0, 0, 0, 0);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            PdfWriter writer = PdfWriter.getInstance(document, out);
            document.open();

            PdfContentByte content = writer.getDirectContent();
            Graphics2D g2 = content.createGraphics(size.width, size.height);
            try {
                // paintPdf leaves out the paper, so its colour is filled in first.
                Paint paper = canvas.getPaperNode().getPaint();
                g2.setPaint(paper == null ? Color.WHITE : paper);
                g2.fillRect(0, 0, size.width, size.height);
                canvas.paintPdf(g2);
            } finally {
                g2.dispose();
            }
        } catch (Exception e) {
            String message = "Could not export PDF: " + file.getName();
            // Without a display the dialog would throw, so then only standard error is used.
            if (!GraphicsEnvironment.isHeadless()) {
                JOptionPane.showMessageDialog(canvas, message);
            }
            System.err.println(message);
            e.printStackTrace();
        } finally {
            // Closing the document also closes the stream. Before open, the stream is closed here.
            if (document.isOpen()) {
                document.close();
            } else if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
