/*
 * Stand-in for Google Mobile Ads' full-screen ad: it never loads, so it is never shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false in this stub, unlike Google Mobile Ads, where this turns true once an ad
        // has loaded.
        return false;
    }

    /** Same as isLoaded(). */
    public boolean a() {
        return isLoaded();
    }

    public void show() {
    }
}
