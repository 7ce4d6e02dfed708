/*
 * Broadcasts strings to registered Observers; setChanged must come first or notifyObservers does
 * nothing.
 */
package edu.cmu.servlet.argumentServlet;

import java.util.Observable;

public class MessageSource extends Observable {
    
    public MessageSource() {
        super();
    }
      
    public void sendMessage(String message) {
        setChanged();
        notifyObservers(message);
    }
      
}
