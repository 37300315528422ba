/*
 * Stand-in for the vendor SDK's lifecycle hooks: each call is accepted and kept in
 * SYSDKPlatform.received under its name.
 */
package com.sy.framework;

import android.content.Intent;

import com.sy.framework.platform.SYSDKPlatform;

public class SPluginWrapper {
    private static void accept(String call, Object arg) {
        SYSDKPlatform.getInstance().accept(call, arg);
    }

    public static void onStart() {
        accept("onStart", null);
    }

    public static void onRestart() {
        accept("onRestart", null);
    }

    public static void onResume() {
        accept("onResume", null);
    }

    public static void onPause() {
        accept("onPause", null);
    }

    public static void onStop() {
        accept("onStop", null);
    }

    public static void onDestroy() {
        accept("onDestroy", null);
    }

    public static void onNewIntent(Intent intent) {
        accept("onNewIntent", intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        accept("onActivityResult", data);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        accept("onWindowFocusChanged", hasFocus);
    }
}
