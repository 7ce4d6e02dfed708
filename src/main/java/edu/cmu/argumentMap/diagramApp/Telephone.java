/*
 * Connects a command history to a JXTA peer group so that commands made locally reach other peers
 * as XML text. A host or a client is built through the two factory methods. The constructor joins
 * the group through JxtaCom and registers this object both as its client listener and as a history
 * listener. When the history reports a local change, historyChanged wraps the rendered command in
 * a telephoneMessage element (hostCommand with an order for a host, clientCommand otherwise), adds
 * a DOCTYPE and sends the text. Incoming messages go through gotMessage, which parses them against
 * the message DTD.
 */
package edu.cmu.argumentMap.diagramApp;

import edu.cmu.argumentMap.command.Command;
import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.command.CommandHistoryListener;
import edu.cmu.argumentMap.command.CommandSource;
import edu.cmu.argumentMap.io.v1_4.Renderer;
import edu.cmu.argumentMap.jxta.ClientListener;
import edu.cmu.argumentMap.jxta.JxtaCom;

import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import net.jxta.endpoint.MessageElement;
import net.jxta.id.IDFactory;
import net.jxta.peergroup.PeerGroupID;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.DocType;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.ParsingException;
import nu.xom.ValidityException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class Telephone implements ClientListener,CommandHistoryListener {		
	
	//jxta config info
	private static final String groupId = "urn:jxta:uuid-85F696D3CFE2488F8024F8EDA1E7AE2B02";
	private static final String groupName = "iLogos";
	private static final String groupDescription =
		"peers for creating argument maps on the iLogos platform.";
	
	/**
	 * These element and attribute names are used both when building and when parsing messages.
	 * MESSAGE_DTD is also the DOCTYPE system id and the classpath resource name of the DTD.
	 */
	private static final String MESSAGE_DTD = "message.dtd";
	private static final String TELEPHONE_MESSAGE = "telephoneMessage";
	private static final String CLIENT_COMMAND = "clientCommand";
	private static final String HOST_COMMAND = "hostCommand";
	private static final String PEER = "peer";
	private static final String ORDER = "order";
		
	private String peerName;
	private JxtaCom jxtaCom;
	/**
	 * Set once in the constructor: true when the client name is null, which is the getHost path.
	 * It decides which message form historyChanged sends.
	 */
	private boolean isHost;
	private CommandHistory history;
	
	//query methods in
	public static Telephone getHost(String hostName, CommandHistory history){
		// A null client name is what sends the constructor into its host branch. The -1 port is
		// not read there, because the host always uses JxtaCom.HOST_PORT.
		return new Telephone(null, hostName, -1, history);
	}
	
	public static Telephone getClient(
			String clientName, String hostName, int port, CommandHistory history
	){	
		return new Telephone(clientName, hostName, port, history);
	}

	//jxta listener methods	
	public String[] whosListening(){
		return new String[0];
	}	
	/**
	 * Parses an incoming message and prints the command it carries.
	 */
	public void gotMessage(MessageElement message){
		try{
			String m = message.toString();
			System.out.println("got message: " + m);
			Element teleElm = parseMessage(m);
			// Expects the root telephoneMessage to hold the command wrapper as its first child,
			// and that wrapper to hold the rendered command as its first child. If parseMessage
			// returns null, the call on teleElm throws and the catch block prints the trace.
			Element comElm = teleElm.getChildElements().get(0);
			String name = comElm.getQualifiedName();
			String peer = comElm.getAttributeValue(PEER);
			
			boolean isFromHost = false;
			// The wrapper's name tells host messages from client ones. An unknown name is only
			// reported, and the code still goes on to read its first child.
			if(name.equals(CLIENT_COMMAND)){
				isFromHost = false;
			}else if(name.equals(HOST_COMMAND)){
				isFromHost = true;
			}else{
				System.err.println("don't understand this message " + message.toString());
				System.err.println("teleElm = " + teleElm.toXML());
				System.err.println("name = " + name);
			}
			Element cmd = comElm.getChildElements().get(0);
			System.out.println(
					"cmd "
					+ cmd.toXML()
			);
		}catch(Exception e){
			e.printStackTrace();
		}
	}	
	public void historyChanged(Command command, int index,CommandSource source){
		/*Rules for this function:
		 * If source is remote ignore update, 
		 * If source is me, and host send, update the history
		 * If source is me, and client send update the host history
		 */
		if(!source.equals(CommandSource.ME) ) return;
		String message;
		if(isHost){
			// The host also sends the history index as the order attribute; for example, index 3
			// gives order="3". Client messages carry no order.
			message = makeFromHost(peerName, index, command);
		}else{
			message = makeFromClient(peerName, command);
		}
		jxtaCom.sendMessage(message);
		
	}	
	public void indexChanged(int currentIndex){
	}
	
	//constructor in
	private Telephone(String clientName, String hostName, int port, CommandHistory history){
		PeerGroupID pgid;
		try{			
			// IDFactory.fromURI returns a general ID, and the cast expects the URI to name a peer
			// group.
			pgid = (PeerGroupID)IDFactory.fromURI(new URI(groupId));
		}catch(URISyntaxException e){
			System.err.println("could not create group Id, will not be able to find other peers");
			e.printStackTrace();
			pgid = null;			
		}
		if(clientName == null){
			isHost = true;
			peerName = hostName;
			jxtaCom = JxtaCom.getInstance(
				hostName, pgid, groupName, groupDescription, JxtaCom.HOST_PORT
			);
		}else{
			isHost = false;
			peerName = clientName;
			jxtaCom = JxtaCom.getInstance(
				clientName, pgid, groupName, groupDescription, port
			);
		}
		// Both registrations come after isHost, peerName and jxtaCom are set, so a callback finds
		// the fields that historyChanged reads already in place.
		jxtaCom.addClientListener(this);
		history.addHistoryListener(this);
		this.history = history;
	}
	
	
	//operational stuff
		//message formats
		private String makeFromClient(String peerName, Command command){
			Element telephoneMessage = new Element(TELEPHONE_MESSAGE);
			Element client = new Element(CLIENT_COMMAND);
			client.addAttribute(new Attribute(PEER, peerName));
			client.appendChild(Renderer.renderCommand(command));
			telephoneMessage.appendChild(
					client
			);
			return makeMessage(telephoneMessage);
		}
		private String makeFromHost(String peerName, int order, Command command){
			Element telephoneMessage = new Element(TELEPHONE_MESSAGE);
			Element host = new Element(HOST_COMMAND);
			host.addAttribute(new Attribute(PEER, peerName));
			host.addAttribute(
				new Attribute(ORDER, new Integer(order).toString())
			);
			host.appendChild(Renderer.renderCommand(command));
			telephoneMessage.appendChild(
					host
			);
			return makeMessage(telephoneMessage);
		}	
		private static String makeMessage(Element root){
			Document document = new Document(root);
			DocType doctype = new DocType(TELEPHONE_MESSAGE, MESSAGE_DTD);
			// The DOCTYPE goes before the root so that the receiving validating parser can check
			// the message against message.dtd. document.toXML() then gives an XML declaration,
			// then <!DOCTYPE telephoneMessage SYSTEM "message.dtd">, then the root element.
			document.insertChild(doctype, 0);
			return document.toXML();
		}
		private static Element parseMessage(String message){
			// Looks up the DTD on the classpath next to this class. The URL also serves as the
			// base URI for the build below, so the relative DOCTYPE resolves against it.
			URL pathToDTD = Telephone.class.getResource(MESSAGE_DTD);
	        System.out.println("ILogosFileReader url dtd: " + pathToDTD);
	        
	        // A validating builder with the default reader, used only if creating the configured
	        // SAX reader below fails.
	        Builder parser = new Builder(true);
	        // messages come from remote peers, so external entities are not expanded
	        // and only the message DTD is loaded
	        final String dtdLocation = String.valueOf(pathToDTD);
	        try {
	            XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
	            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	            reader.setEntityResolver(new EntityResolver() {
	                public InputSource resolveEntity(String publicId, String systemId) {
	                    // The DOCTYPE's message.dtd (expanded against the base URI, so spelled
	                    // file:///... where dtdLocation is file:/...) gets the resource. Any
	                    // other system id gets an in-memory reader instead of being fetched.
	                    if (systemId != null && systemId.endsWith("/" + MESSAGE_DTD)) {
	                        return new InputSource(dtdLocation);
	                    }
	                    return new InputSource(new StringReader(""));
	                }
	            });
	            // Replaces the default builder with one that still validates but uses the reader
	            // with external entities off and the resolver above.
	            parser = new Builder(reader, true);
	        }
	        catch (ParserConfigurationException | SAXException ex) {
	            ex.printStackTrace();
	        }
	        try {
	            // Requires the DTD resource to be on the classpath, since pathToDTD is
	            // dereferenced here.
	            Document doc = parser.build(message, pathToDTD.toString());
	            return doc.getRootElement();
	        }
	        catch (ValidityException ex) {
	            System.err.println("Cafe con Leche is invalid today."
	             + " (Somewhat embarrassing.)");
	            ex.printStackTrace();
	        }
	        catch (ParsingException ex) {
	            System.err.println("Cafe con Leche is malformed today."
	             + " How embarrassing!");
	            ex.printStackTrace();
	        }
	        catch (IOException ex) {
	            System.err.println("Could not connect to Cafe con Leche."
	             + " The site may be down.");
	            ex.printStackTrace();
	        }
	        // Any parsing, validity or I/O failure is printed and gives null.
	        return null;
		}

}
