/*
 * Shares a one-element flag with the slider's touch listener: any scroll sets it, and a double tap
 * resets the bar to defaultProgress only when no scroll has set the flag since the touch listener
 * last cleared it.
 */
package com.dorvito.selfie.blurcamerafokus;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** A double tap on a slider that was not dragged puts it back to its starting value. */
class SeekGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final BlurMainActivity activity;
    private final SeekBar bar;
    private final int defaultProgress;
    /**
     * An array so that the touch listener, which clears it on ACTION_DOWN, and this detector see
     * the same value.
     */
    private final boolean[] scrolled;

    SeekGestureListener(BlurMainActivity activity, SeekBar bar, int defaultProgress, boolean[] scrolled) {
        this.activity = activity;
        this.bar = bar;
        this.defaultProgress = defaultProgress;
        this.scrolled = scrolled;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        scrolled[0] = true;
        // Returning false leaves the scroll unconsumed.
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Claims every event of the second tap, so the touch listener keeps them from the slider.
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!scrolled[0]) {
            bar.setProgress(defaultProgress);
            activity.updateUi();
        }
        return true;
    }
}
