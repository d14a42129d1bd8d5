/*
 * Ad tracker built with a JavaScript bridge already in hand. It attaches the bridge and starts
 * tracking in its constructor, and sends each update to the bridge straight away.
 */
package com.google.android.gms.adtracking;

import android.content.Context;

import org.json.JSONObject;

@AdComponent
public class DirectAdTracker extends BaseAdTracker {
    private final JavascriptBridge bridge;

    public DirectAdTracker(Context context, com.google.android.gms.ads.internal.client.AdDescriptor descriptor, AdUnitInfo adUnitInfo, com.google.android.gms.ads.internal.util.client.SdkInfo sdkInfo, AdViewSource adViewSource, JavascriptBridge javascriptBridge) {
        super(context, descriptor, adUnitInfo, sdkInfo, adViewSource);
        this.bridge = javascriptBridge;
        attachBridge(this.bridge);
        startTracking();
        setTracking(false);
        Logger.log("Tracking ad unit: " + this.adUnit.getName());
    }

    @Override
    protected void sendUpdate(JSONObject update) {
        this.bridge.dispatchEvent("AFMA_updateActiveView", update);
    }

    @Override
    protected boolean isBridgeReady() {
        // The bridge is supplied at construction, so it is always reported as ready.
        return true;
    }

    @Override
    protected void performRefresh() {
        synchronized (this.lock) {
            super.performRefresh();
            refreshBridge(this.bridge);
        }
    }

    @Override
    public void refresh() {
        performRefresh();
    }
}
