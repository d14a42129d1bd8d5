/*
 * Ad tracker whose bridge arrives later. Every step that needs the JavaScript bridge is queued on
 * a bridge request from the active view settings and runs on its success. The constructor first
 * queues processing of the parent view's data, then queues a step that attaches the bridge and
 * starts tracking, with a refresh on completion. Updates and refreshes are queued the same way.
 */
package com.google.android.gms.adtracking;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

@AdComponent
public class DeferredAdTracker extends BaseAdTracker {
    private ActiveViewSettings.BridgeRequest bridgeRequest;
    /**
     * Set only from the bridge success callback; until then isBridgeReady reports false.
     */
    private boolean bridgeReady;

    public DeferredAdTracker(Context context, com.google.android.gms.ads.internal.client.AdDescriptor descriptor, AdUnitInfo adUnitInfo, com.google.android.gms.ads.internal.util.client.SdkInfo sdkInfo, AdViewSource adViewSource, ActiveViewSettings activeViewSettings) {
        super(context, descriptor, adUnitInfo, sdkInfo, adViewSource);
        this.bridgeRequest = activeViewSettings.getDispatcher();
        try {
            // A null parent or any other runtime failure here is logged and setup continues; a
            // JSONException is swallowed.
            final JSONObject viewData = buildViewJson(adViewSource.getParent().getView());
            this.bridgeRequest.enqueue(new AsyncDispatcher.SuccessCallback<JavascriptBridge>() {
                @Override
                public void onSuccess(JavascriptBridge bridge) {
                    DeferredAdTracker.this.processViewData(viewData);
                }
            }, new AsyncDispatcher.CompletionCallback() {
                @Override
                public void onComplete() {
                }
            });
        } catch (JSONException e) {
        } catch (RuntimeException e2) {
            Logger.error("Failure while processing active view data.", e2);
        }
        this.bridgeRequest.enqueue(new AsyncDispatcher.SuccessCallback<JavascriptBridge>() {
            @Override
            public void onSuccess(JavascriptBridge bridge) {
                DeferredAdTracker.this.bridgeReady = true;
                DeferredAdTracker.this.attachBridge(bridge);
                DeferredAdTracker.this.startTracking();
                DeferredAdTracker.this.setTracking(false);
            }
        }, new AsyncDispatcher.CompletionCallback() {
            @Override
            public void onComplete() {
                DeferredAdTracker.this.performRefresh();
            }
        });
        Logger.log("Tracking ad unit: " + this.adUnit.getName());
    }

    @Override
    protected void sendUpdate(final JSONObject update) {
        // The update is not sent at once but queued until the bridge request succeeds.
        this.bridgeRequest.enqueue(new AsyncDispatcher.SuccessCallback<JavascriptBridge>() {
            @Override
            public void onSuccess(JavascriptBridge bridge) {
                bridge.dispatchEvent("AFMA_updateActiveView", update);
            }
        }, new AsyncDispatcher.NoOpCallback());
    }

    @Override
    protected boolean isBridgeReady() {
        return this.bridgeReady;
    }

    @Override
    protected void performRefresh() {
        // Holds the tracker lock across the base refresh, the queued bridge refresh and the
        // release, so these steps do not interleave with another refresh.
        synchronized (this.lock) {
            super.performRefresh();
            this.bridgeRequest.enqueue(new AsyncDispatcher.SuccessCallback<JavascriptBridge>() {
                @Override
                public void onSuccess(JavascriptBridge bridge) {
                    DeferredAdTracker.this.refreshBridge(bridge);
                }
            }, new AsyncDispatcher.NoOpCallback());
            this.bridgeRequest.release();
        }
    }
}
