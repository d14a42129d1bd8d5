/*
 * Forwards each b result to an h.a listener that is held only weakly, and drops the result once
 * that listener has been collected.
 */
package com.google.android.gms.ads.d.e;

import com.google.android.gms.adtracking.AdComponent;

import java.lang.ref.WeakReference;

@AdComponent
public final class l extends p.a {
    private final WeakReference<h.a> a;

    public l(h.a listener) {
        this.a = new WeakReference<>(listener);
    }

    @Override
    public void a(b result) {
        h.a listener = this.a.get();
        if (listener != null) {
            listener.a(result);
        }
    }
}
