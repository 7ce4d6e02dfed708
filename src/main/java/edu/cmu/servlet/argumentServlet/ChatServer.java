package edu.cmu.servlet.argumentServlet;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Methods served by a chat relay process    
 */
public interface ChatServer extends Remote {

    /**
     * Returns the next message to the client process.
     */
    public String getNextMessage()
        throws RemoteException;

    /**
     * Broadcasts a message to all clients.
     */
    public void broadcastMessage(String msg)
        throws RemoteException;

    /**
     * Adds a client to receive broadcasts.
     */
    public void addClient(ChatClient client)
        throws RemoteException;

    /**
     * Deletes a client from receiving broadcasts.
     */
    public void deleteClient(ChatClient client)
        throws RemoteException;

}
