/*
 * Stand-in for a part of the Google ads service, which is not part of this build: only the members
 * the files under src/main/java/com/google call, doing the plainest real work.
 */
package com.google.android.gms.adtracking;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.internal.client.AdDescriptor;
import com.google.android.gms.ads.internal.holder.AdHolder;
import com.google.android.gms.ads.internal.util.client.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** Tracks how an ad unit's view shows, and reports it through the subclass's sendUpdate. */
public abstract class BaseAdTracker {
    protected final Object lock = new Object();
    protected final AdUnitInfo adUnit;
    private final AdViewSource viewSource;
    private boolean active, paused;
    private TrackerRemovalListener removalListener;

    public BaseAdTracker(Context context, AdDescriptor descriptor, AdUnitInfo adUnit, SdkInfo sdkInfo, AdViewSource viewSource) {
        this.adUnit = adUnit;
        this.viewSource = viewSource;
    }

    protected void attachBridge(JavascriptBridge bridge) {
    }

    protected void refreshBridge(JavascriptBridge bridge) {
    }

    protected void startTracking() {
        active = true;
    }

    protected void setTracking(boolean tracking) {
    }

    protected JSONObject buildViewJson(View view) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("adUnit", adUnit.getName());
        json.put("visible", view != null && view.getVisibility() == View.VISIBLE);
        json.put("width", view == null ? 0 : view.getWidth());
        json.put("height", view == null ? 0 : view.getHeight());
        json.put("paused", paused);
        return json;
    }

    protected void processViewData(JSONObject data) {
        sendUpdate(data);
    }

    protected abstract void sendUpdate(JSONObject update);

    protected abstract boolean isBridgeReady();

    protected void performRefresh() {
        if (active && !paused && isBridgeReady()) {
            try {
                sendUpdate(buildViewJson(viewSource.getView()));
            } catch (JSONException e) {
                Logger.error("Could not describe the ad view.", e);
            }
        }
    }

    public void refresh() {
        performRefresh();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        performRefresh();
    }

    public void stop() {
        active = false;
        if (removalListener != null) removalListener.onTrackerRemoved(this);
    }

    public boolean isActive() {
        return active;
    }

    public void setRemovalListener(TrackerRemovalListener listener) {
        removalListener = listener;
    }

    /** A plain view as the source of an ad unit. */
    public static class ViewTrackerInfo implements AdViewSource {
        private final View view;

        public ViewTrackerInfo(View view, AdUnitInfo adUnit) {
            this.view = view;
        }

        @Override
        public AdViewSource getParent() {
            return this;
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public boolean isVisible() {
            return view != null && view.getVisibility() == View.VISIBLE;
        }
    }

    /** An ad holder as the source; it shows no view here. */
    public static class AdHolderAdapter implements AdViewSource {
        public AdHolderAdapter(AdHolder holder) {
        }

        @Override
        public AdViewSource getParent() {
            return this;
        }

        @Override
        public View getView() {
            return null;
        }

        @Override
        public boolean isVisible() {
            return false;
        }
    }
}
