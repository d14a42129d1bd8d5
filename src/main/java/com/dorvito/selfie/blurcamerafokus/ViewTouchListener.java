package com.dorvito.selfie.blurcamerafokus;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on a slider: they show the overlay and go to the slider's gesture detector; the slider
 * handles every touch but those of a double tap.
 */
class ViewTouchListener implements View.OnTouchListener {
    private final BlurMainActivity activity;
    private final boolean[] scrolled;
    private final GestureDetector detector;

    ViewTouchListener(BlurMainActivity activity, boolean[] scrolled, GestureDetector detector) {
        this.activity = activity;
        this.scrolled = scrolled;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Each new touch clears the drag flag before the detector sees the event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) scrolled[0] = false;
        boolean doubleTap = detector.onTouchEvent(event);
        activity.handleTouch(event);
        // Returning the detector's result passes ordinary touches on to the slider but swallows
        // the double-tap events.
        return doubleTap;
    }
}
