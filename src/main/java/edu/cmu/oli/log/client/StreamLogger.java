/*
 * Sends log records to an HTTP log server as small XML documents, one POST per record. The shared
 * StringBuffer outDocument holds the document being built. getConnection opens a POST connection
 * and resets the buffer to the XML declaration, then a log method appends one element built from
 * the record's attributes and writes the buffer as UTF-8. A session log is sent first, then each
 * of its action logs in a request of its own, and supplement logs are nested inside each action
 * element. Failures are stored in lastException and reported as false instead of being thrown.
 */
package edu.cmu.oli.log.client;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Vector;

public class StreamLogger
{
    private Boolean opened = false;
    private URL url;
    private Exception lastException;
    private SimpleDateFormat dateFormat;
    private StringBuffer outDocument;

    public StreamLogger()
    {
        try
        {
            // The default endpoint, which setURL replaces. If the URL can't be parsed, the error
            // is kept in lastException.
            this.url = new URL("https://log-server.example/log/server");
        }
        catch (MalformedURLException ex)
        {
            this.lastException = ex;
        }

        // Pattern for the date_time attribute. S counts milliseconds padded to five digits, so 42
        // ms prints as 00042.
        this.dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSSSS");

        this.initDocument();
    }

    /**
     * Appends "/server" to the base, so a base ending in "/log" targets ".../log/server". A
     * malformed result returns false and leaves url unchanged.
     */
    public Boolean setURL(String connURL)
    {
        try
        {
            this.url = new URL(connURL + "/server");
        }
        catch (MalformedURLException ex)
        {
            return false;
        }

        return true;
    }

    public Exception getLastError()
    {
        return this.lastException;
    }

    /**
     * Resets the buffer to only the XML declaration, so each request starts clean and earlier
     * elements are not sent again.
     */
    private void initDocument()
    {
        this.outDocument = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    }

    private HttpURLConnection getConnection()
    {
        try
        {
			HttpURLConnection conn = (HttpURLConnection) this.url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml");
			// Every request carries this fixed Checksum header together with the text/xml content
			// type.
			conn.setRequestProperty("Checksum", "It's log, it's log");
            conn.connect();
            
            // The buffer is cleared only after a successful connect. A failed connect returns null
            // and leaves the buffer untouched.
            this.initDocument();
            return conn;
        }
        catch (IOException ex)
        {
            this.lastException = ex;
            return null;
        }
    }

    public Boolean logSessionLog(SessionLog log) throws UnsupportedEncodingException
    {
        HttpURLConnection conn = null;
        conn = this.getConnection();
        if (conn == null)
        {
            return false;
        }
        OutputStream os;

        try
        {
            os = conn.getOutputStream();
        }
        catch (IOException ex)
        {
            this.lastException = ex;
            return false;
        }

        this.outDocument.append("<log_session_start ");

        this.AddAttributesFromSessionLog(log);

        this.outDocument.append("/>\n");
        try
        {
        	// The buffer now holds the declaration plus one self-closing log_session_start
        	// element.
        	os.write(this.outDocument.toString().getBytes("UTF-8"));
            os.flush();
            // Reading the response makes the request complete before disconnecting. An HTTP error
            // status surfaces here as an IOException.
            conn.getInputStream();

            conn.disconnect();

            // Each action log goes out in a request of its own through logActionLog. Its boolean
            // result is not checked, so the loop goes on after a failed action, and that failure
            // shows only through getLastError.
            Vector alogs = log.getActionLogVector();

            Enumeration e = alogs.elements();

            while( e.hasMoreElements() )
            {
                this.initDocument();
                this.logActionLog((ActionLog)e.nextElement());
            }
        }
        catch (IOException ex)
        {
            this.lastException = ex;
            return false;
        }

        return true;
    }

    public Boolean logActionLog(ActionLog log)
    {
        HttpURLConnection conn = null;
        conn = this.getConnection();
        if (conn == null)
        {
            return false;
        }
        OutputStream os;
        
        try
        {
            os = conn.getOutputStream();
        }
        catch (IOException ex)
        {
            this.lastException = ex;
            return false;
        }

        // Builds the element as an opening log_action tag with attributes, then the supplement
        // elements, then the encoded info text, then the closing tag.
        this.outDocument.append("<log_action ");

        this.AddAttributesFromActionLog(log);

        this.outDocument.append(">");

        try
        {
            Enumeration es;
            Vector asupps = log.getSupplementLogVector();

            es = asupps.elements();

            while( es.hasMoreElements() )
                this.logSupplementLog((SupplementLog)es.nextElement());

            if( null != log.getInfo() )
            {
                // The info text is URL-encoded with the platform default charset, so a space
                // becomes + and < becomes %3C, which keeps markup characters out of the XML body.
                char[] sbuffer = URLEncoder.encode(log.getInfo()).toCharArray();
                this.outDocument.append(sbuffer, 0, sbuffer.length);
            }

            this.outDocument.append("</log_action>\n");
            os.write(this.outDocument.toString().getBytes("UTF-8"));
            os.flush();
            conn.getInputStream();
        }
        catch (IOException ex)
        {
            this.lastException = ex;
            return false;
        }
        
        conn.disconnect();
        return true;
    }

    /**
     * Only appends one supplement element to the buffer that logActionLog is building. It sends
     * nothing and always returns true.
     */
    private Boolean logSupplementLog(SupplementLog log)
    {
        this.outDocument.append("<log_supplement ");

        this.AddAttributesFromSupplementLog(log);

        this.outDocument.append(">");

        if( null != log.getInfo() )
        {
            char[] sbuffer = URLEncoder.encode(log.getInfo()).toCharArray();
            this.outDocument.append(sbuffer, 0, sbuffer.length);
        }

        this.outDocument.append("</log_supplement>");

        return true;
    }

    private void AddAttributesFromSessionLog(SessionLog log)
    {
        // Values go in between double quotes exactly as they are. A null String getter result
        // appears as the text null.
        this.outDocument.append("auth_token=\"" + log.getAuthToken() + "\" ");
        this.outDocument.append("session_id=\"" + log.getSessionId() + "\" ");
        this.outDocument.append("user_guid=\"" + log.getUserGuid() + "\" ");
        this.outDocument.append("date_time=\"" + this.dateFormat.format(log.getTimeStamp()) + "\" ");
        this.outDocument.append("timezone=\"" + log.getTimezone() + "\" ");
        this.outDocument.append("class_id=\"" + log.getClassId() + "\" ");
        this.outDocument.append("treatment_id=\"" + log.getTreatmentId() + "\" ");
        this.outDocument.append("assignment_id=\"" + log.getAssignmentId() + "\" ");
        this.outDocument.append("info_type=\"" + log.getInfoType() + "\" ");
    }

    private void AddAttributesFromActionLog(ActionLog log)
    {
        this.outDocument.append("auth_token=\"" + log.getAuthToken() + "\" ");
        this.outDocument.append("session_id=\"" + log.getSessionId() + "\" ");
        this.outDocument.append("user_guid=\"" + log.getUserGuid() + "\" ");
        this.outDocument.append("date_time=\"" + this.dateFormat.format(log.getTimeStamp()) + "\" ");
        this.outDocument.append("timezone=\"" + log.getTimezone() + "\" ");
        this.outDocument.append("action_id=\"" + log.getActionId() + "\" ");
        this.outDocument.append("source_id=\"" + log.getSourceId() + "\" ");
        this.outDocument.append("external_object_id=\"" + log.getExternalObjectId() + "\" ");
        this.outDocument.append("info_type=\"" + log.getInfoType() + "\" ");
    }

    private void AddAttributesFromSupplementLog(SupplementLog log)
    {
        // Supplements carry only three attributes, and the action id is written under the name
        // action, not action_id.
        this.outDocument.append("action=\"" + log.getActionId() + "\" ");
        this.outDocument.append("source_id=\"" + log.getSourceId() + "\" ");
        this.outDocument.append("info_type=\"" + log.getInfoType() + "\" ");
    }
}
