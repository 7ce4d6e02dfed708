package edu.cmu.argumentMap.jxta;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.jxta.endpoint.MessageElement;
import net.jxta.peergroup.PeerGroup;
import net.jxta.peergroup.PeerGroupID;
import net.jxta.platform.NetworkConfigurator;
import net.jxta.platform.NetworkManager;
import net.jxta.protocol.ModuleImplAdvertisement;
import net.jxta.protocol.PipeAdvertisement;
import net.jxta.rendezvous.RendezVousService;

/**
 * This program's JXTA peer and its place in an iLogos peer group.
 * <p>
 * The host, started on {@link #HOST_PORT}, is the rendezvous of the group: it publishes its
 * server pipe and opens it (Plumber). A client is an edge peer seeded with the host's address: it
 * finds the host's pipe with a Searcher and opens its own pipes on it. Messages that arrive go to
 * the ClientListeners; sendMessage sends to the group.
 * <p>
 * Both peers listen on the loopback address only (tcp 127.0.0.1), with multicast and HTTP off, so
 * the host and its clients run on one machine, each in its own JVM. Each peer keeps its JXTA
 * configuration and cache in its own folder under the temporary directory, made anew at start.
 */
public class JxtaCom {
	/**
	 * Port of the host. A peer started on it is the host; any other port makes a client, which
	 * looks for the host on this port.
	 */
	public static final int HOST_PORT = 9801;
	private static final String LOOPBACK = "127.0.0.1";
	/**
	 * How long a client waits for the host to accept it as a rendezvous client.
	 */
	private static final long RENDEZVOUS_WAIT = 20 * 1000;
	/**
	 * How long a client then searches for the host's pipe, and how often it asks again.
	 */
	private static final long SEARCH_WAIT = 30 * 1000;
	private static final long SEARCH_INTERVAL = 2 * 1000;
	/**
	 * At most this many sent messages are remembered while waiting for them to come back.
	 */
	private static final int MAX_SENT = 100;
	/**
	 * JXTA's own logging, cut down to warnings so that the console shows the messages. Kept here
	 * so that the setting is not lost with the logger.
	 */
	private static final Logger JXTA_LOG = Logger.getLogger("net.jxta");

	/**
	 * One peer per JVM: a second peer cannot take the same port and home.
	 */
	private static JxtaCom instance;

	private String peerName;
	private boolean isHost;
	private PeerGroup myGroup;
	private Plumber plumber;
	private volatile boolean connected;
	private List meListeners;
	/**
	 * Messages this peer sent that its own pipe has not yet handed back. A propagate pipe also
	 * delivers a peer's own messages to itself; those are not passed on to the listeners.
	 */
	private List sentMessages;

	/**
	 * Starts this program's JXTA peer, joins the group and opens the pipes. Blocks until that is
	 * done: a client waits for the host, at most {@value #RENDEZVOUS_WAIT} ms, then for its pipe,
	 * at most {@value #SEARCH_WAIT} ms more. Failures are printed, not thrown: the
	 * instance is returned all the same and, without pipes, drops what it is given to send. Once a
	 * peer runs in this JVM, later calls return it (a client not yet connected searches again).
	 * @param peerName the peer's name; the host's pipe is named after it.
	 * @param groupId the group's id.
	 * @param groupName the group's name.
	 * @param groupDescription the group's description.
	 * @param port the tcp port to listen on; {@link #HOST_PORT} makes the host.
	 * @return this JVM's peer.
	 */
	public static synchronized JxtaCom getInstance(String peerName, PeerGroupID groupId,
			String groupName, String groupDescription, int port) {
		if (instance == null) {
			JXTA_LOG.setLevel(Level.WARNING);
			instance = new JxtaCom(peerName, port == HOST_PORT);
			instance.start(groupId, groupName, groupDescription, port);
		} else if (!instance.connected && !instance.isHost && instance.plumber != null) {
			instance.connectToHost();
		}
		return instance;
	}

	/**
	 * @param listener told of every message from another peer.
	 */
	public void addClientListener(ClientListener listener) {
		synchronized (meListeners) {
			meListeners.add(listener);
		}
	}

	/**
	 * Sends a message to the group. Without open pipes it is dropped, with a note on the console.
	 * @param message the text to send.
	 */
	public void sendMessage(String message) {
		if (plumber == null) {
			System.out.println("can't send message, not in a group");
			return;
		}
		if (connected) {
			synchronized (sentMessages) {
				sentMessages.add(message);
				if (sentMessages.size() > MAX_SENT) {
					sentMessages.remove(0);
				}
			}
		}
		plumber.sendMessage(message);
	}

	private JxtaCom(String peerName, boolean isHost) {
		this.peerName = peerName;
		this.isHost = isHost;
		meListeners = new ArrayList();
		sentMessages = new LinkedList();
	}

	/**
	 * Starts the peer, makes the group and opens the pipes; prints what fails.
	 */
	private void start(PeerGroupID groupId, String groupName, String groupDescription, int port) {
		try {
			File home = new File(new File(System.getProperty("java.io.tmpdir"), "iLogos-jxta"),
					peerName.replaceAll("[^A-Za-z0-9._-]", "_") + "-" + port);
			NetworkManager.RecursiveDelete(home);
			NetworkManager manager = new NetworkManager(isHost ? NetworkManager.ConfigMode.RENDEZVOUS
					: NetworkManager.ConfigMode.EDGE, peerName, home.toURI());
			configure(manager.getConfigurator(), port);
			PeerGroup netGroup = manager.startNetwork();
			manager.registerShutdownHook();
			ModuleImplAdvertisement impl = netGroup.getAllPurposePeerGroupImplAdvertisement();
			myGroup = netGroup.newGroup(groupId, impl, groupName, groupDescription, true);
			myGroup.startApp(new String[0]);
			System.out.println(peerName + " joined the group " + groupName);
		} catch (Exception e) {
			System.err.println("could not start the JXTA peer " + peerName);
			e.printStackTrace();
			return;
		}
		plumber = new Plumber(peerName, myGroup, false);
		plumber.addClientListener(new ClientListener() {
			public String[] whosListening() {
				return new String[0];
			}
			public void gotMessage(MessageElement message) {
				tellListeners(message);
			}
		});
		if (isHost) {
			plumber.openServerPipes();
			connected = true;
		} else {
			connectToHost();
		}
	}

	/**
	 * Loopback tcp on the given port; no HTTP, no multicast, no relays. A client's only
	 * rendezvous is the host.
	 */
	private void configure(NetworkConfigurator config, int port) {
		config.setName(peerName);
		config.setTcpEnabled(true);
		config.setTcpIncoming(true);
		config.setTcpOutgoing(true);
		config.setTcpInterfaceAddress(LOOPBACK);
		config.setTcpPublicAddress(LOOPBACK + ":" + port, true);
		config.setTcpPort(port);
		config.setTcpStartPort(-1);
		config.setTcpEndPort(-1);
		config.setHttpEnabled(false);
		config.setHttp2Enabled(false);
		config.setUseMulticast(false);
		config.clearRendezvousSeeds();
		config.clearRendezvousSeedingURIs();
		config.clearRelaySeeds();
		config.clearRelaySeedingURIs();
		config.setUseOnlyRelaySeeds(true);
		config.setUseOnlyRendezvousSeeds(true);
		if (!isHost) {
			config.addSeedRendezvous(URI.create("tcp://" + LOOPBACK + ":" + HOST_PORT));
		}
	}

	/**
	 * Waits for the host to be this peer's rendezvous in the group, then asks the group for peers
	 * and advertisements until a peer's iLogos server pipe is known, and opens the client pipes
	 * on it.
	 */
	private void connectToHost() {
		long end = System.currentTimeMillis() + RENDEZVOUS_WAIT;
		RendezVousService rdv = myGroup.getRendezVousService();
		while (!rdv.isConnectedToRendezVous()) {
			if (System.currentTimeMillis() > end) {
				System.err.println("no host found at tcp://" + LOOPBACK + ":" + HOST_PORT);
				return;
			}
			sleep(SEARCH_INTERVAL / 4);
		}
		end = System.currentTimeMillis() + SEARCH_WAIT;
		Searcher searcher = new Searcher(myGroup);
		while (System.currentTimeMillis() < end) {
			searcher.findPeers();
			searcher.findAdvertisements();
			sleep(SEARCH_INTERVAL);
			PipeAdvertisement hostPipe = null;
			try {
				String[] names = searcher.getPeerNames();
				for (int i = 0; i < names.length && hostPipe == null; i++) {
					if (!names[i].equals(peerName)) {
						hostPipe = searcher.getPipeAdForServer(names[i]);
					}
				}
			} catch (RuntimeException e) {
				// an advertisement without a name: ask again
				continue;
			}
			if (hostPipe != null) {
				try {
					plumber.openClientPipes(hostPipe);
					connected = true;
					System.out.println(peerName + " connected to " + hostPipe.getName());
					return;
				} catch (IllegalArgumentException e) {
					System.err.println("could not open the host's pipe: " + e.getMessage());
				}
			}
		}
		System.err.println(peerName + " found no host in the group");
	}

	/**
	 * Passes a message on, unless it is this peer's own message coming back.
	 */
	private void tellListeners(MessageElement message) {
		synchronized (sentMessages) {
			if (sentMessages.remove(message.toString())) {
				return;
			}
		}
		List listeners;
		synchronized (meListeners) {
			listeners = new ArrayList(meListeners);
		}
		Iterator i = listeners.iterator();
		while (i.hasNext()) {
			((ClientListener) i.next()).gotMessage(message);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}
}
