/*
 * Stand-in for a part of the Google ads mediation library, which is not part of this build: only
 * the members the files under src/main/java/com/google call.
 */
package com.google.a.b;

import android.app.Activity;
import android.view.View;

/** A banner adapter. */
public interface e<N, S> {
    void a();

    Class<N> b();

    Class<S> c();

    View d();

    void a(f listener, Activity activity, S serverParameters, com.google.a.b_2 adSize, c request, N extras);
}
