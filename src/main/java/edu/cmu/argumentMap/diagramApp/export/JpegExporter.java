package edu.cmu.argumentMap.diagramApp.export;

import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.util.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Paint;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

/**
 * Writes a whole canvas to a JPEG file. The image is the size of the canvas paper, all pages of
 * the canvas together, at one pixel per canvas unit.
 */
public class JpegExporter {

    private JpegExporter() {}

    /**
     * Export the canvas into file, replacing any file already there. A failure is reported to
     * the user and on standard error, never thrown.
     *
     * @param canvas the canvas to export
     * @param file the JPEG file to write
     */
    public static void export(Canvas canvas, File file) {
        Dimension size = canvas.getPaperSize();

        try {
            // JPEG has no alpha channel, so the image is plain RGB on the paper colour.
            BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2 = image.createGraphics();
            try {
                Paint paper = canvas.getPaperNode().getPaint();
                g2.setPaint(paper == null ? Color.WHITE : paper);
                g2.fillRect(0, 0, size.width, size.height);
                Util.antialiasOn(g2);
                canvas.paintPdf(g2);
            } finally {
                g2.dispose();
            }

            if (!ImageIO.write(image, "jpg", file)) {
                throw new IllegalStateException("no JPEG writer available");
            }
        } catch (Exception e) {
            String message = "Could not export JPEG: " + file.getName();
            // Without a display the dialog would throw, so then only standard error is used.
            if (!GraphicsEnvironment.isHeadless()) {
                JOptionPane.showMessageDialog(canvas, message);
            }
            System.err.println(message);
            e.printStackTrace();
        }
    }
}
