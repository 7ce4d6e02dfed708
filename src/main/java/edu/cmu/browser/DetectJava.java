/*
 * Reports details of the running Java environment from system properties, as an applet.
 * Constructing it prints a heading and the Java version to standard output. Most getters go
 * through getProperty, which also prints each name and value. The three version checks share a
 * parse of the start of java.version, which they compare as a decimal number.
 */
package edu.cmu.browser;

import java.applet.Applet;

public class DetectJava extends Applet
{
  public DetectJava()
  {
	System.out.println("Detect Java");
	System.out.println(getJavaVersion());
  }

  public boolean isVersionFiveOrHigher()
  {
	// Compares the first three characters of java.version, e.g. "1.5.0_06" gives 1.5; "11.0.2"
	// gives "11." read as 11.0; a shorter value, e.g. "17", is read whole.
	return new Double(getJavaVersion().substring(0,Math.min(3,getJavaVersion().length()))).doubleValue() >= 1.5;
  }
   public boolean isVersionFourOrHigher()
   {
	// With "1.4.2" the parsed value is 1.4, so this check passes but isVersionFiveOrHigher fails;
	// a prefix that is not a number, such as "9-e", throws NumberFormatException.
	return new Double(getJavaVersion().substring(0,Math.min(3,getJavaVersion().length()))).doubleValue() >= 1.4;
   }
  public boolean isVersionThreeOrHigher()
  {
	return new Double(getJavaVersion().substring(0,Math.min(3,getJavaVersion().length()))).doubleValue() >= 1.3;
  }
   
  public String getBrowser()
  {
	return getProperty("browser");
  }
  public String getBrowserVersion()
  {
	return getProperty("browser.version");
  }
  public String getFileSeparator()
  {
	return getProperty("file.separator");
  }
  public String getJavaClassVersion()
  {
	return getProperty("java.class.version");
  }
  public String getJavaSpecificationName()
  {
	return getProperty("java.specification.name");
  }
  public String getJavaSpecificationVendor()
  {
	return getProperty("java.specification.vendor");
  }
  public String getJavaSpecificationVersion()
  {
	return getProperty("java.specification.version");
  }
  /**
   * Read directly rather than through getProperty, so this call prints nothing extra, and neither
   * do the three version checks that use it.
   */
  public String getJavaVersion()
  {
	return System.getProperty("java.version");
  }
   /**
    * Like getJavaVersion and getJavaVendor, this reads the property without printing it.
    */
   public String getJavaVendorUrl()
   {
	return System.getProperty("java.vendor.url");
   }
    public String getJavaVendor()
   {
	return System.getProperty("java.vendor");
   }
  public String getJavaVmName()
  {
	return getProperty("java.vm.name");
  }
  public String getJavaVmSpecificationName()
  {
	return getProperty("java.vm.specification.name");
  }
  public String getJavaVmSpecificationVendor()
  {
	return getProperty("java.vm.specification.vendor");
  }
  public String getJavaVmSpecificationVersion()
  {
	return getProperty("java.vm.specification.version");
  }
  public String getJavaVmVendor()
  {
	return getProperty("java.vm.vendor");
  }
  public String getJavaVmVersion()
  {
	return getProperty("java.vm.version");
  }
  public String getLineSeparator()
  {
	return getProperty("line.separator");
  }
  public String getOsArch()
  {
	return getProperty("os.arch");
  }
  public String getOsName()
  {
	return getProperty("os.name");
  }
  public String getPathSeparator()
  {
	return getProperty("path.separator");
  }
  /**
   * Prints every lookup as name:value, e.g. "file.separator:/", before returning the value, which
   * is null when the property is not set.
   */
  private String getProperty(String prop)
  {
	String val = System.getProperty(prop);
	System.out.println(prop + ":" + val);
	return val;
  }
}
