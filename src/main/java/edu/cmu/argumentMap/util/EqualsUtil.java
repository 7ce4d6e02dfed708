package edu.cmu.argumentMap.util;

/**
 * Null-safe field comparison for equals methods.
 */
public final class EqualsUtil {

	/**
	 * True when both are null, or when both are present and equal.
	 */
	public static boolean areEqual(Object aThis, Object aThat) {
		return aThis == null ? aThat == null : aThis.equals(aThat);
	}
}
