/*
 * Callback that receives a tracker together with its new active flag.
 */
package com.google.android.gms.adtracking;

public interface ActiveViewListener {
    void onActiveViewChanged(BaseAdTracker adTracker, boolean isActive);
}
