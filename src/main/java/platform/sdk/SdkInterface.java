/*
 * Declares everything the game can ask of an SDK adapter: start-up and global vars, account,
 * payment and exit calls, role events, device and tracking ids, and free-form actions by name.
 * Among the activity callbacks only onBackPressed is abstract, because GameActivity forwards back
 * presses without calling super, and so each adapter decides what back does.
 */
package platform.sdk;

import android.app.Activity;
import android.content.Intent;

import platform.Platform;
import platform.sdk.model.NPCPayInfo;
import platform.sdk.model.NPCRoleInfo;

/**
 * The base of an SDK adapter. Platform sets activity and platform (where each call's state and
 * result go), the game calls the rest; the lifecycle hooks do nothing here.
 */
public abstract class SdkInterface {
    /**
     * Null while the subclass constructor runs; Platform.createSdk assigns both fields only after
     * construction.
     */
    public Activity activity;
    public Platform platform;

    public abstract boolean doAction_cover(String action, Object[] value);

    public abstract void doAction(String action, Object[] value);

    public abstract String[] getGlobalVarStr(PackInitializeConfig ptl, String agent, String channel);

    public abstract void Initialize(Object[] args);

    public abstract void reInitialize();

    public abstract void login();

    public abstract void logout();

    public abstract void switchAccount();

    public abstract void pay(NPCPayInfo payInfo);

    public abstract void exit(NPCExitListener listener);

    public abstract void submitGameInfo(NPCRoleInfo roleInfo);

    public abstract void SelectService(Object[] args);

    public abstract void CreateRole(Object[] args);

    public abstract void onCreateRole(NPCRoleInfo roleInfo);

    public abstract void onLevelUP(NPCRoleInfo roleInfo);

    public abstract void RoleNameChange(Object[] args);

    public abstract void GuidEnd(Object[] args);

    public abstract void SetPlatfromExtra(Object[] args);

    public abstract String getSDKChannelId();

    public abstract String getSDKAaId();

    public abstract String getSDKOaId();

    public abstract String getSDKVaId();

    public abstract String getSDKUuId();

    public abstract String getSDKAdId(String value);

    public abstract String getSDKCountryCode();

    public abstract String getSDKAndroId();

    public abstract String getSDKImei();

    public abstract String getSDKImsi();

    public abstract String getPackageName();

    public abstract String getDeviceId();

    public abstract String getSDKDistinctId();

    public abstract String getSDKAccountId();

    public abstract String getSDKExtendId(String defaultValue);

    public abstract void onBackPressed();

    public void onRegister(Object[] args) {
    }

    /**
     * GameActivity calls this right after createSdk and before onStart, so both fields are already
     * set here.
     */
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * Receives the intent that GameActivity.onNewIntent got, unchanged.
     */
    public void onNewIntent(Intent intent) {
    }

    /**
     * Receives GameActivity's activity results with their codes as given, after the activity's own
     * super call.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
