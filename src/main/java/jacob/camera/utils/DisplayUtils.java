/*
 * Gives the device's display width in pixels from system resources.
 */
package jacob.camera.utils;

import android.content.res.Resources;

public class DisplayUtils {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
