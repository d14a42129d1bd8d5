/*
 * Builds a new popup menu on each click, anchored to the clicked view, with one item titled from
 * the rate dialog string; picking it opens the rate intent.
 */
package com.dorvito.selfie.blurcamerafokus;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/** The menu button: a popup that offers to rate the app. */
class MenuClickListener implements View.OnClickListener {
    private final BlurMainActivity activity;

    MenuClickListener(BlurMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PopupMenu menu = new PopupMenu(activity, view);
        menu.getMenu().add(R.string.dlg_rate_title);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                activity.openRateIntent();
                // Returning true marks the item click as handled.
                return true;
            }
        });
        menu.show();
    }
}
