package com.dorvito.selfie.blurcamerafokus;

import android.graphics.Bitmap;

/**
 * Receives one rendered frame. The bitmap is recycled when the call returns.
 */
public interface BitmapCallback {
    /**
     * Copy the bitmap before returning if it has to outlive this call.
     */
    void onBitmapReady(Bitmap bitmap);
}
