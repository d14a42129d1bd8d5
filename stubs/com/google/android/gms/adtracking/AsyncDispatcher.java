/*
 * Stand-in for a part of the Google ads service, which is not part of this build: only the members
 * the files under src/main/java/com/google call, doing the plainest real work.
 */
package com.google.android.gms.adtracking;

public class AsyncDispatcher {
    public interface SuccessCallback<T> {
        void onSuccess(T value);
    }

    public interface CompletionCallback {
        void onComplete();
    }

    public static class NoOpCallback implements CompletionCallback {
        @Override
        public void onComplete() {
        }
    }
}
