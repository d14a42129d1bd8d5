/*
 * Stand-in for a part of the Google ads service, which is not part of this build: only the members
 * the files under src/main/java/com/google call, doing the plainest real work.
 */
package com.google.android.gms.ads.e.a;

import java.util.HashMap;

/** The extras of a mediation request, one per custom event label. */
public class e {
    private final HashMap<String, Object> extras = new HashMap<>();

    public e put(String label, Object extra) {
        extras.put(label, extra);
        return this;
    }

    public Object a(String label) {
        return extras.get(label);
    }
}
