package edu.cmu.argumentMap.jxta;

import net.jxta.endpoint.MessageElement;

/**
 * Told of each message that arrives through a Plumber's pipes.
 */
public interface ClientListener {

	public String[] whosListening();

	public void gotMessage(MessageElement message);

}
