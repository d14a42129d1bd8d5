/*
 * Stand-in for a part of the Google ads mediation library, which is not part of this build: only
 * the members the files under src/main/java/com/google call.
 */
package com.google.a.b;

/** An ad request handed to an adapter. */
public class c {
}
