/*
 * Stand-in for a part of the Google ads service, which is not part of this build: only the members
 * the files under src/main/java/com/google call, doing the plainest real work.
 */
package com.google.android.gms.adtracking;

/** Hands the ad's JavaScript bridge to the work queued for it. */
public class ActiveViewSettings {
    private final JavascriptBridge bridge;

    public ActiveViewSettings(JavascriptBridge bridge) {
        this.bridge = bridge;
    }

    public BridgeRequest getDispatcher() {
        return new BridgeRequest();
    }

    public class BridgeRequest {
        public void enqueue(AsyncDispatcher.SuccessCallback<JavascriptBridge> success, AsyncDispatcher.CompletionCallback done) {
            success.onSuccess(bridge);
            done.onComplete();
        }

        public void release() {
        }
    }
}
