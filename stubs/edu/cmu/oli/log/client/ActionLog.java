// Stand-in for the OLI log client's ActionLog: a plain holder of one logged action's fields.
package edu.cmu.oli.log.client;

import java.util.Date;
import java.util.Vector;

/**
 * One action to be logged. Made by {@link ActionLogFactory}; the logger then
 * sets who and where it came from.
 */
public class ActionLog {

	private final String actionId;
	private final String infoType;
	private final String info;
	private final Date timeStamp;
	private final String timezone;
	private final Vector<SupplementLog> supplementLogs = new Vector<SupplementLog>();
	private String sourceId;
	private String sessionId;
	private String userGuid;
	private String authToken;

	/**
	 * @param actionId what was done.
	 * @param infoType the kind of the info.
	 * @param info details of the action.
	 * @param timeStamp when it was done.
	 * @param timezone the id of the time zone of the time stamp.
	 */
	ActionLog(String actionId, String infoType, String info, Date timeStamp, String timezone) {
		this.actionId = actionId;
		this.infoType = infoType;
		this.info = info;
		this.timeStamp = timeStamp;
		this.timezone = timezone;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setUserGuid(String userGuid) {
		this.userGuid = userGuid;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getActionId() {
		return actionId;
	}

	public String getInfoType() {
		return infoType;
	}

	public String getInfo() {
		return info;
	}

	public String getAuthToken() {
		return authToken;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getUserGuid() {
		return userGuid;
	}

	public String getTimezone() {
		return timezone;
	}

	public String getSourceId() {
		return sourceId;
	}

	/**
	 * @return null: nothing here names an outside object.
	 */
	public String getExternalObjectId() {
		return null;
	}

	/**
	 * @return when the action was made.
	 */
	public Date getTimeStamp() {
		return timeStamp;
	}

	/**
	 * @return the supplements of this action; empty, as none are added here.
	 */
	public Vector<SupplementLog> getSupplementLogVector() {
		return supplementLogs;
	}
}
