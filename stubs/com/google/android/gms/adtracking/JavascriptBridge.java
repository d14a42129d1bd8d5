/*
 * Stand-in for a part of the Google ads service, which is not part of this build: only the members
 * the files under src/main/java/com/google call, doing the plainest real work.
 */
package com.google.android.gms.adtracking;

import org.json.JSONObject;

/** The ad's JavaScript side, which the ads service hands in. */
public interface JavascriptBridge {
    void dispatchEvent(String event, JSONObject data);
}
