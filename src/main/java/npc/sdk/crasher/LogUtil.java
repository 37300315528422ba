/*
 * Thin wrappers over android.util.Log; Log writes at debug level under the fixed Crasher tag.
 */
package npc.sdk.crasher;

import android.util.Log;

public class LogUtil {
    static final String TAG = "Crasher";

    public static void Info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void Log(String msg) {
        Log.d(TAG, msg);
    }

    public static void Err(String tag, String msg) {
        Log.e(tag, msg);
    }
}
