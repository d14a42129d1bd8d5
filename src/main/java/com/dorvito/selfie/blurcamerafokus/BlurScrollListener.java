package com.dorvito.selfie.blurcamerafokus;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** A vertical drag on the picture moves the sharp band with the finger. */
class BlurScrollListener extends GestureDetector.SimpleOnGestureListener {
    private final BlurMainActivity activity;

    BlurScrollListener(BlurMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on down lets the detector go on to deliver the scroll events.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        BlurCameraView view = activity.cameraView;
        // The band spans -1..1 over the view height, which the bar maps to 0..1000.
        float position = view.position - 2f * distanceY / Math.max(1, view.getHeight());
        // Dragging down makes distanceY negative and raises position. Clamped before scaling: 0.2
        // gives 600, and a drag past either edge stops at 0 or 1000.
        activity.positionBar.setProgress(Math.round((Math.max(-1f, Math.min(1f, position)) + 1f) * 500));
        activity.updateUi();
        return true;
    }
}
