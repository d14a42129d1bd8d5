/*
 * Stand-in for a part of the Google ads service, which is not part of this build: only the members
 * the files under src/main/java/com/google call, doing the plainest real work.
 */
package com.google.android.gms.ads.d.e;

public class h {
    /** Receives an ad response. */
    public interface a {
        void a(b response);
    }
}
