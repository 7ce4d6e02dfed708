package edu.cmu.argumentMap.diagramApp;

import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.export.ExportFileFilter;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.commands.AddArrowCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.AddBoxCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.EditCanvasFormatCommand;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.Reason;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.SupportLogic;
import edu.cmu.argumentMap.io.ILogosFile;
import edu.cmu.argumentMap.util.UniqueId;

import com.lowagie.text.pdf.PdfReader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import junit.framework.TestCase;

/**
 * File > Export, Page Setup and Print, each through the calls its menu item makes once the
 * dialog is answered, and BatchExport.
 */
public class TestExportPrint extends TestCase {
	private static boolean started = false;

	private File dir = new File("target/test-export");

	protected void setUp() {
		dir.mkdirs();
	}

	protected void tearDown() {
		for (File f : dir.listFiles()) {
			f.delete();
		}
		dir.delete();
	}

	public void testExportAddsExtensionAndDrawsDiagram() throws Exception {
		App app = newApp();
		drawDiagram(app.getCanvas(), app.getHistory(), 0, 0);
		app.exportAsPdf(new File(dir, "map").getPath());
		app.exportAsJpg(new File(dir, "map").getPath());
		Dimension size = imageableSize(app.getCanvas().getPageFormat());
		app.closeApplication();

		PdfReader pdf = new PdfReader(new File(dir, "map.pdf").getPath());
		assertEquals(1, pdf.getNumberOfPages());
		assertEquals((float) size.width, pdf.getPageSize(1).getWidth());
		assertEquals((float) size.height, pdf.getPageSize(1).getHeight());
		// text is drawn as outlines, so the content is far longer than an empty page
		assertTrue(pdf.getPageContent(1).length > 5000);
		pdf.close();
		BufferedImage jpg = ImageIO.read(new File(dir, "map.jpg"));
		assertEquals(size.width, jpg.getWidth());
		assertTrue(hasInk(jpg));
	}

	/**
	 * The export chooser's filter shows folders, and a file name without extension in a folder
	 * whose name has a dot gets the extension added.
	 */
	public void testExportFilterKeepsFoldersAndFileNames() {
		ExportFileFilter pdf = new ExportFileFilter();
		pdf.addExtension("pdf");
		assertTrue(pdf.accept(dir));
		String path = new File(new File(dir, "my.maps"), "map").getPath();
		assertEquals(path + ".pdf", pdf.ensureExtension(path, "pdf"));
	}

	public void testLandscapePageSetupIsUndoableAndSaved() {
		CommandHistory h = CommandHistory.newInstance();
		PageFormat portrait = PrinterJob.getPrinterJob().defaultPage();
		Canvas c = new Canvas(portrait);
		setLandscape(c, h);
		Dimension landscape = new Dimension(imageableSize(portrait).height, imageableSize(portrait).width);
		assertEquals(landscape, c.getPaperSize());
		assertEquals((double) landscape.width, c.getPaperNode().getWidth());
		Canvas saved = ILogosFile.newInstance(ILogosFile.writeXml(c, h)).getCanvas();
		assertEquals(PageFormat.LANDSCAPE, saved.getPageFormat().getOrientation());
		assertEquals(landscape, saved.getPaperSize());
		h.undoCurrent();
		assertEquals(PageFormat.PORTRAIT, c.getPageFormat().getOrientation());
		assertEquals(imageableSize(portrait), c.getPaperSize());
	}

	public void testPrintTilesLandscapePages() {
		App app = newApp();
		Canvas c = app.getCanvas();
		setLandscape(c, app.getHistory());
		app.setNumPages(2, 2);
		PageFormat pf = c.getPageFormat();
		// one diagram on the first page, one on the last
		drawDiagram(c, app.getHistory(), 0, 0);
		drawDiagram(c, app.getHistory(), pf.getImageableWidth(), pf.getImageableHeight());

		int n = 0;
		boolean[] ink = new boolean[4];
		while (true) {
			BufferedImage page = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(),
					BufferedImage.TYPE_INT_RGB);
			Graphics2D g = page.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, page.getWidth(), page.getHeight());
			if (app.print(g, pf, n) == Printable.NO_SUCH_PAGE) {
				break;
			}
			// the imageable area; the margins may show the neighbouring pages' edges
			ink[n++] = hasInk(page.getSubimage((int) pf.getImageableX(), (int) pf.getImageableY(),
					(int) pf.getImageableWidth(), (int) pf.getImageableHeight()));
		}
		app.closeApplication();
		assertEquals(PrinterJob.getPrinterJob().defaultPage().getHeight(), pf.getWidth());
		assertEquals(4, n);
		assertTrue(ink[0] && !ink[1] && !ink[2] && ink[3]);
	}

	/**
	 * BatchExport runs in a JVM of its own, where App.main never made the list of apps. The saved
	 * files open again only with the DTD resources of issue 3.
	 */
	public void testBatchConvertsEachFile() throws Exception {
		Field apps = App.class.getDeclaredField("apps");
		apps.setAccessible(true);
		apps.set(null, null);
		final File[] files = new File[3];
		for (int i = 0; i < files.length; i++) {
			CommandHistory h = CommandHistory.newInstance();
			Canvas c = new Canvas(PrinterJob.getPrinterJob().defaultPage());
			drawDiagram(c, h, 0, 0);
			files[i] = new File(dir, "diagram" + i + ".xml");
			ILogosFile.write(c, h, files[i]);
		}
		// BatchExport's loop, where each JPEG takes its file's name; run aside and waited for, since
		// a failed load waits on a message dialog
		Thread batch = new Thread() {
			public void run() {
				for (File f : files) {
					App.convertToJpg(f, f);
				}
			}
		};
		batch.setDaemon(true);
		batch.start();
		batch.join(60000);
		for (int i = 0; i < files.length; i++) {
			assertTrue(hasInk(ImageIO.read(new File(dir, "diagram" + i + ".jpg"))));
		}
	}

	/**
	 * File > New after the program has started.
	 */
	private static App newApp() {
		if (!started) {
			App.main(new String[] {"iLogos"});
			started = true;
		}
		return App.launchNewApp();
	}

	/**
	 * The whole points of a page's imageable area, the size of one page of the diagram.
	 */
	private static Dimension imageableSize(PageFormat pf) {
		return new Dimension((int) pf.getImageableWidth(), (int) pf.getImageableHeight());
	}

	private static void setLandscape(Canvas c, CommandHistory h) {
		PageFormat landscape = PrinterJob.getPrinterJob().defaultPage();
		landscape.setOrientation(PageFormat.LANDSCAPE);
		EditCanvasFormatCommand.getInstance(c, h, landscape, c.getPageFormat()).doIt();
	}

	/**
	 * A claim with a supporting and an objecting reason, offset by (x, y).
	 */
	private static void drawDiagram(Canvas c, CommandHistory h, double x, double y) {
		AddBoxCommand claim = AddBoxCommand.getInstance(c, h, new Reason(), "Claim", x + 100, y + 80, 160, 40);
		AddBoxCommand pro = AddBoxCommand.getInstance(c, h, new Reason(), "Reason", x + 60, y + 300, 160, 40);
		AddBoxCommand con = AddBoxCommand.getInstance(c, h, new Reason(), "Objection", x + 300, y + 300, 160, 40);
		claim.doIt();
		pro.doIt();
		con.doIt();
		AddArrowCommand.getInstance(c, h, UniqueId.newId(), pro.getId(), claim.getId(), SupportLogic.getSupportsArrow()).doIt();
		AddArrowCommand.getInstance(c, h, UniqueId.newId(), con.getId(), claim.getId(), SupportLogic.getObjectsArrow()).doIt();
	}

	private static boolean hasInk(BufferedImage img) {
		for (int x = 0; x < img.getWidth(); x++) {
			for (int y = 0; y < img.getHeight(); y++) {
				if ((img.getRGB(x, y) & 0xff) < 128) {
					return true;
				}
			}
		}
		return false;
	}
}
