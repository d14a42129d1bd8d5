/*
 * Stand-in for a part of the Google ads mediation library, which is not part of this build: only
 * the members the files under src/main/java/com/google call.
 */
package com.google.a;

public class a_2 {
    /** Why an ad request failed. */
    public enum a {
        INTERNAL_ERROR
    }
}
