/*
 * Stand-in for the vendor's sign-in and billing SDK, which is not rebuilt here: init reports
 * success (type 1) to the SYSDKPlatform listener; release undoes init.
 */
package com.sy.framework;

import android.app.Activity;

import com.sy.framework.platform.SYSDKPlatform;

import java.util.HashMap;
import java.util.Map;

public class SYSDK {
    private static final SYSDK instance = new SYSDK();
    public boolean debug;
    public boolean initialized;

    public static SYSDK getInstance() {
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void init(Activity activity, Map<String, String> params) {
        initialized = true;
        SYSDKPlatform.getInstance().accept("init", params);
        SYSDKPlatform.getInstance().report(1, new HashMap<String, String>());
    }

    public void release() {
        initialized = false;
    }
}
