/*
 * Wraps one absolute deadline in epoch milliseconds, compared with System.currentTimeMillis to
 * tell whether it is still open and to describe the time remaining.
 */
package edu.cmu.argumentMap.diagramModel.commentary;

import edu.cmu.argumentMap.util.EqualsUtil;
import edu.cmu.argumentMap.util.HashCodeUtil;

public class Deadline {

	/**
	 * Even the week, 604,800,000 ms, fits in an int, so these int products do not overflow before
	 * widening to long.
	 */
	public static final long MINUTE_IN_MSEC = 60*1000;
	public static final long HOUR_IN_MSEC = 60*60*1000;
	public static final long DAY_IN_MSEC = 24*60*60*1000;
	public static final long WEEK_IN_MSEC = 7*24*60*60*1000;

	private long deadline;
	
	public Deadline(long deadline) { this.deadline = deadline; }

	public boolean equals(Object that) {
		if ( this == that ) return true;

		if ( !(that instanceof Deadline) ) return false;

		Deadline thatDeadline = (Deadline) that;
		return EqualsUtil.areEqual(deadline, thatDeadline.deadline);
	}

	public int hashCode() {
		int result = 23;
		result = HashCodeUtil.hash(result, deadline);
		return result;
	}

	public long getDeadline() {
		return deadline;
	}
	
	public boolean stillOpen() { return System.currentTimeMillis() < deadline; }
	/**
	 * Returns null once the deadline has passed.
	 */
	public String getDeadlineString() {
		if (stillOpen()) {
			// display the largest whole unit left
			long timeLeft = deadline + 60L - System.currentTimeMillis();
			long weeksLeft = timeLeft/WEEK_IN_MSEC;
			long daysLeft = timeLeft/DAY_IN_MSEC;
			long hoursLeft = timeLeft/HOUR_IN_MSEC;
			long minLeft = timeLeft/MINUTE_IN_MSEC;
			if (weeksLeft > 0) {
				return weeksLeft+" weeks left";
			} else if (daysLeft > 0) {
				return daysLeft+" days left";
			} 	else if (hoursLeft > 0) {
				return hoursLeft+" hours left";
			} else if (minLeft > 0) {
				return minLeft+" minutes left";
			} else {
				return "Less than a minute";
			}
		} else {
			return null;
		}
	}

}
