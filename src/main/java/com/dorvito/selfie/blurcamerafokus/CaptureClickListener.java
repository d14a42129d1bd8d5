package com.dorvito.selfie.blurcamerafokus;

import android.graphics.Bitmap;
import android.media.MediaActionSound;
import android.view.View;
import android.view.animation.AlphaAnimation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The shutter: it clicks, flashes the screen and has the next rendered frame saved as a JPEG in
 * the current folder, named after the picked image or the time.
 */
class CaptureClickListener implements View.OnClickListener {
    private final BlurMainActivity activity;
    private final MediaActionSound sound;
    private final View flash;

    CaptureClickListener(BlurMainActivity activity, MediaActionSound sound, View flash) {
        this.activity = activity;
        this.sound = sound;
        this.flash = flash;
    }

    @Override
    public void onClick(View view) {
        sound.play(MediaActionSound.SHUTTER_CLICK);
        // The white flash fades out and stays transparent.
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(300);
        fade.setFillAfter(true);
        flash.setVisibility(View.VISIBLE);
        flash.startAnimation(fade);
        // Only arms a callback: the file is written when the camera view delivers its next frame.
        // The bitmap is recycled once onBitmapReady returns, so saveBitmap has to be done with it
        // by then.
        activity.cameraView.setCaptureCallback(new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                // A picked image keeps its name with _blur added, so photo becomes photo_blur.jpg.
                // Otherwise the time is used, to the second, so two shots in one second share a
                // name.
                String name = activity.baseFileName != null ? activity.baseFileName + "_blur"
                        : "BlurCamera_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                activity.saveBitmap(new File(activity.currentDirectory, name + ".jpg"), bitmap);
            }
        });
    }
}
