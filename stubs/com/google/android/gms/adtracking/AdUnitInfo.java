/*
 * Stand-in for a part of the Google ads service, which is not part of this build: only the members
 * the files under src/main/java/com/google call, doing the plainest real work.
 */
package com.google.android.gms.adtracking;

import android.view.View;

/** One ad unit: its name and the view it shows in. */
public class AdUnitInfo {
    private final String name;
    public final AdViewSource viewHolder;

    public AdUnitInfo(String name, View view) {
        this.name = name;
        this.viewHolder = new BaseAdTracker.ViewTrackerInfo(view, this);
    }

    public String getName() {
        return name;
    }
}
