/*
 * Calls a native method from a library that is loaded once, when the class initializes.
 */
package edu.cmu.indy;

/**
 * SAMPLE JNI
 */
class HelloWorld {
  public native void displayHelloWorld();

  static {
    System.loadLibrary("hello");
  }

  public static void main(String[] args){
      new HelloWorld().displayHelloWorld();
  }
}
