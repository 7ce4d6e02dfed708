// Stand-in for the OLI log client's SupplementLog: extra data attached to an action; only the getters the stream logger reads.
package edu.cmu.oli.log.client;

/**
 * Extra data for a logged action. None are made here, so every field is null.
 */
public class SupplementLog {

	public String getActionId() {
		return null;
	}

	public String getSourceId() {
		return null;
	}

	public String getInfoType() {
		return null;
	}

	public String getInfo() {
		return null;
	}
}
