package edu.cmu.argumentMap.testing;

/**
 * Shows Java's pass-by-value rule: print() after each call reveals which changes reach the fields.
 */
public class PassBy {
    
    // The instance fields
    private int foo = 1;
    /**
     * Mutable, so a method holding a copy of its reference can change its content.
     */
    private StringBuffer fooString = new StringBuffer("one");
    
    /** 
     * The constructor. Calls the "change()" functions 
     */
    public PassBy() {
        // Print out the default variable values
        print(); // 1 one

        // Pass the values directly into the functions 
        change2(foo, fooString);
        // Still "1 one", because change2 only reassigned its own parameters.
        print(); // NOT 2 two 
        // Runs after change2, so the buffer still holds "one" and becomes "onethree".
        change3(foo, fooString);
        print(); // 1 onethree

    }
    
    /**
     * An attempt to change the local variable values DOES NOT make changes to the instance fields.
     * In Java, arguments are passed by value; for objects the value is a copy of the reference.
     *
     * @param f - The passed value for the foo int
     * @param s - The passed value for the fooString StringBuffer
     */
    private void change2(int f, StringBuffer s) {
        // A new copy of f is created by Java
        f = 2;

        // Assigning a new object only changes the local copy of the reference
        s = new StringBuffer("two");
        
    }
    
    /**
     * An attempt to change the local variable values. The int field is not changed,
     * but the method works on the same StringBuffer object as the field
     * (only the reference is copied). Therefore the CONTENT of the field IS changed.
     *
     *@param f - The passed value for the foo int
     *@param s - The passed value for the fooString StringBuffer
     */
    private void change3(int f, StringBuffer s) {
        // A new copy of f is created by Java
        f = 3;
        
        // A new copy of the StringBuffer object is NOT created, since the same object is being used.  
        // The memory is reallocated if needed. 
        s.append("three");
    }
    
    /**
     * Prints out the variable values. 
     */
    private void print() {
        // Concatenation reads the buffer's current content, so appended text shows here.
        System.out.println( foo + " " + fooString );
    }
    
 
    public static void main(String args[]) {
        new PassBy();
    }

}
