/*
 * Prints, after start-up, the activity class and title, the latest toast text, the Platform
 * statics, the default uncaught-exception handler, the adapter with the SDK's initialised flag,
 * and the recorded SDK calls. Nothing is asserted, so it fails only if start-up throws. The call
 * map is not cleared first, so it may still hold calls from earlier tests in the same run.
 */
package com.npc.game;

import com.sy.framework.SYSDK;
import com.sy.framework.platform.SYSDKPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import platform.Platform;

/** The app's Android host here: starts the launcher activity under Robolectric and prints its state. */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    @Test
    public void start() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        System.out.println("activity: " + activity.getClass().getName() + ", resumed, title " + activity.getTitle());
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("Platform.activity: " + Platform.activity + ", gameBaseDir " + Platform._this.gameBaseDir);
        System.out.println("uncaught-exception handler: " + Thread.getDefaultUncaughtExceptionHandler());
        System.out.println("SDK adapter: " + Platform._this.sdk + ", SDK initialised " + SYSDK.getInstance().initialized);
        System.out.println("SDK calls: " + SYSDKPlatform.getInstance().received);
    }
}
