/*
 * Forwards a click on its view to the activity's rotateImage, using the activity it was built
 * with.
 */
package com.dorvito.selfie.blurcamerafokus;

import android.view.View;

/** The rotate button. */
class ActionClickListener implements View.OnClickListener {
    private final BlurMainActivity activity;

    ActionClickListener(BlurMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.rotateImage();
    }
}
