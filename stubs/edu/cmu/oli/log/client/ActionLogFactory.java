// Stand-in for the OLI log client's ActionLogFactory: makes ActionLogs stamped with the current time and the machine's time zone.
package edu.cmu.oli.log.client;

import java.util.Date;
import java.util.TimeZone;

/**
 * Makes action logs.
 */
public final class ActionLogFactory {

	private ActionLogFactory() {
	}

	/**
	 * @param actionId what was done.
	 * @param infoType the kind of the info.
	 * @param info details of the action.
	 * @return a log of the action, stamped now in this machine's time zone.
	 */
	public static ActionLog getActionLog(String actionId, String infoType, String info) {
		return new ActionLog(actionId, infoType, info, new Date(), TimeZone.getDefault().getID());
	}
}
