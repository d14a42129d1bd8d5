/*
 * Stores ratenever as true in the given preferences and dismisses the dialog; the activity
 * argument is accepted but not kept.
 */
package com.dorvito.selfie.blurcamerafokus;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/** "Never" in the rate reminder: it is not shown again. */
class RateNeverClickListener implements DialogInterface.OnClickListener {
    private final SharedPreferences preferences;

    RateNeverClickListener(BlurMainActivity activity, SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // apply writes in the background, so the click does not wait on disk.
        preferences.edit().putBoolean("ratenever", true).apply();
        dialog.dismiss();
    }
}
