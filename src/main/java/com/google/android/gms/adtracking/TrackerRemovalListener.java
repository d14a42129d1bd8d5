/*
 * Notified with a tracker that asks to be dropped from its owner.
 */
package com.google.android.gms.adtracking;

public interface TrackerRemovalListener {
    void onTrackerRemoved(BaseAdTracker adTracker);
}
