package edu.cmu.argumentMap.diagramApp;

import edu.cmu.argumentMap.command.Command;
import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.command.CommandHistoryListener;
import edu.cmu.argumentMap.command.CommandSource;
import edu.cmu.argumentMap.diagramApp.commenting.CommentaryDisplay;
import edu.cmu.argumentMap.diagramApp.export.ExportFileFilter;
import edu.cmu.argumentMap.diagramApp.export.JpegExporter;
import edu.cmu.argumentMap.diagramApp.export.PdfExporter;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.canvas.CanvasSelectionListener;
import edu.cmu.argumentMap.diagramApp.gui.canvas.CanvasSizeListener;
import edu.cmu.argumentMap.diagramApp.gui.canvas.CanvasZoomListener;
import edu.cmu.argumentMap.diagramApp.gui.canvastools.AppMode;
import edu.cmu.argumentMap.diagramApp.gui.canvastools.BasicCanvasSelectionListener;
import edu.cmu.argumentMap.diagramApp.gui.canvastools.CanvasToolPanel;
import edu.cmu.argumentMap.diagramApp.gui.canvastools.CanvasToolPanelListener;
import edu.cmu.argumentMap.diagramApp.gui.commands.EditCanvasFormatCommand;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.BoxNode3;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.LogosStyledDoc;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CursorListener;
import edu.cmu.argumentMap.diagramApp.gui.types.DiagramNode;
import edu.cmu.argumentMap.diagramApp.gui.types.FullNode;
import edu.cmu.argumentMap.diagramApp.gui.types.Magnetized;
import edu.cmu.argumentMap.diagramModel.User;
import edu.cmu.argumentMap.diagramModel.commentary.Commentary;
import edu.cmu.argumentMap.diagramModel.commentary.Discussion;
import edu.cmu.argumentMap.hivelive.HiveLiveMessageBoard;
import edu.cmu.argumentMap.io.ILogosFile;
import edu.cmu.argumentMap.util.UniqueId;
import edu.cmu.servlet.ServletConnector;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.text.BadLocationException;

import net.roydesign.mac.MRJAdapter;

import nu.xom.Document;

/**
 * main class for application: handles application-level tasks, and coordinates
 * interaction between other classes.
 */
public final class App extends Applet implements Printable {
	private static String buildNumber;

	private static String version;

	// stores app instances (applet or multiple documents)
	private static AppsManager apps;

	// one file chooser for all
	private static JFileChooser fileChooser;

	private static boolean isDebuggin = false;

	private JFileChooser exportChooser;

	private File file;

	private JFrame frame;

	private CanvasToolPanel canvasToolPanel;

	private CommentaryDisplay messageArea;

	private UniqueId commentaryId;

	private Discussion discussion;

	private CommandHistory history;

	private JMenuBar myMenuBar;

	private AppController appController;

	private static String EXPORT_PDF = "pdf";

	private static String EXPORT_JPG = "jpg";

	private String loadServlet;

	private String saveServlet;

	private String loadExerciseId;

	private String saveExerciseId;

	private String exerciseFile;

	private String saveOnChange;

	// set when start could not load the exercise from the servlet, so the blank diagram is not
	// saved over it
	private boolean loadFailed;

	/**
	 * app launcher; Makes a new untitled app in the mode named by the first
	 * argument, or in iLogos mode if there are no arguments.
	 * 
	 * @param argv
	 *            mode name, followed by mode-specific arguments.
	 */
	public static void main(String[] argv) {

		// Build info must be read first, because version and buildNumber are passed into every
		// AppMenu.
		getBuildInfo();

		// set some basic system properties for MacOSX - if not on Mac, these
		// don't look like they do anything
		System.setProperty("com.apple.mrj.application.apple.menu.about.name",
				"iLogos");
		System.setProperty("apple.laf.useScreenMenuBar", "true");

		// create a command history for the frameless menu bar
		CommandHistory h = CommandHistory.newInstance();
		// This menu bar has no App and its own history. It is what remains when no document window
		// is open.
		MRJAdapter.setFramelessJMenuBar(new AppMenu(null, h, version,
				buildNumber));

		fileChooser = new JFileChooser();
		apps = new AppsManager();

		// launch new app in the requested mode with an "untitled" file.
		if (argv.length == 0) {
			// With no arguments, the app starts in iLogos mode with an untitled document.
			AppMode.setCurrentMode(AppMode.Mode.I_LOGOS_APP);
			new App().launchFrameFromArg("untitled", null);
		} else if (argv.length >= 1) {
			// TODO: repeated code, trying to make this work for both webstart
			// launching, and local launching.

			// The debug flag is set before the frame is launched, so its menu bar has the Debug menu.
			if (argv.length > 1 && argv[1].equals("debug")) {
				isDebuggin = true;
			}
			if (argv[0].equals(AppMode.Mode.I_LOGOS_APP.toString())) {
				AppMode.setCurrentMode(AppMode.Mode.I_LOGOS_APP);
				new App().launchFrameFromArg("untitled", null);
			} else if (argv[0].equals(AppMode.Mode.MESS_MAP.toString())) {
				AppMode.setCurrentMode(AppMode.Mode.MESS_MAP);
				// MESS_MAP needs four more arguments (user, auth token, exercise, servlet
				// context). Fewer throw ArrayIndexOutOfBoundsException.
				String user = argv[1];
				String auth = argv[2];
				String exer = argv[3];
				String serv = argv[4];
				new App().launchFrameFromJnlp(user, auth, exer, serv);
			} else if (argv[0].equals(AppMode.Mode.CAUSAL_APP.toString())) {
				AppMode.setCurrentMode(AppMode.Mode.CAUSAL_APP);
				new App().launchFrameFromArg("untitled", null);
			} else if (argv[0].equals(AppMode.Mode.EXPERIMENTAL.toString())) {
				AppMode.setCurrentMode(AppMode.Mode.EXPERIMENTAL);
				new App().launchFrameFromArg("untitled", null);
			}
		}

	}

	public static void demo(String[] argv) {
		main(argv);
	}

	/**
	 * Determines if app is in in "debugging" mode. see main
	 */
	public static boolean isDebuggin() {
		return isDebuggin;
	}

	/**
	 * static method to load an exercise file into a new frame and export as jpg.
	 * 
	 * @param exerciseFile
	 *            XML file of exercise
	 * @param jpgFile
	 *            name of jpeg to save to
	 */
	public static void convertToJpg(File exerciseFile, File jpgFile) {
		// The steps run in order: load the file into a new frame, export it, then close that
		// frame. Without main (BatchExport) the apps list is made here.
		if (apps == null) {
			apps = new AppsManager();
		}
		App argAp = new App();
		argAp.launchFrameFromFile(exerciseFile);
		argAp.exportAsJpg(jpgFile.getPath());
		argAp.closeApplication();
	}

	/**
	 * Static method to launch a new App with an iLogos Exercise.
	 * 
	 * @param name
	 *            name/title/path of file
	 * @param exerciseString
	 *            String serialization of iLogos Exercise.
	 */
	public static void launchNewApp(String name, String exerciseString) {
		// The exercise string is parsed before the frame is built. The name becomes the window
		// title.
		App argApp = new App();
		ILogosFile ilf = ILogosFile.newInstance(exerciseString);
		argApp.launchFrameFromArg(name, ilf);
	}

	/**********************************************************************/
	/**
	 * initializes applet and reads in parameters:
	 * <ul>
	 * <li>hiveId</li>
	 * <li>loadServlet</li>
	 * <li>saveServlet</li>
	 * <li>loadExerciseId</li>
	 * <li>saveExerciseId</li>
	 * <li>exerciseFile = name of file</li>
	 * <li>saveOnChange = true to save after every change</li>
	 * <li>toolBar</li>
	 * <li>onSelectHiveReference</li>
	 * <li>onAddHiveReference</li>
	 * </ul>
	 */
	public void init() {

		getBuildInfo();

		AppMode.setCurrentMode(AppMode.Mode.CAUSAL_APPLET);

		System.out.println("iLogos init");

		Integer hiveId = null;
		if (getParameter("hiveId") != null) {
			hiveId = Integer.parseInt(getParameter("hiveId"));
		}

		loadServlet = getParameter("loadServlet");
		saveServlet = getParameter("saveServlet");
		loadExerciseId = getParameter("loadExerciseId");
		saveExerciseId = getParameter("saveExerciseId");
		exerciseFile = getParameter("exerciseFile");
		saveOnChange = getParameter("saveOnChange");

		String toolBar = getParameter("toolBar");
		// Any other toolBar value leaves the mode as CAUSAL_APPLET.
		if (toolBar != null) {
			if (toolBar.equals("none")) {
				AppMode.setCurrentMode(AppMode.Mode.CAUSAL_APPLET_VIEW);
			} else if (toolBar.equals("evidenceOnly")) {
				AppMode.setCurrentMode(AppMode.Mode.CAUSAL_APPLET_INTERACTIVE_VIEW);
			}
		}

		HiveLiveMessageBoard.init(this, getParameter("onAddHiveReference"),
				getParameter("onSelectHiveReference"), getCodeBase().toString(), hiveId);
	}

	/**
	 * start applet: loads in file read from parameter, or from servlet. Parses
	 * parameters, and launches application.
	 */
	public void start() {
		System.out.println("iLogos start");
		InputStream is = null;
		// A servlet load needs both the servlet name and the exercise id. Any failure while
		// loading falls back to a blank diagram.
		if (loadServlet != null && loadExerciseId != null) {
			String url = getServletBaseUrl() + loadServlet;
			try {
				is = ServletConnector.loadExerciseFromServlet(url,
						loadExerciseId);
				ILogosFile ilf = ILogosFile.newInstance(is);
				loadFailed = ilf == null;
				launchFrameFromArg("", ilf);
			} catch (Exception e) {
				System.out.println("Could not read exercise making new.");
				loadFailed = true;
				launchFrameFromArg("blah", null);
			}

			// When enabled, every history change triggers a full save of the exercise.
			if ("true".equals(saveOnChange) && saveServlet != null
					&& saveExerciseId != null && !loadFailed) {
				addCommandHistoryListener(new CommandHistoryListener() {
					public void historyChanged(Command command, int index,
							CommandSource source) {
						String url = getServletBaseUrl() + saveServlet;
						saveToLogosServlet(url, saveExerciseId);
					}

					public void indexChanged(int currentIndex) {
					}
				});

			}

		} else if (exerciseFile != null) {

			is = loadRawExerciseFromWebServer(exerciseFile);
			// A file that could not be read gives a blank diagram.
			ILogosFile ilf = is != null ? ILogosFile.newInstance(is) : null;
			launchFrameFromArg("", ilf);
		} else {// TODO:
			launchFrameFromArg("", null);
		}

	}

	/**
	 * stop applet
	 */
	public void stop() {
		System.out.println("iLogos stop");
		// The exercise is saved on stop only when both the save servlet and the exercise id were
		// given, and the servlet load did not fail.
		if (saveServlet != null && saveExerciseId != null && !loadFailed) {
			String url = getServletBaseUrl() + saveServlet;
			saveToLogosServlet(url, saveExerciseId);
		}
	}

	/**
	 * used for getting servlet urls for loading/saving data.
	 * 
	 * @return url to servlets, given the codebase, at port 8080.
	 */
	private String getServletBaseUrl() {
		String host = getCodeBase().getHost(); // Host this applet came from
		// The port is fixed at 8080 whatever port the codebase uses.
		return "http://" + host + ":8080";
	}

	/**
	 * destroy applet: note that because of the different nature of applet vs.
	 * application, the stop operation for an application is the same as this
	 * application's destroy
	 */
	public void destroy() {
		System.out.println("iLogos destroy");
		exit();
	}

	/**
	 * prints, using the canvas
	 * 
	 * @param g
	 *            graphics object
	 * @param pf
	 *            Pageformat - feed canvas this pf before printing.
	 * @param pi
	 *            page index - tells how to index page if there are multiple
	 *            pages.
	 */
	public int print(Graphics g, PageFormat pf, int pi) {
		// Pages are laid out as a grid and numbered row by row. With 3 horizontal and 2 vertical
		// pages there are 6 pages: pi 4 gives xi = 1, yi = 1, and pi 6 or more returns
		// NO_SUCH_PAGE, which is what ends the printer job's page loop.
		if (pi >= canvasToolPanel.getMainView().getNumHorizontalPages()
				* canvasToolPanel.getMainView().getNumVerticalPages()) {
			return NO_SUCH_PAGE;
		} else {
			int xi = pi
					% canvasToolPanel.getMainView().getNumHorizontalPages();
			int yi = pi / canvasToolPanel.getMainView().getNumHorizontalPages();
			canvasToolPanel.getMainView().paintPage(g, xi, yi, pf);
			return PAGE_EXISTS;
		}
	}

	/**
	 * returns discussion
	 */
	public Discussion getDiscussion()  {
		return discussion;
	}

	/**
	 * tells if frame is active
	 * 
	 * @return frame.is active
	 */
	public boolean isFrameActive() {
		return frame.isActive();
	}

	/*****************************************************************************/
	/** ADD/REMOVE LISTENERS * */
	public void addWindowFocusListener(WindowFocusListener wfl) {
		frame.addWindowFocusListener(wfl);
	}

	public void removeWindowFocusListener(WindowFocusListener wfl) {
		frame.removeWindowFocusListener(wfl);
	}

	public void addCanvasToolPanelListener(CanvasToolPanelListener ctpl) {
		canvasToolPanel.addCanvasToolPanelListener(ctpl);
	}

	public void removeCanvasToolPanelListener(CanvasToolPanelListener ctpl) {
		canvasToolPanel.removeCanvasToolPanelListener(ctpl);
	}

	public void addCanvasSelectionListener(CanvasSelectionListener csl) {
		canvasToolPanel.getMainView().addDiagramSelectionListener(csl);
	}

	public void removeCanvasSelectionListener(CanvasSelectionListener csl) {
		canvasToolPanel.getMainView().removeDiagramSelectionListener(csl);
	}

	public void addCanvasSizeListener(CanvasSizeListener csl) {
		canvasToolPanel.getMainView().addCanvasSizeListener(csl);
	}

	public void removeCanvasSizeListener(CanvasSizeListener csl) {
		canvasToolPanel.getMainView().removeCanvasSizeListener(csl);
	}

	public void addCanvasZoomListener(CanvasZoomListener czl) {
		canvasToolPanel.getMainView().addCanvasZoomListener(czl);
	}

	public void removeCanvasZoomListener(CanvasZoomListener czl) {
		canvasToolPanel.getMainView().removeCanvasZoomListener(czl);
	}

	public void addCurosrListener(CursorListener cl) {
		canvasToolPanel.getMainView().addCursorListener(cl);
	}

	public void removeCurosrListener(CursorListener cl) {
		canvasToolPanel.getMainView().removeCursorListener(cl);
	}

	/**
	 * gets the canvas!
	 * 
	 * @return canvas diagramviewer
	 */
	public Canvas getCanvas() {
		return canvasToolPanel.getMainView();
	}

	public void setSourceVisible(String source, boolean isVisible) {
		canvasToolPanel.getMainView().setSourceVisible(source, isVisible);
	}

	public void setAppFrozen(boolean isFrozen) {
		canvasToolPanel.setFrozen(isFrozen);
	}

	public boolean getAppFrozen() {
		return canvasToolPanel.getFrozen();
	}

	/*****************************************************************************/
	/** EXPORTING AND SAVING * */
	/**
	 * export as pdf into filepath: appended with .pdf if doesn't already have
	 * it.
	 * 
	 * @param filepath
	 *            name of file.
	 */
	public void exportAsPdf(String filepath) {
		ExportFileFilter eff = new ExportFileFilter();
		// ensureExtension adds ".pdf" only when the path lacks it.
		File file = new File(eff.ensureExtension(filepath, "pdf"));
		PdfExporter.export(canvasToolPanel.getMainView(), file);
	}

	/**
	 * export jpg
	 * 
	 * @param filepath
	 *            filepath of file to write export to
	 */
	public void exportAsJpg(String filepath) {
		ExportFileFilter eff = new ExportFileFilter();
		File file = new File(eff.ensureExtension(filepath, "jpg"));
		JpegExporter.export(canvasToolPanel.getMainView(), file);
	}

	/**
	 * launch a frame with the exercise loaded from the servlet
	 * 
	 * @param servletUrl
	 * @param exerciseId
	 */
	public void loadFromLogosServlet(String servletUrl, String exerciseId) {
		InputStream is = ServletConnector.loadExerciseFromServlet(servletUrl,
				exerciseId);
		ILogosFile ilf = ILogosFile.newInstance(is);
		launchFrameFromArg("", ilf);
	}

	/**
	 * save the current exercise to the servlet
	 */
	public void saveToLogosServlet(String servletUrl, String exerciseId) {
		// This serialises the whole canvas and history; the servlet escapes it for MySQL.
		String exercise = getExercise();
		ServletConnector.saveExerciseToServlet(servletUrl, exerciseId, exercise);
	}

	/**
	 * 
	 * Communication with webservice
	 * 
	 */
	public String getSelectedObjectId() {
		for (FullNode n : canvasToolPanel.getMainView().getSelectedDiagramNodes()) {
			if (n instanceof BoxNode3) {
				return ((BoxNode3) n).getId().toString();
			}
		}
		return null;
	}

	public String getObjectTitle(String objectId) {
		String text = getObjectText(objectId);
		int index = text.indexOf("\n");
		return index == -1 ? text : text.substring(0, index);
	}

	public String getObjectElaboration(String objectId) {
		String text = getObjectText(objectId);
		int index = text.indexOf("\n");
		return index == -1 ? "" : text.substring(index + 1);
	}

	/**
	 * the plain text of the box with this id
	 */
	private String getObjectText(String objectId) {
		LogosStyledDoc h = ((BoxNode3) canvasToolPanel.getMainView().getNode(
				UniqueId.fromString(objectId))).getText();
		try {
			return h.getText(0, h.getLength());
		} catch (BadLocationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * call if this app's exercise is to be replaced, when user wants to import
	 * an exercise from the web interface. Primarily for use from an applet which
	 * needs to communicate state out (perhaps save) or in (replace exercises).
	 */
	public void setExercise(final String exercise) {
		ILogosFile ilf = ILogosFile.newInstance(exercise);
		launchFrameFromArg("", ilf);
	}

	/**
	 * call if this app exercise is to be saved, when user wants to export an
	 * exercise to the web interface. Primarily for use in an applet which needs
	 * to export its state to show up in a browser.
	 * 
	 * @return serialized version of current state.
	 */
	public String getExercise() {
		// The XML includes the command history as well as the canvas.
		Document doc = ILogosFile.writeXml(canvasToolPanel.getMainView(),
				history);
		return doc.toXML();
	}

	/*****************************************************************************/
	/** FORMATTING * */
	public void setFontSize(int size) {
		appController.setFontSize(size);
	}

	public void setFontBold(boolean isBold) {
		appController.setFontBold(isBold);
	}

	public void setFontItalic(boolean isItalic) {
		appController.setFontItalic(isItalic);
	}

	public void setHorizontalPages(int numPages) {
		appController.setHorizontalPages(numPages);
	}

	public void setVerticalPages(int numPages) {
		appController.setVerticalPages(numPages);
	}

	public void setNumPages(int numH, int numV) {
		appController.setNumPages(numH, numV);
	}

	public void setZoom(double magnification) {
		appController.setZoom(magnification);
	}

	public void setMagnetConfiguration(Magnetized.MagnetConfiguration config,
			List<Magnetized> magnets) {
		appController.setMagnetConfiguration(config, magnets);
	}

	/*****************************************************************************/
	/** commands * */
	protected boolean thatsMe(JFrame frame) {
		// This is an identity comparison; only this App's own frame matches.
		return this.frame == frame;
	}

	protected JMenuBar getMenuBar() {
		return frame.getJMenuBar();
	}

	protected CommandHistory getHistory() {
		return history;
	}

	protected void doNextCommand() {
		history.doNext();
	}

	protected void undoCurrentCommand() {
		history.undoCurrent();
	}

	protected boolean canUndo() {
		return history.canUndo();
	}

	protected boolean canRedo() {
		return history.canRedo();
	}

	protected void addCommandHistoryListener(CommandHistoryListener chl) {
		history.addHistoryListener(chl);
	}

	/**
	 * The new App opens in whatever mode is currently set.
	 */
	protected static App launchNewApp() {
		App argAp = new App();
		argAp.launchFrameFromArg("untitled", null);
		return argAp;
	}

	// TODO: repeated code: combine
	protected static void launchNewApp(File file) {
		App argAp = new App();
		argAp.launchFrameFromFile(file);
	}

	protected static void openWhenNoWindows() {
		fileChooser = new JFileChooser();
		// This replaces the shared chooser. A cancel only logs and opens nothing.
		int returnVal = fileChooser.showOpenDialog(new JFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fileChooser.getSelectedFile();
			launchNewApp(file);
		} else {
			System.err.println("couldn't load argument");
		}
	}

	/*****************************************************************************/
	/** DO THE WORK * */
	/**
	 * gets build information from the resources
	 */
	private static void getBuildInfo() {
		Properties aboutProperties = new Properties();
		try {
			InputStream is = App.class
					.getResourceAsStream("/resources/build.properties");
			aboutProperties.load(is);
			version = aboutProperties.getProperty("version");
			buildNumber = aboutProperties.getProperty("build.number");
			String buildDate = aboutProperties.getProperty("build.date");

			System.out.println("version: " + version);
			System.out.println("build number: " + buildNumber);
			System.out.println("build date: " + buildDate);

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private InputStream loadRawExerciseFromWebServer(String exerciseFile) {
		try {

			// get the codebase of the applet
			String cb = getCodeBase().toString();

			// get full path of exercise file
			URL url = new URL(cb + exerciseFile);
			System.out.println("Loading file from webserver: " + url);
			// connect to file, and read off of connection
			URLConnection urlConn = url.openConnection();
			// Caching is turned off so a file changed on the server is read again rather than
			// served from a cached copy.
			urlConn.setDoInput(true);
			urlConn.setUseCaches(false);

			return urlConn.getInputStream();
		} catch (MalformedURLException mue) {
			System.err.println("could not read file from webserver: ");
			mue.printStackTrace();
		} catch (IOException ioe) {
			System.err.println("could not read file from webserver: ");
			ioe.printStackTrace();
		}
		// Null is returned when the URL is malformed or the connection fails.
		return null;
	}

	private void launchFrameFromServlet(InputStream is) {
		ILogosFile ilf = null;
		// A null stream produces a new blank diagram instead of a load.
		if (is != null) {
			ilf = ILogosFile.newInstance(is);
		}
		launchFrameFromArg("blah", ilf);
	}

	private void launchFrameFromFile(File file) {
		// The file is remembered first, so a later save() writes back to it without prompting.
		this.file = file;// save file

		try {
			ILogosFile ilf = ILogosFile.newInstance(new FileInputStream(file));
			launchFrameFromArg(file.getName(), ilf);
		} catch (Exception e) {
			String message = "Could not open file: " + file.getName();
			// frame may still be null here for a new App, in which case the dialog has no parent
			// window.
			JOptionPane.showMessageDialog(frame, message);
			System.err.println(message);
			e.printStackTrace();
		}
	}

	private void launchFrameFromJnlp(String user, String authToken,
			String exercise, String servletContext) {

		// set username, set up synchronizer, load exercise
		User.getInstance().setUser(user);
		ServletTelephone synchTelephone = new ServletTelephone(user, authToken,
				exercise, servletContext);
		InputStream is = synchTelephone.loadExercise();
		launchFrameFromServlet(is);
		// The synchroniser is started only after the frame exists, and this App is passed to it.
		synchTelephone.start(this);
	}

	/**
	 * Puts everything together: Just loads if there's an exercise, otherwise
	 * makes a new one.
	 * 
	 * @param name
	 *            name of file or "untitled".
	 * @param ilf
	 *            loaded iLogos file, or null to make a new one.
	 */
	private void launchFrameFromArg(String name, ILogosFile ilf) {
		// Each launch makes a fresh controller bound to this App.
		appController = new AppController(this);
		PageFormat pf;
		if (AppMode.isApplet()) {
			// set up the page.
			pf = new PageFormat();
			Paper paper = new Paper();
			// get width and height off paper.
			paper
					.setSize(Double.parseDouble(getParameter("width")) - 1.0,
							Double.parseDouble(getParameter("height")) - 10.0);
			// In applet mode the page is sized to the applet area, not to a printer page.
			int toolBarHeight = 0;
			int toolBarWidth = 35;// TODO: hack.
			paper.setImageableArea(0.0, 0.0, paper.getWidth() - toolBarWidth,
					paper.getHeight() - toolBarHeight);
			System.out.println("paper size: " + paper.getWidth() + " "
					+ paper.getHeight());
			pf.setPaper(paper);
		} else {
			// set up the page.
			pf = PrinterJob.getPrinterJob().defaultPage();

			// new frame and export setup
			if (frame == null) {
				// The frame and export chooser are created only once per App. A later relaunch,
				// e.g. from setExercise, reuses the window and only replaces its content pane and
				// menu bar.
				frame = new JFrame(name) {
					public Dimension getPreferredSize() {
						return new Dimension(canvasToolPanel.getPreferredSize());
					}

					public Dimension getMinimumSize() {
						return new Dimension(100, 100);
					}
				};
				setupExport();
			}
		}

		// make a canvas and history from ilogos file if it exists, otherwise
		// make new ones.
		Canvas canvas;
		// A loaded file supplies both the canvas and its command history, so the two stay paired.
		// The same history is then handed to the tool panel and the menu.
		if (ilf != null) {
			canvas = ilf.getCanvas();
			history = ilf.getCommandHistory();
		} else {
			canvas = new Canvas(pf);
			history = CommandHistory.newInstance();
		}

		if (AppMode.isApplet()) {
			// get parameters
			String color = getParameter("canvasColor");
			// canvasColor is expected as bare hex digits with no prefix, e.g. "FF8000" becomes
			// 0xFF8000. Integer.decode throws NumberFormatException for anything else. When the
			// parameter is absent, the canvas keeps its own color.
			Color c = color != null ? new Color(Integer.decode("0x" + color)) : null;
			if (c != null) {
				System.out.println("color: " + c);
				canvas.setColor(c);
			}
			// set up page format
			canvas.setPageFormat(pf);
		}

		// create canvas tool panel with new canvas
		canvasToolPanel = new CanvasToolPanel(canvas, history);

		// add tool panel to frame in standard mode
		if (AppMode.getCurrentMode() == AppMode.Mode.I_LOGOS_APP
				|| AppMode.getCurrentMode() == AppMode.Mode.MESS_MAP
				|| AppMode.getCurrentMode() == AppMode.Mode.CAUSAL_APP
				|| AppMode.getCurrentMode() == AppMode.Mode.EXPERIMENTAL) {

			if (AppMode.getCurrentMode() == AppMode.Mode.I_LOGOS_APP) {
				frame.setContentPane(canvasToolPanel);
			} else if (AppMode.getCurrentMode() == AppMode.Mode.CAUSAL_APP) {
				frame.setContentPane(canvasToolPanel);
			} else if (AppMode.getCurrentMode() == AppMode.Mode.EXPERIMENTAL) {
				frame.setContentPane(canvasToolPanel);
			} else if (AppMode.getCurrentMode() == AppMode.Mode.MESS_MAP) {
				// set up a discussion object to hold info about the current
				// commentaries and bubbles
				this.discussion = new Discussion();
				this.commentaryId = UniqueId.newId();
				this.discussion.addCommentary(new Commentary(commentaryId,
						"General Discussion"));

				// make commentary display object
				this.messageArea = new CommentaryDisplay();
				this.messageArea.setCommentary(this.discussion
						.getCommentaryForBubble(this.commentaryId));

				JSplitPane sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
						true, canvasToolPanel, messageArea);
				// A resize weight of 1 gives all extra width to the canvas. The divider starts 500
				// pixels from the screen's right edge, e.g. at 1420 on a 1920-wide screen.
				sp.setResizeWeight(1);
				sp.setDividerLocation((int) (Toolkit.getDefaultToolkit()
						.getScreenSize().getWidth() - 500));
				sp.setOneTouchExpandable(true);

				// this listener will be notified when the user selects a new
				// bubble
				this.canvasToolPanel.getMainView().addDiagramSelectionListener(
						new BasicCanvasSelectionListener() {
							public void canvasSelectionChanged(
									List<FullNode> selectedNodes,
									int numReasonsSelected,
									int numJointReasonsSelected) {
								// When several nodes are selected, the commentary display is left
								// unchanged.
								if (selectedNodes.size() == 0) {
									// nothing selected: show the overall
									// discussion
									UniqueId id = App.this.commentaryId;
									Commentary c = App.this.discussion
											.getCommentaryForBubble(id);
									// This skips resetting the display when the general discussion
									// is already shown.
									if (c != App.this.messageArea
											.getCommentary()) {
										App.this.messageArea.setCommentary(c);
									}

								} else if (selectedNodes.size() == 1) {
									// a new commentary was selected
									DiagramNode n = selectedNodes
											.get(0);
									UniqueId id = n.getId();
									Commentary c = App.this.discussion
											.getCommentaryForBubble(id);
									if (n instanceof BoxNode3) {
										LogosStyledDoc h = ((BoxNode3) n)
												.getText();
										try {
											String heading = h.getText(0, h
													.getLength());
											// The commentary heading is the first line of the box
											// text. "Claim\nmore" gives "Claim", and text with no
											// newline is used whole.
											int index = heading.indexOf("\n");
											if (index == -1) {
												index = heading.length();
											}
											// save new heading
											c.setHeading(heading.substring(0,
													index));
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									App.this.messageArea.setCommentary(c);
								}
							}
						});
				// insert split pane
				frame.setContentPane(sp);
			}

			myMenuBar = new AppMenu(this, history, version, buildNumber);
			frame.setJMenuBar(myMenuBar);

			frame.addWindowFocusListener(new WindowFocusListener() {
				// always set in this menu bar.
				public void windowLostFocus(WindowEvent windowEvent) {
				}

				// Each window re-installs its own menu bar whenever it gains focus, so menu
				// commands act on this App's history.
				public void windowGainedFocus(WindowEvent windowEvent) {
					frame.setJMenuBar(myMenuBar);
				}
			});

			// Closing must go through closeApplication so the App is removed from the apps list.
			// The default close operation would bypass that.
			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					closeApplication();
				}
			});

			frame.pack();
			frame.setVisible(true);
		} else {
			// applet modes: show the tool panel in the applet itself
			if (AppMode.isApplet()) {
				// This clears the previous panel so a relaunch in an applet shows one tool panel,
				// not two.
				removeAll();
				add(canvasToolPanel);
				validate();
			}
		}

		// special looking stuff.
		if (AppMode.isJustLooking()) {

			System.out.println("just looking");
			canvasToolPanel.setFrozen(true);
			canvasToolPanel.getMainView().setEvidencePaletteVisable(true);
		}

		// applets are not tracked in the list of apps
		if (AppMode.isApplet()) {
		} else {
			// add to the list of frames
			System.out.println("should show??? NO");
			// Only standalone frames are tracked, so quitApplication closes exactly these.
			apps.addApp(this);
		}
	}

	/**
	 * set up a file chooser for exporting
	 */
	private void setupExport() {
		// Export as pdf or jpg
		exportChooser = new JFileChooser();
		// Without the "all files" filter, getFileFilter always returns one of the two
		// ExportFileFilters added below. The cast in export() relies on this.
		exportChooser.setAcceptAllFileFilterUsed(false);

		ExportFileFilter pdf = new ExportFileFilter();
		pdf.addExtension("pdf");
		pdf.setDescription(EXPORT_PDF);
		exportChooser.addChoosableFileFilter(pdf);

		ExportFileFilter jpg = new ExportFileFilter();
		jpg.addExtension("jpg");
		jpg.setDescription(EXPORT_JPG);
		exportChooser.addChoosableFileFilter(jpg);
	}

	protected boolean save() {
		// The first save of an untitled document asks for a location.
		if (file == null) {
			return saveAs();
		} else {
			return saveArgumentFile(file);
		}
	}

	protected boolean saveAs() {
		// ask for save location for file
		int returnVal = fileChooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			file = fileChooser.getSelectedFile();
		} else if (returnVal == JFileChooser.CANCEL_OPTION) {
			System.out.println("didn't save argument");
			return false;
		}
		return saveArgumentFile(file);
	}

	private boolean saveArgumentFile(File file) {
		// The path is recorded so later save() calls reuse it, and the window title follows the
		// file name.
		this.file = file;
		// write file with Canvas obj and history
		ILogosFile.write(canvasToolPanel.getMainView(), history, file);
		frame.setTitle(file.getName());
		return true;
	}

	protected void export() {
		int returnVal = exportChooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = exportChooser.getSelectedFile();
			ExportFileFilter eff = (ExportFileFilter) exportChooser
					.getFileFilter();

			// The chosen format is recognised only by the filter description, so these strings
			// must match the ones given in setupExport.
			if (eff.getDescription().equals(EXPORT_PDF)) {
				exportAsPdf(file.getPath());
			} else if (eff.getDescription().equals(EXPORT_JPG)) {
				exportAsJpg(file.getPath());
			}
		} else if (returnVal == JFileChooser.CANCEL_OPTION) {
			System.out.println("didn't export ");
		}
	}

	/**
	 * prints using the canvas!
	 */
	protected void printJob() {
		PrinterJob printJob = PrinterJob.getPrinterJob();
		// Printing uses the tool panel's current page format, not the printer default.
		printJob.setPrintable(this, canvasToolPanel.getPageFormat());

		if (printJob.printDialog()) {
			try {
				printJob.print();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * sets up the page on canvas
	 */
	protected void pageSetup() {
		PrinterJob job = PrinterJob.getPrinterJob();
		PageFormat pf = job.pageDialog(canvasToolPanel.getPageFormat());
		System.out.println("ps " + pf.getOrientation());

		// Page setup goes through a command so it lands in the history and can be undone. The old
		// format is passed for that.
		EditCanvasFormatCommand.getInstance(canvasToolPanel.getMainView(),
				history, pf, canvasToolPanel.getPageFormat()).doIt();
	}

	/**
	 * quit the application entirely
	 */
	protected static void quitApplication() {
		System.out.println("quit");
		// Every open window is closed before the VM exits.
		apps.closeAll();

		try {
			System.exit(0);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * note: does not close the application. does just this one window.
	 */
	protected void closeApplication() {
		exit(); // do anything necessary

		// remove window
		frame.setVisible(false);
		frame.dispose();
		// This App must leave the apps list once its window is gone, so quitApplication does not
		// close it again.
		apps.removeApp(this);
	}

	/**
	 * do whatever is necessary to close this app, but not the application.
	 */
	private void exit() {
	}

}
