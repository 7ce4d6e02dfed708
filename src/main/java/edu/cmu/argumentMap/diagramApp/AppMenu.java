/*
 * Builds the menu bar for an application window and keeps its undo and redo items in step with the
 * window's command history. The constructor makes every menu. The iLogos menu gets About and Quit
 * only where the platform does not already supply them. File shows its full item list only in
 * three modes. Edit, Internet and Debug items are enabled only when an App owns the menu. Each
 * item's listener hands off to a private method or a static App call, and most of those forward to
 * myApp. Once built, a history listener on myApp calls fixdos after every command or index change.
 */
package edu.cmu.argumentMap.diagramApp;

import edu.cmu.argumentMap.command.Command;
import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.command.CommandHistoryListener;
import edu.cmu.argumentMap.command.CommandSource;
import edu.cmu.argumentMap.diagramApp.gui.canvastools.AppMode;
import edu.cmu.argumentMap.diagramApp.gui.inspectors.ExerciseHistoryWindow;
import edu.cmu.argumentMap.diagramApp.gui.quoter.QuoteWindow;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import net.roydesign.app.AboutJMenuItem;
import net.roydesign.app.Application;
import net.roydesign.app.QuitJMenuItem;
import net.roydesign.ui.JScreenMenu;
import net.roydesign.ui.JScreenMenuBar;
import net.roydesign.ui.JScreenMenuItem;

/**
 * Menu for the top of every application window, 
 * and listener to the application's command history.
 */
public class AppMenu extends JScreenMenuBar {
	
	private String version;
	private String build;
	/**
	 * Null when the menu belongs to no window; every item that calls into it is disabled or left
	 * out in that case.
	 */
	private App myApp;
	private CommandHistory history;
	/**
	 * Set only when myApp is non-null, which is also the only case in which fixdos can run.
	 */
	private JMenuItem undo;
	private JMenuItem redo;
		

	/**
	 * Construct an app's menu.
	 * @param myApp the app this menu belongs to.
	 * @param h the history of the operations performed on the canvas of this exercise in diagram view.
	 */
	public AppMenu(App myApp, CommandHistory h, String version, String build) {

		
		this.myApp = myApp;
		this.version = version;
		this.build = build;
		this.history = h;
		Application app = Application.getInstance();
        
        // Collects About and Quit only where the platform does not already place them.
        JMenu iLogos = new JMenu("iLogos");
		AboutJMenuItem about = app.getAboutJMenuItem();
		about.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					new AboutWindow(AppMenu.this.version, AppMenu.this.build);
				}				
			}
		);
		if (!AboutJMenuItem.isAutomaticallyPresent())
			iLogos.add(about);
		QuitJMenuItem quit = app.getQuitJMenuItem();
		quit.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					App.quitApplication();					
				}				
			}
		);
		if (!QuitJMenuItem.isAutomaticallyPresent())
			iLogos.add(quit);		
        // Added only when it holds at least one item, so a platform that supplies both About and
        // Quit shows no empty iLogos menu.
        if (iLogos.getItemCount() > 0 )
            this.add(iLogos);  
		
		JScreenMenu file = new JScreenMenu("File");
		this.add(file);
		JScreenMenuItem anew = new JScreenMenuItem("New");
		JScreenMenuItem open = new JScreenMenuItem("Open");
		JScreenMenuItem close = new JScreenMenuItem("Close");
		JScreenMenuItem save = new JScreenMenuItem("Save");
		JScreenMenuItem saveAs = new JScreenMenuItem("Save as");
		JScreenMenuItem export = new JScreenMenuItem("Export");
		JScreenMenuItem pageSetup = new JScreenMenuItem("Page Setup");
		JScreenMenuItem print = new JScreenMenuItem("Print");
			
		file.add( anew );
		// Only these three modes list Open through Print; in any other mode File shows just New,
		// though listeners are still attached to the hidden items below.
		if (AppMode.getCurrentMode() == AppMode.Mode.I_LOGOS_APP 
				|| AppMode.getCurrentMode() == AppMode.Mode.MESS_MAP
				|| AppMode.getCurrentMode() == AppMode.Mode.CAUSAL_APP ) {
			file.add(open);
			file.addSeparator();
			file.add( close );
			file.add( save ) ;
			file.add( saveAs);
			file.addSeparator();
			file.add( export);
			file.addSeparator();
			file.add( pageSetup) ;
			file.add( print );		
		}
		
		// These handlers all call myApp, so with no app they are disabled; Open and New use static
		// App calls and stay enabled.
		if (myApp == null) {
			close.setEnabled(false);
			save.setEnabled(false);
			saveAs.setEnabled(false);
			export.setEnabled(false);
			pageSetup.setEnabled(false);
			print.setEnabled(false);
		}

		
		JMenu edit = new JMenu("Edit");
		this.add( edit );

		if (myApp != null) {
			undo = new JScreenMenuItem("undo");
			redo = new JScreenMenuItem("redo");
			edit.add( undo );
			edit.add( redo );
			undo.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						undo();
					}
				}	
			);
			// META_MASK gives Meta+Z for undo, and redo below uses Shift+Meta+Z.
			undo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Event.META_MASK));
			// Starts as the history stands (a file opened with its history can be undone at once);
			// the history listener keeps it up to date.
			undo.setEnabled(myApp.canUndo());
			redo.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						redo();
					}
				}	
			);
			redo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Event.SHIFT_MASK | Event.META_MASK));
			// Redo starts disabled and is enabled only by fixdos once the history reports
			// something to redo.
			redo.setEnabled(false);
		}
		else {
			// Placeholder items keep the Edit menu's layout when there is no app, and they stay
			// disabled.
			JScreenMenuItem u = new JScreenMenuItem("undo");
			JScreenMenuItem r = new JScreenMenuItem("redo");
			u.setEnabled(false);
			r.setEnabled(false);
			edit.add( u );
			edit.add( r );
		}

		  JMenu internet = new JMenu("Internet");
		  JMenuItem connectToHost = new JMenuItem("Connect to host");
		  JMenuItem hostArgument = new JMenuItem("Host argument");
		  internet.add(connectToHost);
		  internet.add(hostArgument);
		  connectToHost.addActionListener(
			  new ActionListener() {
				  public void actionPerformed(ActionEvent e) {
					  String name = JOptionPane.showInputDialog(AppMenu.this, "Your name:");
					  String host = JOptionPane.showInputDialog(AppMenu.this, "Host's name:");
					  // Offers 9802 as the default, while the prompt names 9801 as the host's
					  // port.
					  String port = JOptionPane.showInputDialog(AppMenu.this, "Your port (not 9801, the host's):", "9802");
					  // Cancelling any of the three dialogs returns null, and then no connection
					  // is made. The port text is trimmed before parsing, so " 9802 " becomes
					  // 9802.
					  if (name != null && host != null && port != null)
						  Telephone.getClient(name, host, Integer.parseInt(port.trim()), AppMenu.this.history);
				  }
			  }
		  );
		  hostArgument.addActionListener(
			  new ActionListener() {
				  public void actionPerformed(ActionEvent e) {
					  String name = JOptionPane.showInputDialog(AppMenu.this, "Your name as host:");
					  // The host shares this menu's command history, just as a client does in the
					  // Connect handler.
					  if (name != null) Telephone.getHost(name, AppMenu.this.history);
				  }
			  }
		  );
		  // Both Internet actions pass the history along, and the whole menu is usable only when
		  // an app owns it.
		  internet.setEnabled(myApp != null);
		  this.add(internet);
		
		if (App.isDebuggin()) {
			JMenu debug = new JMenu("Debug");
			// This local shadows the history field, so the listeners below reach the field through
			// AppMenu.this.history.
			JMenuItem history = new JScreenMenuItem("history");
			JMenuItem freeze = new JScreenMenuItem("freeze");
			JMenuItem saveDb = new JScreenMenuItem("save to database");
			JMenuItem getDb = new JScreenMenuItem("get from database");
			JMenuItem quote = new JScreenMenuItem("open quote window");
			history.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {		
						ExerciseHistoryWindow.makeFrame(AppMenu.this.history);
					}
				}
			);
			history.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, Event.SHIFT_MASK | Event.META_MASK));
			freeze.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Each press flips the app's frozen flag, so pressing twice restores the
						// earlier state.
						AppMenu.this.myApp.setAppFrozen(!AppMenu.this.myApp.getAppFrozen());
					}
				}
			);
			// save to or get from the database, by the item chosen
			ActionListener database = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String url = JOptionPane.showInputDialog(AppMenu.this, "Servlet URL:");
					String id = JOptionPane.showInputDialog(AppMenu.this, "Exercise id:");
					if (url == null || id == null)
						return;
					// One listener serves both database items, and the event source chooses save
					// or load. A cancelled URL or id prompt returns before either runs.
					if (e.getSource() == saveDb)
						AppMenu.this.myApp.saveToLogosServlet(url, id);
					else
						AppMenu.this.myApp.loadFromLogosServlet(url, id);
				}
			};
			saveDb.addActionListener(database);
			getDb.addActionListener(database);
			quote.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {		
						QuoteWindow.makeFrame(
							AppMenu.this.myApp.getCanvas(),
							AppMenu.this.history
						);
					}
				}
			);

			// These items call into myApp, so they stay disabled when no app owns this menu.
			freeze.setEnabled(myApp != null);
			saveDb.setEnabled(myApp != null);
			getDb.setEnabled(myApp != null);
			quote.setEnabled(myApp != null);

			debug.add( history );
			debug.add( freeze );
			debug.add( saveDb );
			debug.add( getDb );
			debug.add(quote);
			this.add(debug);
		}
		
		
		anew.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					App.launchNewApp();
				}
			}
		);
		open.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					open();
				}
			}
		);
		close.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					closeApplication();
				}
			}
		);
		save.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					save();
				}
			}
		);
		saveAs.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					saveAs();
				}
			}
		);
		export.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					export();
				}
			}
		);
		pageSetup.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					pageSetup();
				}
			}
		);
		print.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					printJob();
				}
			}
		);
		
		// Both callbacks route to fixdos, so undo and redo follow every new command and every move
		// through the history. The listener is registered under the same non-null check that
		// creates the undo and redo fields.
		if (myApp != null)
			myApp.addCommandHistoryListener(
				new CommandHistoryListener() {
					public void historyChanged(Command
command, int index, CommandSource source) {
						fixdos();
					}
					public void indexChanged(int i) {
						fixdos();
					}
				}
			);	
	}


	/**
	 * pull up a file basket window; if none are open already.
	 */
	private void open() {
		// Needs no myApp, which is why Open keeps working in a menu that belongs to no app.
		App.openWhenNoWindows();
	}

	/**
	 * tell the application to close itself.
	 */
	private void closeApplication() {
		myApp.closeApplication();
	}

	/**
	 * save the diagram.
	 */
	private void save() {
		myApp.save();
	}

	/**
	 * allow the user to save the file under a new name.
	 */
	private void saveAs() {
		myApp.saveAs();
	}


	/**
	 * allow the user to export the diagram to various formats.
	 */
	private void export() {
		myApp.export();
	}


	/**
	 * allow the user to adjust print settings.
	 */
	private void pageSetup() {
		myApp.pageSetup();
	}

	/**
	 * allow the user to print this exercise.
	 */
	private void printJob() {
		myApp.printJob();
	}

	/**
	 * perform the next command in the history
	 */
	private void redo() {
		myApp.doNextCommand();
	}

	/**
	 * undo the most recently performed command in the history
	 */
	private void undo() {
		myApp.undoCurrentCommand();
	}


	/**
	 * the command history has changed; make sure the undo and redo menu items are enabled/disabled as appropriate.
	 */
	private void fixdos() {
		// Reads the app's current undo and redo availability instead of tracking counts here, so
		// the two items always match the history's position.
		this.undo.setEnabled( myApp.canUndo() );
		this.redo.setEnabled( myApp.canRedo() );
	}

}
