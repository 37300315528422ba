package platform;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sdk.agent.Agent_impl;

import java.util.Locale;

import platform.sdk.SdkInterface;

/**
 * The game platform: holds the running activity and the platform settings, creates the SDK adapter,
 * and, as the adapter's platform, the state and result of the SDK call that the game polls.
 */
public class Platform {
    public static final int STATE_DOING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAIL = 3;

    public static Platform _this;
    public static Activity activity;

    /** "true" opens the crash screen on every crashNum-th engine crash. */
    public String isOpenCrashView = "true";
    public String gameBaseDir;
    public int crashNum = 3;
    public boolean gameKeyDown;

    public SdkInterface sdk;
    public int state;
    public Object[] result;

    public Platform(Activity activity) {
        Platform.activity = activity;
        _this = this;
        gameBaseDir = activity.getFilesDir().getPath();
    }

    public SdkInterface createSdk() {
        sdk = new Agent_impl();
        sdk.activity = activity;
        sdk.platform = this;
        return sdk;
    }

    /** The platform's own global vars as name/type/value triples. */
    public String[] getGlobalvar() {
        return new String[]{
                "GameBaseDir", "String", gameBaseDir,
                "OpenCrashView", "Boolean", isOpenCrashView,
                "CrashNum", "Number", String.valueOf(crashNum)};
    }

    public void setStateDoing() {
        state = STATE_DOING;
    }

    public void setStateSuccess() {
        state = STATE_SUCCESS;
    }

    public void setStateFail() {
        state = STATE_FAIL;
    }

    public void setStateResult(Object[] result) {
        this.result = result;
    }

    /** Starts the launcher activity anew and finishes this one. */
    public void restartGame() {
        activity.startActivity(new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        activity.finish();
    }

    public void runInThread(Runnable runnable) {
        new Thread(runnable).start();
    }

    /** The SIM's country, or else the locale's, in upper case. */
    public static String getCountryZipCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = context.getResources().getConfiguration().locale.getCountry();
        }
        return country.toUpperCase(Locale.ROOT);
    }

    public static String getAppProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }
}
