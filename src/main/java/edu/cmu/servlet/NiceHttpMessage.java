/*
 * Sends form-style requests to a servlet through the HttpMessage base class and returns the
 * response stream. The public sendGet and sendPost overloads only build the target URL: as given,
 * as the applet code base plus the servlet name, or as the context plus "/" plus the name. They
 * all then call the private send, which returns null when the URL can't be parsed or the request
 * fails. toEncodedString renders Properties as a UTF-8, URL-encoded query string.
 */
package edu.cmu.servlet;

import com.oreilly.servlet.HttpMessage;

import java.applet.Applet;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;

/**
 * This class extends the "com.oreilly.servlet.HttpMessage" and adds the 
 * convenience of using a java Properties object to perform GET and POST 
 * methods with a servlet
 * 
 */

public class NiceHttpMessage extends HttpMessage{
	
	public NiceHttpMessage(URL url){
		super(url);
	}

	
	/**
	 * Pairs are joined with & in the order that propertyNames yields them, and defaults are
	 * included. For example, a="1 2" and b="x&y" give a=1+2&b=x%26y.
	 */
	public String toEncodedString(Properties args) throws UnsupportedEncodingException {
		StringBuffer buf = new StringBuffer();
	    Enumeration names = args.propertyNames();
	    while (names.hasMoreElements()) {
	      String name = (String) names.nextElement();
	      String value = args.getProperty(name);
	      buf.append(URLEncoder.encode(name, "UTF-8") + "=" +
	                 URLEncoder.encode(value, "UTF-8"));
	      if (names.hasMoreElements()) buf.append("&");
	    }
	    return buf.toString();
	}
	
	
	public static InputStream sendGet(String servletUrl, Properties props){	
		return send(servletUrl, props, true);
	}
	/**
	 * No separator is inserted here, so servletName is appended directly to the code base text.
	 */
	public static InputStream sendGet(Applet app, String servletName, Properties props){	
		return send(new String(app.getCodeBase().toString() + servletName), props, true);
	}
	public static InputStream sendGet(String servletContext, String servletName, Properties props){	
		return send(new String(servletContext + "/" + servletName), props, true);
	}
	
	
	public static InputStream sendPost(String servletUrl, Properties props){
		return send(servletUrl, props, false);
	}
	public static InputStream sendPost(Applet app, String servletName, Properties props){
		return send(new String(app.getCodeBase().toString()+servletName), props, false);
	}	
	public static InputStream sendPost(String servletContext, String servletName, Properties props){	
		return send(new String(servletContext + "/" + servletName), props, false);
	}	

	
	private static InputStream send(String servletUrl, Properties props, boolean isGet){
		URL url = null;
		NiceHttpMessage msg = null;
		try {
			url = new URL(servletUrl);
			try{
				System.out.println("Sending message to servlet with url: " + url);
				System.out.println(msg.toEncodedString(props));
			}catch(Exception e){}
			// isGet chooses the base class's GET or POST send, and both take the same Properties.
			msg = new NiceHttpMessage(url);
			if (isGet){
				return msg.sendGetMessage(props);
			}
			return msg.sendPostMessage(props);
		}catch (MalformedURLException mue){
			System.err.println("Could not send message to servlet with url: ");
			try{msg.toEncodedString(props);}catch(Exception e){}
			mue.printStackTrace();
			return null;
		}catch (Exception e){
			System.err.println("Could not send message to servlet with url: ");
			try{msg.toEncodedString(props);}catch(Exception e1){}
			e.printStackTrace();
			return null;
		}	
	}
}
