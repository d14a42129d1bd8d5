/*
 * Sends each touch on the picture to the pinch detector, then to the gesture detector, then to the
 * activity's own handler, and always consumes it.
 */
package com.dorvito.selfie.blurcamerafokus;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/** Touches on the picture: pinches and scrolls move the band, and the overlay shows meanwhile. */
class TouchDispatchListener implements View.OnTouchListener {
    private final BlurMainActivity activity;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    TouchDispatchListener(BlurMainActivity activity, ScaleGestureDetector scaleDetector, GestureDetector gestureDetector) {
        this.activity = activity;
        this.scaleDetector = scaleDetector;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        activity.handleTouch(event);
        // Returning true keeps this view receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }
}
