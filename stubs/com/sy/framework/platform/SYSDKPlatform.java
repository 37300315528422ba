/*
 * Stand-in for the vendor's sign-in and billing SDK, which is not rebuilt here. Every call is
 * accepted and kept in received (the last argument under the call's name); the listener hears:
 * init success (1), a login (3, with userId, token, platformId), an unpaid purchase (8), the
 * logout of an account switch (5) and exit (9).
 */
package com.sy.framework.platform;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SYSDKPlatform {
    public interface Listener {
        void onResult(int type, Map<String, String> result);
    }

    private static final SYSDKPlatform instance = new SYSDKPlatform();
    public final Map<String, Object> received = Collections.synchronizedMap(new HashMap<String, Object>());
    private Listener listener;

    public static SYSDKPlatform getInstance() {
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void accept(String call, Object arg) {
        received.put(call, arg);
    }

    public void report(int type, Map<String, String> result) {
        if (listener != null) {
            listener.onResult(type, result);
        }
    }

    public void doLogin() {
        accept("doLogin", null);
        Map<String, String> result = new HashMap<String, String>();
        result.put("userId", UUID.randomUUID().toString());
        result.put("token", UUID.randomUUID().toString());
        result.put("platformId", "stub");
        report(3, result);
    }

    public void doPay(Map<String, String> params) {
        accept("doPay", params);
        report(8, params);
    }

    public void doAccountSwitch() {
        accept("doAccountSwitch", null);
        report(5, new HashMap<String, String>());
    }

    public void doExit() {
        accept("doExit", null);
        report(9, new HashMap<String, String>());
    }

    public void setRoleInfo(Map<String, String> params) {
        accept("setRoleInfo", params);
    }

    public void onRoleLevelUpgrade(int level) {
        accept("onRoleLevelUpgrade", level);
    }

    public void onRoleNameUpdate(String name) {
        accept("onRoleNameUpdate", name);
    }

    public void doShowSuperStore(int type) {
        accept("doShowSuperStore", type);
    }
}
