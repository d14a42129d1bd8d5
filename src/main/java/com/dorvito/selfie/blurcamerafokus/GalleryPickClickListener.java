package com.dorvito.selfie.blurcamerafokus;

import android.content.Intent;
import android.view.View;

/** Asks the gallery for an image to blur instead of the camera (request 7). */
class GalleryPickClickListener implements View.OnClickListener {
    private final BlurMainActivity activity;

    GalleryPickClickListener(BlurMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Set before the picker opens; request code 7 marks its result.
        activity.awaitingGalleryImage = true;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 7);
    }
}
