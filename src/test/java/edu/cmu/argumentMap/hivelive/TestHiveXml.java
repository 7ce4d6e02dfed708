/*
 * Checks that the sample hive equals itself, and that converting it to XML and back yields a hive
 * equal to the original.
 */
package edu.cmu.argumentMap.hivelive;

import junit.framework.TestCase;

import nu.xom.Element;

public class TestHiveXml extends TestCase {

    public TestHiveXml( String name ) {
        super(name);
    }

    public void testHiveEquals() {
        Hive h = Hive.makeSampleHive();
        assertTrue(h.equals(h));
    }

    public void testRoundTrip() {
        Hive h = Hive.makeSampleHive();
        Element e = HiveXml.toXml(h);
        System.out.println(e.toXML());
        Hive h2 = HiveXml.fromXml(e);
        assertTrue(h.equals(h2));
    }
}
