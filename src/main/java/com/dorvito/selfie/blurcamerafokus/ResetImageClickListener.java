/*
 * Drops the loaded image, reopens the camera and refreshes the UI.
 */
package com.dorvito.selfie.blurcamerafokus;

import android.view.View;

/** Closes the picked image and goes back to the camera. */
class ResetImageClickListener implements View.OnClickListener {
    private final BlurMainActivity activity;

    ResetImageClickListener(BlurMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.cameraView.loadedImage = null;
        activity.cameraView.setBitmap(null);
        // Captures now go to the default save folder.
        activity.currentDirectory = activity.saveDirectory;
        // With no base name, the capture listener falls back to a time-based file name.
        activity.baseFileName = null;
        activity.cameraView.openCamera();
        activity.updateUi();
    }
}
