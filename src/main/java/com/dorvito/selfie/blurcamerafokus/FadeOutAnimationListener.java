/*
 * Reacts only to the end of an animation: it hides the activity's overlay view and clears the
 * camera view's touching flag, while start and repeat do nothing.
 */
package com.dorvito.selfie.blurcamerafokus;

import android.view.View;
import android.view.animation.Animation;

/** When the overlay has faded out after a touch, it is hidden. */
class FadeOutAnimationListener implements Animation.AnimationListener {
    private final BlurMainActivity activity;

    FadeOutAnimationListener(BlurMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.overlayView.setVisibility(View.INVISIBLE);
        // Cleared only when the fade ends, so touching stays true for the whole fade.
        activity.cameraView.touching = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
