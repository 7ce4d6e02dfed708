package edu.cmu.argumentMap.util;

/**
 * Builds hashCode values field by field: start from a seed (23) and fold each field in.
 */
public final class HashCodeUtil {

	private static final int ODD_PRIME_NUMBER = 37;

	/**
	 * Folds an object field in; null counts as 0.
	 */
	public static int hash(int aSeed, Object aObject) {
		return hash(aSeed, aObject == null ? 0 : aObject.hashCode());
	}

	/**
	 * Folds an int field in.
	 */
	public static int hash(int aSeed, int aInt) {
		return ODD_PRIME_NUMBER * aSeed + aInt;
	}

	/**
	 * Folds a long field in.
	 */
	public static int hash(int aSeed, long aLong) {
		return hash(aSeed, (int) (aLong ^ (aLong >>> 32)));
	}
}
