/*
 * Keeps one ad tracker per ad unit, creates it on demand and shares it with later callers while it
 * stays active. Every getTracker overload ends in the four-argument form. Under a single lock,
 * that form either returns the unit's active tracker or builds a new one: a direct tracker when a
 * JavaScript bridge is supplied, a deferred one otherwise. New trackers report back through
 * onTrackerRemoved. The refresh, pause, resume and stop calls look up the unit's tracker under the
 * same lock and forward to it.
 */
package com.google.android.gms.adtracking;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

@AdComponent
public class AdTrackerManager implements TrackerRemovalListener {
    /**
     * Holds the application context, so a shorter-lived context passed in is not kept reachable by
     * the manager.
     */
    private final Context context;
    private final com.google.android.gms.ads.internal.util.client.SdkInfo sdkInfo;
    private final ActiveViewSettings activeViewSettings;
    /**
     * Guards both collections; every method that reads or changes them synchronizes on it.
     */
    private final Object lock;
    /**
     * Keyed weakly by ad unit, so an entry drops out once its AdUnitInfo is no longer reachable
     * elsewhere.
     */
    private final WeakHashMap<AdUnitInfo, BaseAdTracker> trackers;
    /**
     * Holds strong references to created trackers until onTrackerRemoved drops an inactive one.
     */
    private final ArrayList<BaseAdTracker> trackerList;

    public AdTrackerManager(Context context, com.google.android.gms.ads.internal.util.client.SdkInfo sdkInfo, ActiveViewSettings activeViewSettings) {
        this.lock = new Object();
        this.trackers = new WeakHashMap();
        this.trackerList = new ArrayList();
        this.context = context.getApplicationContext();
        this.sdkInfo = sdkInfo;
        this.activeViewSettings = activeViewSettings;
    }

    /**
     * Tracks the view taken from the ad unit's own view holder, with no bridge.
     */
    public BaseAdTracker getTracker(com.google.android.gms.ads.internal.client.AdDescriptor descriptor, AdUnitInfo adUnitInfo) {
        return getTracker(descriptor, adUnitInfo, adUnitInfo.viewHolder.getView());
    }

    public BaseAdTracker getTracker(com.google.android.gms.ads.internal.client.AdDescriptor descriptor, AdUnitInfo adUnitInfo, View view) {
        return getTracker(descriptor, adUnitInfo, new BaseAdTracker.ViewTrackerInfo(view, adUnitInfo), null);
    }

    public BaseAdTracker getTracker(com.google.android.gms.ads.internal.client.AdDescriptor descriptor, AdUnitInfo adUnitInfo, View view, JavascriptBridge javascriptBridge) {
        return getTracker(descriptor, adUnitInfo, new BaseAdTracker.ViewTrackerInfo(view, adUnitInfo), javascriptBridge);
    }

    public BaseAdTracker getTracker(com.google.android.gms.ads.internal.client.AdDescriptor descriptor, AdUnitInfo adUnitInfo, com.google.android.gms.ads.internal.holder.AdHolder holder) {
        return getTracker(descriptor, adUnitInfo, new BaseAdTracker.AdHolderAdapter(holder), null);
    }

    public BaseAdTracker getTracker(com.google.android.gms.ads.internal.client.AdDescriptor descriptor, AdUnitInfo adUnitInfo, AdViewSource adViewSource, JavascriptBridge javascriptBridge) {
        BaseAdTracker baseAdTracker;
        synchronized (this.lock) {
            // An inactive tracker still stored for this unit is not reused; the new tracker built
            // below replaces it in the map.
            if (hasActiveTracker(adUnitInfo)) {
                baseAdTracker = (BaseAdTracker) this.trackers.get(adUnitInfo);
            } else {
                // A supplied bridge lets tracking start in the constructor; without one, the
                // deferred tracker waits on the dispatcher from the active view settings.
                if (javascriptBridge != null) {
                    baseAdTracker = new DirectAdTracker(this.context, descriptor, adUnitInfo, this.sdkInfo, adViewSource, javascriptBridge);
                } else {
                    baseAdTracker = new DeferredAdTracker(this.context, descriptor, adUnitInfo, this.sdkInfo, adViewSource, this.activeViewSettings);
                }
                // Registered so the tracker can report itself back through onTrackerRemoved.
                baseAdTracker.setRemovalListener(this);
                this.trackers.put(adUnitInfo, baseAdTracker);
                this.trackerList.add(baseAdTracker);
            }
        }
        return baseAdTracker;
    }

    @Override
    public void onTrackerRemoved(BaseAdTracker tracker) {
        synchronized (this.lock) {
            // A tracker that is still active is kept, and the call then does nothing.
            if (!tracker.isActive()) {
                this.trackerList.remove(tracker);
                // Removes every entry whose value is this same instance. It deletes through the
                // iterator so the loop does not hit a ConcurrentModificationException.
                Iterator it = this.trackers.entrySet().iterator();
                while (it.hasNext()) {
                    if (((Map.Entry) it.next()).getValue() == tracker) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Returns false both when no tracker is stored and when the stored one is inactive. It is
     * reentrant with getTracker, which calls it while already holding the lock.
     */
    public boolean hasActiveTracker(AdUnitInfo adUnitInfo) {
        boolean active;
        synchronized (this.lock) {
            BaseAdTracker baseAdTracker = (BaseAdTracker) this.trackers.get(adUnitInfo);
            active = baseAdTracker != null && baseAdTracker.isActive();
        }
        return active;
    }

    /**
     * Does nothing when no tracker is stored for the unit; pause, resume and stop below follow the
     * same rule.
     */
    public void refreshTracker(AdUnitInfo adUnitInfo) {
        synchronized (this.lock) {
            BaseAdTracker baseAdTracker = (BaseAdTracker) this.trackers.get(adUnitInfo);
            if (baseAdTracker != null) {
                baseAdTracker.refresh();
            }
        }
    }

    public void pauseTracker(AdUnitInfo adUnitInfo) {
        synchronized (this.lock) {
            BaseAdTracker baseAdTracker = (BaseAdTracker) this.trackers.get(adUnitInfo);
            if (baseAdTracker != null) {
                baseAdTracker.pause();
            }
        }
    }

    public void resumeTracker(AdUnitInfo adUnitInfo) {
        synchronized (this.lock) {
            BaseAdTracker baseAdTracker = (BaseAdTracker) this.trackers.get(adUnitInfo);
            if (baseAdTracker != null) {
                baseAdTracker.resume();
            }
        }
    }

    public void stopTracker(AdUnitInfo adUnitInfo) {
        synchronized (this.lock) {
            BaseAdTracker baseAdTracker = (BaseAdTracker) this.trackers.get(adUnitInfo);
            if (baseAdTracker != null) {
                baseAdTracker.stop();
            }
        }
    }
}
