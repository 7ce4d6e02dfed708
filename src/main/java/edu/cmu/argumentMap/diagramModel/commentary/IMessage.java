/*
 * Read access to a discussion message's author, display date, text and XML form.
 */
package edu.cmu.argumentMap.diagramModel.commentary;

import nu.xom.Element;

public interface IMessage {

	public String getAuthor();
	
	public String getDate();
	
	public String getText();
	
	public Element render();
}
