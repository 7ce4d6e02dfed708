package edu.cmu.servlet.argumentServlet;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Methods required of a chat client process    
 */
public interface ChatClient extends Remote {

    /**
     * Sends the next message to the Chat pane of the client GUI.
     */
    public void setNextMessage(String msg)
        throws RemoteException;
}
