package edu.cmu.argumentMap.hivelive;

import edu.cmu.servlet.NiceHttpMessage;

import java.applet.Applet;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.ParsingException;
import nu.xom.ValidityException;

public class HiveLiveServletConnector {

    /**
     * Use an applet and a servlet to download information about a document's
     * hive
     *
     * @param applet the calling applet
     * @param servletContext the applet's servlet's url context
     * @param userid the user's id
     * @return the parsed Hive, or null if it could not be read
     */
    public static Hive getHiveLiveData(Applet applet, String servletContext, int userid)
    {
        InputStream is = getUsersHiveData( applet, servletContext, userid );
        return parseHiveLiveData(is);
    }

    public static InputStream getPostData(Applet applet, String servletContext, int userId, int postId)
    {
        Properties props = new Properties();
        props.put("sendMe", "post");
        props.put("userId", Integer.toString(userId));
        props.put("postId", Integer.toString(postId));
        return NiceHttpMessage.sendGet(applet, "HiveLiveServlet", props);
    }

    /**
     * Asks the HiveLiveServlet for the user's hive as an XML document.
     */
    public static InputStream getUsersHiveData(Applet applet, String servletContext, int userId)
    {
        Properties props = new Properties();
        props.put("sendMe", "hive");
        props.put("userId", Integer.toString(userId));
        return NiceHttpMessage.sendGet(applet, "HiveLiveServlet", props);
    }

    /**
     * Parse the hive XML and build a Hive from it.
     */
    public static Hive parseHiveLiveData(InputStream is)
    {
        try {
            Builder parser = new Builder(false);
            Document doc = parser.build(is);
            System.out.println("ILogosFileReader doc: " + doc.toXML());
            return HiveXml.fromXml(doc.getRootElement());
        } catch (ValidityException ex) {
            System.err.println("XML file is not valid");
            ex.printStackTrace();
        } catch (ParsingException exp) {
            System.err.println("Parsing exception");
            exp.printStackTrace();
        } catch( IOException ie ) {
            System.err.println("IOException");
            ie.printStackTrace();
        }
        return null;
    }
}
