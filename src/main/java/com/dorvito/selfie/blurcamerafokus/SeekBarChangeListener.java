package com.dorvito.selfie.blurcamerafokus;

import android.widget.SeekBar;

/** Any of the four blur sliders moved: the band and the overlay follow. */
class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final BlurMainActivity activity;

    SeekBarChangeListener(BlurMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also called when code calls setProgress, as resets and gestures do, so those refresh the
        // UI too.
        activity.updateUi();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
