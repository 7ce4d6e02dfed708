package edu.cmu.argumentMap.hivelive;

public class Type extends Group {
    // carries the same data as a Group
}
