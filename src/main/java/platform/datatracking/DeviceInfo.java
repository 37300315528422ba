/*
 * Reads the Android id from secure settings, and the IMEI and device id from the telephony
 * service. Each call looks the service up anew.
 */
package platform.datatracking;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** Device ids; each may be null or throw SecurityException where the device refuses it. */
public class DeviceInfo {
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getImei(Context context) {
        return telephony(context).getImei();
    }

    public static String getDeviceId(Context context) {
        return telephony(context).getDeviceId();
    }

    /**
     * A null service here makes getImei and getDeviceId throw NullPointerException.
     */
    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
