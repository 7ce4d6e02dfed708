/*
 * Static helpers send a Properties set to a URL as GET or POST parameters through HttpMessage and
 * return the response body stream. makeUrl builds the URL.
 */
package edu.cmu.servlet.argumentServlet;

import com.oreilly.servlet.HttpMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.URL;
import java.util.Properties;

/**
 * Handles person IO methods, all requests to the server and all
 * response methods from the server
 */
public class SendToServlet {
    
    
    
   public static InputStream get(URL url,
             Properties props) throws ConnectException, IOException {
       HttpMessage msg = new HttpMessage(url);
       return msg.sendGetMessage(props);
   }

    public static InputStream post(URL url, Properties props) throws ConnectException, IOException {
        HttpMessage msg = new HttpMessage(url);
        return msg.sendPostMessage(props);
    }
    
    public static URL makeUrl(String urlString) {
        URL url = null;
        try {
            // A malformed or null string is logged to standard error and yields null, so callers
            // of get or post must check it.
            url = new URL(new String(urlString));
        } catch (Exception e) {
            System.err.print("COULD NOT make url: " + urlString);
            e.printStackTrace();
        }
        return url;
    }

}
