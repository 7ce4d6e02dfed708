// Stand-in for the OLI log client's SessionLog: a plain holder of a session start and its actions; only the getters the stream logger reads.
package edu.cmu.oli.log.client;

import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 * The start of a logging session, with the actions logged in it. Nothing
 * here fills in the ids, so they are null; the time stamp is the time the log
 * was made, in this machine's time zone.
 */
public class SessionLog {

	private final Date timeStamp = new Date();
	private final String timezone = TimeZone.getDefault().getID();
	private final Vector<ActionLog> actionLogs = new Vector<ActionLog>();

	/**
	 * @return the actions of this session; empty, as none are added here.
	 */
	public Vector<ActionLog> getActionLogVector() {
		return actionLogs;
	}

	public String getAuthToken() {
		return null;
	}

	public String getSessionId() {
		return null;
	}

	public String getUserGuid() {
		return null;
	}

	/**
	 * @return when the session log was made.
	 */
	public Date getTimeStamp() {
		return timeStamp;
	}

	public String getTimezone() {
		return timezone;
	}

	public String getClassId() {
		return null;
	}

	public String getTreatmentId() {
		return null;
	}

	public String getAssignmentId() {
		return null;
	}

	public String getInfoType() {
		return null;
	}
}
