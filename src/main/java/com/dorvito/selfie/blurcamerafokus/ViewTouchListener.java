package com.dorvito.selfie.blurcamerafokus;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on a slider: they show the overlay and go to the slider's gesture detector, and the
 * slider still handles them itself.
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
        if (event.getAction() == MotionEvent.ACTION_DOWN) scrolled[0] = false;
        detector.onTouchEvent(event);
        activity.handleTouch(event);
        return false;
    }
}
