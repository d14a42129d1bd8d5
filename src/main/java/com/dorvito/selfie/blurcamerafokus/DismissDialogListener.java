package com.dorvito.selfie.blurcamerafokus;

import android.content.DialogInterface;

/** "Later" in the rate reminder: it asks again after the wait. */
class DismissDialogListener implements DialogInterface.OnClickListener {
    DismissDialogListener(BlurMainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; unlike Never, it stores nothing.
        dialog.dismiss();
    }
}
