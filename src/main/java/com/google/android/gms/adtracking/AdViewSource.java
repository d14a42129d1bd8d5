/*
 * Supplies an ad view, its parent source, and whether it is visible.
 */
package com.google.android.gms.adtracking;

import android.view.View;

public interface AdViewSource {
    AdViewSource getParent();
    View getView();
    boolean isVisible();
}
