package com.dorvito.selfie.blurcamerafokus;

import android.view.View;

/** Switches a large picked image between its full size and the downscaled one. */
class SizeToggleClickListener implements View.OnClickListener {
    private final BlurMainActivity activity;

    SizeToggleClickListener(BlurMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BlurCameraView cameraView = activity.cameraView;
        cameraView.scaleBitmaps = !cameraView.scaleBitmaps;
        // Loads sourceBitmap again with the flag flipped, so the new size is made from it.
        cameraView.setBitmap(cameraView.sourceBitmap);
        activity.updateUi();
    }
}
