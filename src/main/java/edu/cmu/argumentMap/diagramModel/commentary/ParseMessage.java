/*
 * Turns an XML element into the IMessage type named by its qualified name, trying Message,
 * ModerateMessage, ReviewMessage and VoteMessage in turn.
 */
package edu.cmu.argumentMap.diagramModel.commentary;

import nu.xom.Element;

public final class ParseMessage {

	public static IMessage parse(Element em) {
		IMessage m = null;
		if (Message.NAME.equals(em.getQualifiedName())) {
			m = Message.getInstanceFromXml(em);
		} else if (ModerateMessage.NAME.equals(em.getQualifiedName())) {
			m = ModerateMessage.getInstanceFromXml(em);
		} else if (ReviewMessage.NAME.equals(em.getQualifiedName())) {
			m = ReviewMessage.getInstanceFromXml(em);
		} else if (VoteMessage.NAME.equals(em.getQualifiedName())) {
			m = VoteMessage.getInstanceFromXml(em);
		} else {
			// Unknown names are only reported on stderr, so callers receive null.
			System.err.println("Didn't recognize message type");
		}
		return m;
	}
	
}
