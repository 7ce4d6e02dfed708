/*
 * Holds a single global application mode in a static field that starts as I_LOGOS_APP. The two
 * predicates group the applet modes: isJustLooking covers the two view modes, which are a subset
 * of the three modes isApplet accepts. Each Mode carries a string name, which both toString and
 * parse use.
 */
package edu.cmu.argumentMap.diagramApp.gui.canvastools;

public final class AppMode {
  public static boolean isApplet() {
    // CAUSAL_APP is not an applet mode here; only the three CAUSAL_APPLET values count.
    return currentMode == Mode.CAUSAL_APPLET ||
        currentMode == Mode.CAUSAL_APPLET_VIEW ||
        currentMode == Mode.CAUSAL_APPLET_INTERACTIVE_VIEW;
  }
  
  public static boolean isJustLooking() {
    return currentMode == Mode.CAUSAL_APPLET_INTERACTIVE_VIEW ||
      currentMode == Mode.CAUSAL_APPLET_VIEW;
  }
  
  public static Mode getCurrentMode() {
    return currentMode;
  }
  
  public static void setCurrentMode(Mode mode) {
    currentMode = mode;
    // Passing null stores it and then throws NullPointerException from the toString call in this
    // log line.
    System.out.println("mode: " + getCurrentMode().toString());
  }
  
  public static enum Mode {
    I_LOGOS_APP  ("iLogos"),
    CAUSAL_APPLET ("causalApplet"),
    CAUSAL_APPLET_VIEW ("causalAppletView"),
    CAUSAL_APPLET_INTERACTIVE_VIEW ("causalAppletViewInteractive"),
    MESS_MAP ("messMap"),
    CAUSAL_APP ("causalApp"),
    EXPERIMENTAL ("experimental")
    ;
    
    private final String string;
    Mode(String str) { string = str; }
    public String toString() { return string; }
    public static Mode parse(String t) {
      // Matching is exact and case-sensitive against the names above. For example, "messMap" gives
      // MESS_MAP, "MESS_MAP" throws IllegalArgumentException, and a null argument throws
      // NullPointerException.
      if (t.equals(I_LOGOS_APP.toString())) return I_LOGOS_APP;
      else if (t.equals(CAUSAL_APPLET.toString())) return CAUSAL_APPLET;
      else if (t.equals(CAUSAL_APPLET_VIEW.toString())) return CAUSAL_APPLET_VIEW;
      else if (t.equals(CAUSAL_APPLET_INTERACTIVE_VIEW.toString())) 
        return CAUSAL_APPLET_INTERACTIVE_VIEW;
      else if (t.equals(MESS_MAP.toString())) return MESS_MAP;
      else if (t.equals(CAUSAL_APP.toString())) return CAUSAL_APP;
      else if (t.equals(EXPERIMENTAL.toString())) return EXPERIMENTAL;
      else throw new IllegalArgumentException(t + " is not a Mode");
    }
  };
  
  private static Mode currentMode = Mode.I_LOGOS_APP;
  
  
}
