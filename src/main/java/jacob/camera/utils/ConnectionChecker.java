/*
 * Answers from the active network that ConnectivityManager reports; a missing manager or no active
 * network counts as not connected. The shared instance is created lazily and holds no state.
 */
package jacob.camera.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection.
 */
public class ConnectionChecker {
    private static ConnectionChecker instance;

    public static ConnectionChecker getInstance(Context context) {
        if (instance == null) instance = new ConnectionChecker();
        return instance;
    }

    public boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
