/*
 * Sends remote discovery queries within one peer group and gathers the responses. Peer
 * advertisements and iLogos server pipe advertisements each go into their own list, where a newer
 * entry replaces any older one with the same name. Group responses are only printed. Each find
 * method fires one query and registers an anonymous listener, so results arrive later,
 * asynchronously. The peer and pipe handlers and both getters are synchronized on this instance,
 * so reads never see a list mid-update. Only peer responses notify SearcherListeners, which then
 * pull results through getPeerNames or getPipeAdForServer.
 */
package edu.cmu.argumentMap.jxta;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import net.jxta.discovery.DiscoveryEvent;
import net.jxta.discovery.DiscoveryListener;
import net.jxta.discovery.DiscoveryService;
import net.jxta.document.Advertisement;
import net.jxta.peergroup.PeerGroup;
import net.jxta.protocol.DiscoveryResponseMsg;
import net.jxta.protocol.PeerAdvertisement;
import net.jxta.protocol.PeerGroupAdvertisement;
import net.jxta.protocol.PipeAdvertisement;

/**
 * Use this class to issue searches.
 *
 */
public class Searcher {
	private List meListeners;
	/**
	 * PeerAdvertisements, at most one per name.
	 */
	private List peerAds;
	/**
	 * Server pipe advertisements accepted by Plumber.isiLogosServerPipeAd, at most one per name.
	 */
	private List serverPipeAds;
	private PeerGroup myGroup;
	
	public Searcher(PeerGroup group) {
		myGroup = group;
		peerAds = new ArrayList();
		serverPipeAds = new ArrayList();
		meListeners = new ArrayList();
	}
	
	public void addSearcherListener(SearcherListener sl) {
		// A null listener is ignored rather than stored.
		if (sl == null) return;
		meListeners.add(sl);
	}
	
	public void removeSearcherListener(SearcherListener sl) {
		if (sl == null) return;
		meListeners.remove(sl);
	}
	
	/**
	 * Method findAdvertisements.
	 * Finds advertisements remotely on other nodes.
	 * Additional advertisements will be received via a listener.
	 */
	public void findAdvertisements() {
		DiscoveryListener listener = new DiscoveryListener() {
			public void discoveryEvent(DiscoveryEvent event) {
				discoveredAdvertisement(event);
			}
		};
		DiscoveryService disco = myGroup.getDiscoveryService();
		// A null peer ID queries every reachable peer; null attribute and value match any
		// advertisement. At most 5 responses come from each peer, and every response reaches
		// discoveredAdvertisement.
		disco.getRemoteAdvertisements(null, DiscoveryService.ADV, null, null, 5, listener);
	}

	/**
	 * Method findGroups.
	 * Finds groups on the nodes.
	 * Additional advertisements will be recieved via a listener.
	 */
	public void findGroups() {
		DiscoveryListener listener = new DiscoveryListener() {
			public void discoveryEvent(DiscoveryEvent event) {
				discoveredGroup(event);
			}
		};
		DiscoveryService disco = myGroup.getDiscoveryService();
		disco.getRemoteAdvertisements(null, DiscoveryService.GROUP, null, null, 5, listener);
	}
	
	/**
	 * Method findPeers.  Essentially a ping.
	 * Additional advertisements will be received via a listener.
	 */
	public void findPeers() {
		DiscoveryListener listener = new DiscoveryListener() {
			public void discoveryEvent(DiscoveryEvent event) {
				discoveredPeer(event);
			}
		};
		DiscoveryService disco = myGroup.getDiscoveryService();
		disco.getRemoteAdvertisements(null, DiscoveryService.PEER, null, null, 5, listener);
	}
	
	/**
	 * Returns names in stored order, which moves a re-announced peer to the end. Before any
	 * response this is an empty array.
	 */
	public synchronized String[] getPeerNames() {
		String[] names = new String[peerAds.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((PeerAdvertisement)peerAds.get(i)).getName();
		}
		return names;
	}
	
	/**
	 * Matches the pipe name exactly, e.g. an advertisement published as "server1" is found only by
	 * "server1". Returns null until a matching response has arrived.
	 */
	public synchronized PipeAdvertisement getPipeAdForServer(String serverName) {
		Iterator i = serverPipeAds.iterator();
		while (i.hasNext()) {
			PipeAdvertisement pa = (PipeAdvertisement) i.next();
			if (pa.getName().equals(serverName)) {
				return pa;
			}
		}
		return null;
	}
	
	private synchronized void discoveredPeer(DiscoveryEvent event) {
	    DiscoveryResponseMsg rep = event.getResponse();
	    // "unknown" is kept when the response carries no responder advertisement.
	    String name = "unknown";
	    PeerAdvertisement peerAdv = rep.getPeerAdvertisement();
	    if( null != peerAdv ) {
	    	name = peerAdv.getName();
	    }
	    System.out.println("\nGot a Discovery Peer Response [" + 
	    		rep.getResponseCount() + 
	    		" elements] from peer: " +
	    		name);
	    PeerAdvertisement adv = null;
	    // Loop through all received advertisements and
	    // display the Peer name and ID
	    Enumeration en = rep.getAdvertisements();
	
	    if(en != null)
		while( en.hasMoreElements() ) {
			adv = (PeerAdvertisement)en.nextElement();
			System.out.println(" Peer name = " + adv.getName() + " " + adv.getID());
			// Removing before adding keeps one entry per name. For example, with [A(id1), B]
			// stored, a new A(id2) gives [B, A(id2)], so the newest advertisement wins.
			removeDuplicatePeerAdvertisement(adv);
			peerAds.add(adv);
		}
	    // Listeners are notified once per response, even if it added nothing.
	    tellListeners();
	}
	
	private void removeDuplicatePeerAdvertisement(PeerAdvertisement ad) {
		// Matches are collected first and removed afterwards, because removing while the iterator
		// is live would throw ConcurrentModificationException.
		List adsToRemove = new ArrayList();
		Iterator i = peerAds.iterator();
		while (i.hasNext()) {
			PeerAdvertisement peerAd = (PeerAdvertisement) i.next();
			if (peerAd.getName().equals(ad.getName())) {
				adsToRemove.add(peerAd);
			}
		}
		
		Iterator i1 = adsToRemove.iterator();
		while (i1.hasNext()) {
			peerAds.remove(i1.next());
		}
	}
	
	/**
	 * Stores nothing and notifies no one; group results are only printed.
	 */
	private void discoveredGroup(DiscoveryEvent event) {

	    DiscoveryResponseMsg res = event.getResponse();
	    String name = "unknown";
	
	    PeerAdvertisement peerAdv = res.getPeerAdvertisement();
	    if( null != peerAdv ) {
		    name = peerAdv.getName();
	    }
	
	    System.out.println("\nGot a Discovery Group Response [" +
			       res.getResponseCount() +
			       " elements] from peer : " + name );
	
	    PeerGroupAdvertisement adv = null;
	    // Loop through all received advertisements and
	    // display the Peer Group name
	    Enumeration en = res.getAdvertisements();
	
	    if( en != null ) {
		    while( en.hasMoreElements() ) {
			    adv = (PeerGroupAdvertisement)en.nextElement();
			    System.out.println(" Peer Group = " + adv.getName());
		    }
	    }
	}
	
	/**
	 * Fills serverPipeAds without notifying listeners, so callers must poll getPipeAdForServer.
	 */
	private synchronized void discoveredAdvertisement(DiscoveryEvent event) {
	    DiscoveryResponseMsg rep = event.getResponse();
	    String name = "unknown";
	    PeerAdvertisement peerAdv = rep.getPeerAdvertisement();
	    if( null != peerAdv ) {
	    	name = peerAdv.getName();
	    }
	    System.out.println("\nGot a Discovery Advertisement Response [" +
	    		rep.getResponseCount() +
	    		" elements] from peer : " + name);
	    Advertisement adv = null;
	    // Loop through all received advertisements, display the
	    // Advertisement type and keep the iLogos server pipes
	    Enumeration en = rep.getAdvertisements();
	  
	    if(en != null)
		    while( en.hasMoreElements() ) {
			    adv = (Advertisement)en.nextElement();
			    System.out.println(" Ad type = " + adv.getAdvType());

			    // Only pipe advertisements carrying the iLogos description are kept; everything
			    // else is just printed.
			    if (Plumber.isiLogosServerPipeAd(adv)) {
			    	PipeAdvertisement pipeAd = (PipeAdvertisement) adv;
			    	removeDuplicatePipeAdvertisements(pipeAd);
			        serverPipeAds.add(pipeAd);
			    }
		    }
	}
	
	private void removeDuplicatePipeAdvertisements(PipeAdvertisement pipeAd) {
		List adsToRemove = new ArrayList();
		Iterator i = serverPipeAds.iterator();
		while (i.hasNext()) {
			PipeAdvertisement ad = (PipeAdvertisement) i.next();
			if (ad.getName().equals(pipeAd.getName())) {
				adsToRemove.add(ad);
			}
		}
		Iterator i1 = adsToRemove.iterator();
		while (i1.hasNext()) {
			serverPipeAds.remove(i1.next());
		}
	}
	
	/**
	 * Passes this searcher so each listener can read the updated results.
	 */
	private void tellListeners() {
		Iterator i = meListeners.iterator();
		while (i.hasNext()) {
			((SearcherListener)i.next()).searchEvent(this);
		}
	}
}
