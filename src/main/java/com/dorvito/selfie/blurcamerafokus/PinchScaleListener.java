/*
 * Scales the band strength by the pinch factor and sends the result through the strength slider.
 */
package com.dorvito.selfie.blurcamerafokus;

import android.view.ScaleGestureDetector;

/** A pinch widens or narrows the sharp band. */
class PinchScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private final BlurMainActivity activity;

    PinchScaleListener(BlurMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The 0.01 floor lets a zero strength grow again: 0 becomes 0.01 × 1.5 = 0.015.
        float strength = Math.max(0.01f, activity.cameraView.strength) * detector.getScaleFactor();
        // Clamped at 1 and mapped to the bar's 0..1000.
        activity.strengthBar.setProgress(Math.round(Math.min(1f, strength) * 1000));
        activity.updateUi();
        return true;
    }
}
