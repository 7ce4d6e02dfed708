package edu.cmu.indy;

/**
 * SAMPLE JNI
 */
class HelloWorld {
  public native void displayHelloWorld();

  static {
    System.loadLibrary("hello");
  }

  public static void Code(String[] args){
      new HelloWorld().displayHelloWorld();
  }
}
