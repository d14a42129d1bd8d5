/*
 * Stand-in for a part of the Google ads service, which is not part of this build: only the members
 * the files under src/main/java/com/google call, doing the plainest real work.
 */
package com.google.android.gms.ads.internal.holder;

/** Opaque to the files that hand it on. */
public class AdHolder {
}
