/*
 * Wraps one JXTA peer group's pipe service so this peer can serve a pipe or connect to one, and
 * exchange plain text over it. openServerPipes builds a propagate pipe advertisement marked with a
 * fixed description, publishes it locally for five minutes and opens input and output pipes on it.
 * openClientPipes accepts an advertisement found elsewhere only if it carries that description,
 * then opens the same two pipes. Both close any held pipes first, so at most one input and one
 * output pipe are kept. Outgoing text travels as a single element named by senderMessage. Incoming
 * messages reach pipeMsgEvent, which pulls that element out and hands it to every registered
 * ClientListener.
 */
package edu.cmu.argumentMap.jxta;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.jxta.discovery.DiscoveryService;
import net.jxta.document.Advertisement;
import net.jxta.document.AdvertisementFactory;
import net.jxta.document.MimeMediaType;
import net.jxta.endpoint.Message;
import net.jxta.endpoint.MessageElement;
import net.jxta.endpoint.StringMessageElement;
import net.jxta.id.IDFactory;
import net.jxta.endpoint.WireFormatMessage;
import net.jxta.endpoint.WireFormatMessageFactory;
import net.jxta.peer.PeerID;
import net.jxta.peergroup.PeerGroup;
import net.jxta.peergroup.PeerGroupID;
import net.jxta.pipe.InputPipe;
import net.jxta.pipe.OutputPipe;
import net.jxta.pipe.PipeMsgEvent;
import net.jxta.pipe.PipeMsgListener;
import net.jxta.pipe.PipeService;
import net.jxta.protocol.PeerGroupAdvertisement;
import net.jxta.protocol.PipeAdvertisement;
import net.jxta.rendezvous.RendezVousService;
import net.jxta.util.CountingOutputStream;
import net.jxta.util.DevNullOutputStream;
import net.jxta.util.JxtaBiDiPipe;
import net.jxta.util.JxtaServerPipe;

/**
 * Server code that creates a pipe with a group.
 *
 */
public class Plumber implements PipeMsgListener {
	/**
	 * Element name that carries the text. The send overloads write under it in the default
	 * namespace and extractMessageElement reads it back from there, so both ends must use the same
	 * value.
	 */
	private static final String senderMessage = "senderMessage";
	/**
	 * Stamped on every pipe advertisement built here. Server pipes are recognised only by an exact
	 * match on this description, never by their name.
	 */
	private static final String pipeDesc = "iLogos pipe";
	
	/**
	 * Used as the published pipe's name, which a client matches against when it looks up a server.
	 */
	private String pipeName;
	private PeerGroup myGroup;
	/**
	 * Holds ClientListener objects. Being copy-on-write, listeners can be added or removed while a
	 * message is being delivered without disturbing that delivery.
	 */
	private List meListeners;
	/**
	 * Current pipes; each is null before opening, after closePipes, or when its creation failed.
	 */
	private InputPipe incomePipe;
	private OutputPipe outgoPipe;
	
	/**
	 * Tests if an advertisement is an iLogos server's pipe
	 * @param ad the advertisement to test.
	 * @return whether or not its a valid iLogos server pipe
	 */
	public static boolean isiLogosServerPipeAd(Advertisement ad) {
		// The type is checked before the cast, so any non-pipe advertisement yields false instead
		// of throwing ClassCastException.
		if (ad.getAdvType().equals(PipeAdvertisement.getAdvertisementType())) {
			PipeAdvertisement pipeAd = (PipeAdvertisement) ad;
			// The constant is on the left of equals, so an advertisement with no description
			// yields false.
			if (pipeDesc.equals(pipeAd.getDescription())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The group given here is used for every later pipe, discovery and publish call. With flushAds
	 * true, locally cached peer, group and other advertisements are dropped before anything else
	 * runs.
	 */
	public Plumber(String peerName, PeerGroup myGroup, boolean flushAds) {
		this.myGroup = myGroup;
		this.pipeName = peerName;
		meListeners = new CopyOnWriteArrayList();
		if (flushAds) {
			flushAds(myGroup.getDiscoveryService());
		}
	}
	
	/**
	 * Opens input and output pipes on the advertised server pipe.
	 * @param adv the server pipe advertisement
	 * @throws IllegalArgumentException if the advertisement is not an iLogos
	 *         server pipe or the output pipe could not be opened
	 */
	public synchronized void openClientPipes(PipeAdvertisement adv) throws IllegalArgumentException {
		// Unlike isiLogosServerPipeAd this checks only the description, not the advertisement
		// type.
		if (!pipeDesc.equals(adv.getDescription())) {
			throw new IllegalArgumentException("not a valid iLogos server pipe");
		}
		// Releases pipes from any earlier server or client session, so the old input pipe stops
		// delivering to pipeMsgEvent.
		closePipes();
		incomePipe = createInputPipe(myGroup, adv, this);
		// 1000 is the time in milliseconds the pipe service may spend resolving a listener for
		// this pipe.
		outgoPipe = createOutputPipe(myGroup, adv, 1000);
		// createOutputPipe returns null on any exception. Either failure closes the input pipe
		// just opened, so no half-open state survives the exception.
		if (outgoPipe == null || outgoPipe.isClosed()) {
			closePipes();
			throw new IllegalArgumentException("output pipe is closed");
		}
	}
	
	/**
	 * Opens the server pipes.  Uses default output.
	 */
	public void openServerPipes() {
		closePipes();
		// true selects the JxtaPropagate type. A new pipe ID is generated on every call, so each
		// call publishes a distinct pipe even under the same name.
		PipeAdvertisement pipeAdv = createAdvertisement(pipeName, myGroup, true);
		try {
			// 5 × 60 × 1000 = 300000 ms, passed as both the local lifetime and the expiration
			// given to remote peers.
			long lifetime = 5 * 60 * 1000; // ad lives for 5 minutes.
			myGroup.getDiscoveryService().publish(pipeAdv, lifetime, lifetime);
		} catch (IOException ioe) {
			// A failed publish is only reported; the pipes below are still opened on the
			// unpublished advertisement.
			System.err.println("Error while publishing the adv.");
			ioe.printStackTrace();
		}
		incomePipe = createInputPipe(myGroup, pipeAdv, this);
		outgoPipe = createOutputPipe(myGroup, pipeAdv, 1000);
	}
	
	/**
	 * Safe to call repeatedly; null fields are skipped. Afterwards sendMessage prints a notice
	 * instead of sending.
	 */
	public void closePipes() {
		if (incomePipe != null) {
			incomePipe.close();
		}
		if (outgoPipe != null) {
			outgoPipe.close();
		}
		incomePipe = null;
		outgoPipe = null;
	}
	
	public void addClientListener(ClientListener listener) {
		meListeners.add(listener);
	}
	
	public void removeClientListener(ClientListener listener) {
		meListeners.remove(listener);
	}
	
	/**
	 * Sends on whichever output pipe is currently held. With none open, nothing is sent and a
	 * notice is printed.
	 */
	public void sendMessage(String message) {
		sendMessage(message, outgoPipe);
	}
	
	/**
	 * This is the callback that fires when we have data on the pipe.
	 */
	public void pipeMsgEvent(PipeMsgEvent event) {
		// Null covers a missing, unreadable or empty message, or one lacking the senderMessage
		// element. Listeners therefore only ever receive a non-null element.
		MessageElement msgElement = extractMessageElement(event);
		if (msgElement != null) {
			tellListenersGotMessage(msgElement);
		}
	}
	
	/**
	 * This function waits for the rendezvous callback.  It polls every 2
	 * seconds to see if it is connected to a rendezvous.  An interrupt ends
	 * the wait unconnected, and leaves the thread interrupted.
	 * @param rdv the rendezvous service
	 */
	public static void waitForRendezVous(RendezVousService rdv) {
		System.out.print("Waiting to connect to rendezvous...");
		// Blocks the calling thread for as long as no rendezvous connection exists; there is no
		// overall timeout.
		while (!rdv.isConnectedToRendezVous()) {
			// check every 2 seconds.
			try {
				Thread.sleep(2*1000);
			} catch (InterruptedException ex) {
				// Restores the interrupt flag that sleep cleared, so callers can still see it.
				Thread.currentThread().interrupt();
				return;
			}
		}
		System.out.println("connected to redezvous!");
	}
	
	/**
	 * Flushes advertisements.
	 */
	private void flushAds(DiscoveryService discovery) {
		// Removes every locally cached advertisement of the three discovery kinds, in order: peer,
		// group, then other. The first IOException stops the remaining removals.
		try {
			System.out.println("Flushing the old advertisements");
			Enumeration ads = discovery.getLocalAdvertisements(DiscoveryService.PEER, null, null);
			while (ads.hasMoreElements()) {
				discovery.flushAdvertisement((Advertisement) ads.nextElement());
			}
			ads = discovery.getLocalAdvertisements(DiscoveryService.GROUP, null, null);
			while (ads.hasMoreElements()) {
				discovery.flushAdvertisement((Advertisement) ads.nextElement());
			}
			ads = discovery.getLocalAdvertisements(DiscoveryService.ADV, null, null);
			while (ads.hasMoreElements()) {
				discovery.flushAdvertisement((Advertisement) ads.nextElement());
			}
		} catch (IOException e) {
		}
	}
	
	private PipeAdvertisement createAdvertisement(String pipeName, PeerGroup pg, boolean isPropagate) { 
		PipeAdvertisement pipeAdv = null;
		PeerGroupID id = pg.getPeerGroupID();
		// A propagate pipe delivers each message to every input pipe bound to it, where a unicast
		// pipe reaches a single listener.
		String pipeType = isPropagate ? 
				  "JxtaPropagate" : "JxtaUnicast";
		  
		  try { 
			   String adtype = PipeAdvertisement.getAdvertisementType(); 
			   pipeAdv = (PipeAdvertisement) 
			   AdvertisementFactory.newAdvertisement(adtype);
			   pipeAdv.setPipeID(IDFactory.newPipeID(id)); 
			   pipeAdv.setName(pipeName);
			   pipeAdv.setType(pipeType);
			   pipeAdv.setDescription(pipeDesc);
			   // Returns null if creating the advertisement or the pipe ID throws.
			   return pipeAdv;
		  } catch (Exception e) {
		   e.printStackTrace();
		   System.err.println("An exception occured, "
		                                  + "we can't create the peer group advertisement.");
		   return null;
		  }
		 }
	
	/**
	 * Method publishGroupRemoteAdvertisement.
	 * 
	 * @param expirationTime The time after which an advertisement will be considered expired.
	 */
	public void publishGroupRemoteAdvertisement( long expirationTime) {
	    // This line defines the group that will published to the
	    // remote peers, in this example this will be this group
	    PeerGroup group = myGroup;
	    // We obtain the discovery service of the group we want to
	    // publish the group advertisement with
	    DiscoveryService discoService                    = group.getDiscoveryService();
	    
	    // Sends the group's own advertisement to remote peers; expirationTime is in milliseconds.
	    PeerGroupAdvertisement adv   = group.getPeerGroupAdvertisement();
	    String name                  = adv.getName();
	    PeerGroupID GID              = adv.getPeerGroupID();
	    String g= " Group = " + name + "\n Group ID = " + GID.toString();
	    System.out.println(g);
	
	    try {
			discoService.remotePublish(adv, expirationTime);	
			System.out.println("Group published successfully.");
	    } catch( Exception e ) {
	        System.out.println("Error publishing group advertisement");
	        e.printStackTrace();
	    }
	}
	
	
	/**
	 * Opens a pipe only when none is held, leaving an existing one untouched. openClientPipes and
	 * openServerPipes instead always replace the pipes.
	 */
	private synchronized void makeInputPipe(PipeAdvertisement pipeAd) {
		if (incomePipe == null) {
			incomePipe = createInputPipe(myGroup, pipeAd, this);
		}
	}
	
	private synchronized void makeOutputPipe(PipeAdvertisement pipeAd) {
		if (outgoPipe == null) {
			outgoPipe = createOutputPipe(myGroup, pipeAd, 1000);
		}
	}
	
	/**
	 * Walks a snapshot of the copy-on-write list, in registration order. Changes made by a
	 * listener during the callback take effect from the next message.
	 */
	private void tellListenersGotMessage(MessageElement msgElement) {
		Iterator i = meListeners.iterator();
		while (i.hasNext()) {
			((ClientListener)i.next()).gotMessage(msgElement);
		}
	}
	
	/**
	 * The listener is called back with each message that arrives. Returns null on any failure.
	 */
	private synchronized InputPipe createInputPipe(PeerGroup pg, PipeAdvertisement pipeAdv, PipeMsgListener listener) {
		System.out.println("creating input pipe.");
		PipeService pipe = pg.getPipeService();
		try {
			InputPipe iPipe = pipe.createInputPipe(pipeAdv, listener);
			System.out.println("created input pipe, waiting for messages.");
			return iPipe;
		} catch (Exception e) {
			System.out.println("failed to create input pipe.");
			e.printStackTrace();
		}
		return null;
	}
	
	private OutputPipe createOutputPipe(PeerGroup pg, PipeAdvertisement pipeAdv, int timeToWait) {
		PipeService pipe = pg.getPipeService();
		System.out.println("creating output pipe");
		// These checks only print. The call below still runs, and any resulting exception is
		// caught, producing a null return.
		if (pipe == null) System.err.println("pipe is null!!!!???");
		if (pipeAdv == null) System.err.println("piep adv is null!!????");
		try {
			OutputPipe outputPipe = pipe.createOutputPipe(pipeAdv, timeToWait);
			System.out.println("created output pipe.");
			return outputPipe;
		} catch (Exception ioe) {
			System.err.println("Error while creating output pipe");
			ioe.printStackTrace();
		}
		return null;
	}

	/**
	 * Binds a listener for bidirectional connections on the advertised pipe. Returns null on
	 * failure.
	 */
	private JxtaServerPipe createServerPipe(PeerGroup pg, PipeAdvertisement adv) {
		System.out.println("creating bi-directional input pipe.");
		try {
			JxtaServerPipe serverPipe = new JxtaServerPipe(pg, adv);
			System.out.println("created bi-directional input pipe.");
			return serverPipe;
		} catch (Exception e) {
			System.out.println("failed to create bi-directional input pipe.");
			e.printStackTrace();
		}
		return null;
	}
	
	private JxtaBiDiPipe acceptConnection(JxtaServerPipe serverPipe) {
		try {
			// A timeout of 0 makes accept wait with no limit until a peer connects.
			serverPipe.setPipeTimeout(0);
			JxtaBiDiPipe bidipipe = serverPipe.accept();
			System.out.println("created bi-directional input pipe.");
			return bidipipe;
		} catch (Exception e) {
			System.out.println("failed to create bi-directional input pipe.");
			e.printStackTrace();
		}
		return null;
	}
	
	private JxtaBiDiPipe createBidiClientPipe(PeerGroup pg, PeerID peerid, PipeAdvertisement adv, 
			                                  RendezVousService rvs, PipeMsgListener listener) {
		System.out.println("creating the bi-direction pipe");
		try {
			JxtaBiDiPipe pipe = new JxtaBiDiPipe();
			// Reliability is set before connect, so it applies to the connection that connect
			// establishes.
			pipe.setReliable(true);
			
			System.out.println("Attempting to establish a connection");
			// Waits up to 3 × 60 × 1000 = 180000 ms for the given peer. Incoming messages go to
			// listener.
			pipe.connect(pg, peerid, adv, 3 * 60 * 1000, listener);
			System.out.println("established connection!");
			return  pipe;
		} catch (Exception e) {
			System.out.println("failed to create bi-directional input pipe.");
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Wraps the text as one string element named senderMessage, in the default (null) namespace
	 * and with no signature. A null pipe prints a notice and returns.
	 */
	private static void sendMessage(String message, OutputPipe pipe) {
		if (pipe == null) {
			System.out.println("can't send message, pipe not ready");
			return;
		}
		try {
			 Message msg = new Message();
			 StringMessageElement sme = new StringMessageElement(senderMessage, message, null);
			 msg.addMessageElement(null, sme);
			 pipe.send(msg);
		 } catch (IOException e) {
			 System.out.println("failed to send message");
			 e.printStackTrace();
		 }
	}
	
	/**
	 * Uses the same framing as the output-pipe overload, so extractMessageElement reads messages
	 * from either kind of pipe.
	 */
	private static void sendMessage(String message, JxtaBiDiPipe bipipe) {
		if (bipipe == null) {
			System.out.println("can't send message, pipe not ready");
			return;
		}
		try {
	         Message msg = new Message();
	         StringMessageElement sme = new StringMessageElement(senderMessage, message, null);
	         msg.addMessageElement(null, sme);
	         bipipe.sendMessage(msg);
		 } catch (IOException e) {
			 System.out.println("failed to send message");
			 e.printStackTrace();
		 }
	}
	
	private static MessageElement extractMessageElement(PipeMsgEvent event) {
		 // grab the message from the event
	     Message msg = null;
		 try {
			 msg = event.getMessage ();
			 if (msg == null) {
				 return null;
			 }
		 } catch (Exception e) {
			 e.printStackTrace();
			 return null;
		 }

		 // get the several elements of the message
		 Message.ElementIterator en = msg.getMessageElements ();
		 // A message with no elements at all is rejected here.
		 if (!en.hasNext ()) {
			 System.out.println ("null msg received");
			 return null;
		 }
		 
		 // The null namespace matches the default namespace used by both send overloads.
		 MessageElement msgElement = msg.getMessageElement (null, senderMessage);
		 // This is only logged; a null element is still returned, and pipeMsgEvent then skips it.
		 if (msgElement == null || msgElement.toString () == null) {
			 System.out.println ("null msgelement received");
		 }
		 return msgElement;
	}
	
	/**
	 * Converts the whole message to JXTA's binary wire format to report its total size. Each
	 * element's size is then counted by writing it to a byte counter that discards the output.
	 * verbose also prints each element's content. Any exception is printed and ends the report.
	 */
	public static void printMessageStats(Message msg, boolean verbose) {
	    try {
	      Message.ElementIterator it = msg.getMessageElements();
	      System.out.println("------------------Begin Message---------------");

	      //    get the message size
	      WireFormatMessage serialed = WireFormatMessageFactory.toWire(msg, new MimeMediaType("application/x-jxta-msg"), (MimeMediaType[]) null);
	      System.out.println("Message Size :" + serialed.getByteLength());

	      while (it.hasNext()) {
	        MessageElement el = it.next();
	        String eName = el.getElementName();
	        CountingOutputStream cnt = new CountingOutputStream (new DevNullOutputStream ());
	        el.sendToStream (cnt);
	        long size = cnt.getBytesWritten();
	        System.out.println("Element " + eName + " : " + size );
	        if (verbose) {
	          System.out.println( "[" + el + "]");
	        }
	      }
	      System.out.println("-------------------End Message---------------");
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	    }
	  }
	
}
