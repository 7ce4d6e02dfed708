package edu.cmu.argumentMap.testing;

/**
 * This is an example of using C from Java. <br>
 * This class calls native code that displays "Hello World!".
 * The output of the native code will be the stdout of the given JVM instance.
 */

class HelloWorld {
 
    public static void main(String[] args) {
        new HelloWorld().displayHelloWorld();
    }
    
    static {
        // Runs once when the class is loaded; throws UnsatisfiedLinkError if the "hello" library
        // is not found.
        System.loadLibrary("hello");
    }
 
    // The native keyword in Java indicates that this function will be defined and implemented using some other language (e.g. C)
    public native void displayHelloWorld();
    
 
 
}
