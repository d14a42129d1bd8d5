package com.dorvito.selfie.blurcamerafokus;

import android.app.AlertDialog;

/**
 * Tells the user, on the UI thread, that the camera could not be opened.
 */
public class CameraErrorDialog implements Runnable {
    private final BlurCameraView view;
    private final Throwable error;

    public CameraErrorDialog(BlurCameraView view, Throwable error) {
        this.view = view;
        this.error = error;
    }

    /**
     * Meant to be posted to the UI thread, since dialogs can only be shown there.
     */
    @Override
    public void run() {
        // The view's context must be an activity still on screen. An error without a message shows
        // as null in the text.
        new AlertDialog.Builder(view.getContext())
                .setTitle("Camera error")
                .setMessage("The camera could not be opened: " + error.getMessage())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
