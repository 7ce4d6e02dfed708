/*
 * Logs user actions from an applet to the OLI log service. newInstance reads the user, session,
 * token and service URL from applet parameters. The private constructor points a StreamLogger at
 * that URL, or leaves logger null when the URL is missing or malformed. Each action is stamped
 * with the stored identity before it is sent. Without a logger, the action is only printed and
 * false is returned.
 */
package edu.cmu.oliLogging;

import edu.cmu.oli.log.client.ActionLog;
import edu.cmu.oli.log.client.ActionLogFactory;
import edu.cmu.oli.log.client.StreamLogger;

import java.applet.Applet;

public final class OliLogger{

	
	private StreamLogger logger;
	private String sourceId;
	private String userId;
	private String sessionId;
	private String authToken;

	public static OliLogger newInstance(Applet applet, String sourceId){
		// Missing parameters come back as null and are stored as they are. Only a null logService
		// turns logging off.
		String userId=applet.getParameter("userGuid");
		String sessionId=applet.getParameter("sessionId");
        String authToken=applet.getParameter("authToken");
        String servletUrl=applet.getParameter("logService");
        return new OliLogger(sourceId, userId,sessionId,authToken,servletUrl);
	}

    /**
     * takes an action id, info type, and an info string.
     */
	public boolean logActionLog(String actionId,String infoType,String info){
		return logActionLog(ActionLogFactory.getActionLog(actionId,infoType,info));
	}
	/**
	 * Sends nothing itself, because StreamLogger posts each action immediately. It only reports
	 * the logger's last recorded error, if there is one.
	 */
	public void flushLogs(){
		if (logger==null){
			return;
		}
        try{
          System.out.println("logging session"); 
        }catch(Exception e){
            e.printStackTrace();
            throw new RuntimeException(e.toString());
        }
        if (logger.getLastError() != null){
			System.err.println("Error while flushing logs: ");
			logger.getLastError().printStackTrace();
        }
		
	}
	private OliLogger(
        String sourceId,
        String userId, 
        String sessionId, 
        String authToken,
        String servletURL) 
        throws NullPointerException{
		
		this.sourceId=sourceId;
        this.userId=userId;
        this.sessionId=sessionId;
        this.authToken=authToken;
		
        if (servletURL==null){
            System.err.println("servletURL is null, OliLogger will not log");
            logger=null;
        }else{
            try{
                logger = new StreamLogger();
                // setURL appends "/server" to the parameter value before parsing it.
                if (!logger.setURL(servletURL)){
                    System.err.println("servletURL is malformed, OliLogger will not log");
                    logger=null;
                }
            }catch(IllegalAccessError e){
                System.err.println("couldn't initialize logger");
                e.printStackTrace();
                logger=null;
            }
        }
	}
	/**
	 * Overwrites any identity fields already set on the record, so every entry carries this
	 * logger's source, session, user and token.
	 */
	private boolean logActionLog(ActionLog log){
		log.setSourceId(sourceId);
		log.setSessionId(sessionId);
		log.setUserGuid(userId);
		log.setAuthToken(authToken);
        System.out.println("log: "+ log.getActionId() +", "+log.getInfoType()  +", "+log.getInfo());
        if (logger!=null){
        	return logger.logActionLog(log).booleanValue();
        }else{
        	return false;
        	
        }
	}
}
