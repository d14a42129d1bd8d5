/*
 * Stand-in for a part of the Google ads service, which is not part of this build: only the members
 * the files under src/main/java/com/google call, doing the plainest real work.
 */
package com.google.android.gms.ads.d.e;

public class p {
    /** The receiving end of an ad response. */
    public abstract static class a {
        public abstract void a(b response);
    }
}
