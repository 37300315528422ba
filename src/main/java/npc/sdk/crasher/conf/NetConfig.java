/*
 * Network helpers for the crash reporter: whether the device has a connected active network, and
 * full URLs built by appending a path to the host from a system property. A missing connectivity
 * service or no active network counts as offline.
 */
package npc.sdk.crasher.conf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetConfig {
    /** The crash server's base URL: the system property crasher.host, this machine by default. */
    public static final String HOST_PROPERTY = "crasher.host";

    public static boolean netConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String hostProtocol(String path) {
        return System.getProperty(HOST_PROPERTY, "http://localhost:8765") + path;
    }
}
