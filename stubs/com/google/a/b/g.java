/*
 * Stand-in for a part of the Google ads mediation library, which is not part of this build: only
 * the members the files under src/main/java/com/google call.
 */
package com.google.a.b;

import android.app.Activity;

/** An interstitial adapter. */
public interface g<N, S> {
    void a();

    Class<N> b();

    Class<S> c();

    void a(h listener, Activity activity, S serverParameters, c request, N extras);

    void e();
}
