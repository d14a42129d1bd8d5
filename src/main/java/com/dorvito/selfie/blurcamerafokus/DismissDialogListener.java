package com.dorvito.selfie.blurcamerafokus;

import android.content.DialogInterface;

/** "Later" in the rate reminder: it asks again after the wait. */
class DismissDialogListener implements DialogInterface.OnClickListener {
    private final BlurMainActivity activity;

    DismissDialogListener(BlurMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
