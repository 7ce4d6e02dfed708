package edu.cmu.argumentMap.diagramApp;

import com.oreilly.servlet.HttpMessage;

import edu.cmu.argumentMap.command.Command;
import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.command.CommandHistoryListener;
import edu.cmu.argumentMap.command.CommandSource;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.io.ILogosFile;
import edu.cmu.argumentMap.io.v1_4.Renderer;
import edu.cmu.servlet.argumentServlet.SendToServlet;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.URL;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.ParsingException;
import nu.xom.ValidityException;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * A listener and broadcaster of creation, deletion, and edits of nodes
 * in the diagram. Acts separately from the CommandExecutor.
 */
public class ServletTelephone implements CommandHistoryListener {

	/**
	 * The user who this telephone is broadcasting from
	 */
	private String user;
	
	/**
	 * The authorization token of this user
	 */
	private String authToken;
	
	/**
	 * The name of the servlet context to communicate with
	 */
	private String servletContext;
	
	/**
	 * The name of the exercise this telephone is communicating
	 * about.
	 */
	private String exercise;

	/**
	 * The local history for this telephone
	 */
	private CommandHistory history;
	
	/**
	 * The local diagram canvas for this telephone
	 */
	private Canvas canvas;
	
	/**
	 * The top level app
	 */
	private App app;
	
	/**
	 * @param user The user for this telephone
	 * @param authToken The authorization token for this user
	 * @param exercise The name of the exercise
	 * @param servletContext The address of the servlet context
	 */
	public ServletTelephone(
			String user, String authToken, 
			String exercise, String servletContext) {
		this.user = user;
		this.authToken = authToken;
		this.exercise = exercise;
		this.servletContext = servletContext;
	}
	
	/**
	 * Attach the telephone to the app and listen to the app's history.
	 * The message thread is created but not started.
	 * @param app The top level app whose canvas this telephone is
	 * communicating about
	 */
	public void start(App app) {
		this.app = app;
		this.history = app.getHistory();
		this.history.addHistoryListener(this);
		new MessageThread("servlet thread");
		System.out.println("ServletThread not listening for commands");
		// The canvas is only known once the app is attached.
		this.canvas = app.getCanvas();
	}
	
	/**
	 * Load the diagram for this telephone and return the
	 * file
	 */
	public InputStream loadExercise() {
		// Returns null if the request throws. It also returns null when no URL can be built, so
		// callers must handle null.
		Properties props = new Properties();
		props.put("user", this.user);
		props.put("authToken", this.authToken);
		props.put("exercise", this.exercise);

		URL url = SendToServlet.makeUrl(new String(this.servletContext + "/synch"));
		InputStream is = null;
		if (url != null) {
			try {
				is = SendToServlet.get(url, props);
			} catch (Exception e) {				
				System.err.println("Could not load exercise from servlet");
				return null;
			}
		}
		return is;
	}
	
	/**
	 * Submit this diagram to the server
	 */
	public void submitExercise() {
		// Guards against a submit before start has attached the app.
		if (this.app == null) {
			System.err.println("Null app in servlet telephone, can't submit.");
			return;
		}
		// Every submit sends the whole diagram and history, not just the latest change.
		Document document = ILogosFile.writeXml(this.app.getCanvas(), this.history);
		Properties props = new Properties();
		props.put("user", this.user);
		props.put("authToken", this.authToken);
		props.put("exercise", this.exercise);
		props.put("exerciseData", document.toXML());
		URL url = SendToServlet.makeUrl(new String(this.servletContext + "/submit"));
		if (url == null) return;
		try {
			SendToServlet.post(url, props);
		}
		catch (Exception e) {
			System.err.println("Could not submit exercise to servlet");
			return;			
		}
	}
	
	public void historyChanged(
			Command command, int index, CommandSource source) {				
		// Only commands with source ME trigger a submit; commands from any other source are
		// ignored.
		if (source == CommandSource.ME) {
			
			System.out.println("history changed: " + index + " " + command + " " + source);
			
			//submit the diagram sent by a user action
			submitExercise();
		}
	}

	/**
	 * Index changes alone trigger no submit.
	 */
	public void indexChanged(int currentIndex) {
	}

	/**
	 * Broadcast a command to all listeners
	 * @param command The command to broadcast
	 */	
	private void broadcastMessage( Command command) {
		String message = createSynchMessage(command);

			HttpMessage msg;
			try {
				String urlString = new String(servletContext + "/CommandHistoryServlet");
				URL url = SendToServlet.makeUrl(urlString);
				msg = new HttpMessage(url);
				Properties props = new Properties();
				props.put("message", message);
				msg.sendPostMessage(props);
			} catch (SocketException e) {
				System.out.println ("Can't connect to host: " + e.getMessage());
			} catch (FileNotFoundException e) {
				System.out.println ("Resource not found: " + e.getMessage());
			} catch (Exception e) {
				System.out.println ("General exception: " + e.getClass().getName() + ": " + e.getMessage() );
			}
	}

	/**
	 * Polls the servlet for synch messages and adds each parsed
	 * command to the history, waiting and retrying after errors.
	 * @return the message followed by a newline
	 */
	private String getNextMessage() {
		boolean keepConnectionOpen = true;
		String nextMessage = null;
		// After a connection or not-found error it waits 5 seconds before polling again; after any
		// other error it waits 1 second.
		while (keepConnectionOpen) {
			try {
				HttpMessage msg;
				String urlString = new String(servletContext + "/CommandHistoryServlet");
				URL url = SendToServlet.makeUrl(urlString);
				
				msg = new HttpMessage(url);
				InputStream in = msg.sendGetMessage();
				Command cmd = this.parseSynchMessage(in);
				// parseSynchMessage can return null, and that value is passed on as is.
				this.history.addFromInternet(cmd);
				
			} catch (SocketException e) {
				System.out.println ("Can't connect to host: " + e.getMessage());
				e.printStackTrace();
				try {
					Thread.sleep(5000);
				} catch (InterruptedException ie) {};
			} catch (FileNotFoundException e) {
				System.out.println ("Resource not found: " + e.getMessage());
				e.printStackTrace();
				try {
					Thread.sleep(5000);
				} catch (InterruptedException ie) {};
			} catch (Exception e) {
				System.out.println ("General exception: " + e.getClass().getName() + ": " + e.getMessage() );
				e.printStackTrace();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ie) {};
			}
		}
		nextMessage += '\n';
		 
		return nextMessage;
	}
	
	/** 
	 * Parse a synchronization event from the raw message InputStream
	 * received. Errors are printed and yield null.
	 * @param message The stream holding the "synchMessage" document
	 * @return The parsed command; currently always null
	 */
	private Command parseSynchMessage(InputStream message) {	
		try {
			// Read the input stream as XML, without DTDs or external entities
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Any document with a DOCTYPE is rejected, so no DTD or external entity is read. Such
			// a message fails to parse and yields null.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			// The false argument turns validation off.
			Builder parser = new Builder(reader, false);
			Document doc = parser.build(message);
			Element synchElement = doc.getRootElement();
			
			String msgUser = synchElement.getAttributeValue("user");
			// Messages from this user or with no user are dropped, so local commands are not
			// applied twice.
			if (this.user.equals(msgUser) || msgUser == null) return null;
			
			synchElement.getChildElements().get(0);
			return null;
		} catch (ValidityException ex) {
			System.err.println("XML file is not valid in SynchTele");
			System.err.println(ex);
			return null;
		} catch (ParsingException exp) {
			System.err.println("Parsing exception in SynchTele");
			System.err.println(exp);
			return null;
		} catch (IOException ie) {
			System.err.println("IOException in SynchTele");
			System.err.println(ie);
			return null;
		} catch (ParserConfigurationException | SAXException pe) {
			System.err.println("Parser setup failed in SynchTele");
			System.err.println(pe);
			return null;
		}
	}
	
	/**
	 * Prepare an XML synch message to send as a synch event.
	 * @param command The command to wrap.
	 */
	private String createSynchMessage(Command command) {
		// The root name and the user attribute are what parseSynchMessage reads on the receiving
		// side.
		Element synchElement = new Element("synchMessage");
		synchElement.addAttribute(new Attribute("user", this.user));
		synchElement.appendChild(
				Renderer.renderCommand(command));
		Document document = new Document(synchElement);
		return document.toXML();
	}
	
	// a thread class for listening and receiving messages
	private class MessageThread extends Thread {

		public MessageThread(String string) {
			super(string);
		}

		/**
		 * Polls without end; the loop has no exit.
		 */
		@Override
		public void run() {
			while (true) {
				ServletTelephone.this.getNextMessage();
			}
		}
		
	}
}
