/*
 * Handles a dialog button by opening the rate intent through the activity, then dismissing the
 * dialog that raised the click.
 */
package com.dorvito.selfie.blurcamerafokus;

import android.content.DialogInterface;

/** "Rate" in the rate reminder: opens the store page. */
class ConfirmDialogListener implements DialogInterface.OnClickListener {
    private final BlurMainActivity activity;

    ConfirmDialogListener(BlurMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openRateIntent();
        dialog.dismiss();
    }
}
