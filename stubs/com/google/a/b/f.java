/*
 * Stand-in for a part of the Google ads mediation library, which is not part of this build: only
 * the members the files under src/main/java/com/google call.
 */
package com.google.a.b;

/** Hears how a banner request went. */
public interface f {
    void a(e<?, ?> adapter, com.google.a.a_2.a error);
}
