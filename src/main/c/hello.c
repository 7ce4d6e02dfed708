/*
 * The native library "hello" of edu.cmu.argumentMap.testing.HelloWorld: its native method
 * displayHelloWorld prints "Hello World!". Built into target/libhello.so by pom.xml.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL
Java_edu_cmu_argumentMap_testing_HelloWorld_displayHelloWorld(JNIEnv *env, jobject obj)
{
	printf("Hello World!\n");
}
