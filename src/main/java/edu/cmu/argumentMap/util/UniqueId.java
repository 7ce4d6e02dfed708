/*
 * Wraps a JXTA UUID as an identifier that can be freshly generated, parsed from its string form,
 * or copied. Equality, hashing and printing all delegate to the wrapped UUID. The constructors are
 * private, so the static factories are the only way to create one.
 */
package edu.cmu.argumentMap.util;

import net.jxta.impl.id.UUID.UUID;
import net.jxta.impl.id.UUID.UUIDFactory;

/**
 * This immutable class encapsulates a permanent unique identifier. 
 */
public class UniqueId {
	
	private UUID uuid;

	public static synchronized UniqueId newId() {
		return new UniqueId();
	}
	
	/**
	 * Create a UniqueId from an existing one. I.e. clone it.
	 */
	public static UniqueId newId(UniqueId id) {
		// Copies by printing the id and parsing it back, so the copy holds its own UUID object.
		return new UniqueId(id.toString());
	}
	
	public static UniqueId fromString(String id) {
		return new UniqueId(id);
	}

	public boolean equals(Object target) {
		if (this == target) return true;
		// UniqueId arguments go to the typed overload, which returns false for null.
		if (target instanceof UniqueId) return equals((UniqueId)target);
		return false;
	}
	
	public boolean equals(UniqueId id) {
		if (id == null) return false;
		return uuid.equals(id.getUuid());
	}
	
	public int hashCode() {
		return uuid.hashCode(); 
	}
	
	public String toString() {
		return uuid.toString();
	}
	
	public static void main(String[] args) {
		UniqueId id1 = new UniqueId();
		UniqueId id2 = new UniqueId(id1.toString());
		UniqueId id3 = new UniqueId();
		System.out.println(id1);
		System.out.println(id2);
		System.out.println(id3);
		System.out.println(id1.equals(id1));
		System.out.println(id1.equals(id2));
		System.out.println(id1.equals(id3));
	}
	
	private UniqueId() {
		uuid = UUIDFactory.newUUID();
	}
	
	private UniqueId(String id) {
		uuid = new UUID(id);
	}
	
	private UUID getUuid() {
		return uuid;
	}
}
