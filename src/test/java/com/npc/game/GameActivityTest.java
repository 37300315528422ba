/*
 * Robolectric tests that start GameActivity and check its wiring: the Platform statics, the crash
 * handler, the adapter type and its platform link. They also check that lifecycle calls reach the
 * SDK's platform stub, whose received map records each call by name. Both tests clear that map
 * first, since it lives in a singleton shared across tests.
 */
package com.npc.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sdk.agent.Agent_impl;
import com.sy.framework.SYSDK;
import com.sy.framework.platform.SYSDKPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Map;

import npc.sdk.crasher.CrashExceptionHandler;
import platform.Platform;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private final Map<String, Object> received = SYSDKPlatform.getInstance().received;

    @Test
    public void startSetsPlatformCrashHandlerAndInitialisedSdk() {
        received.clear();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertSame(activity, Platform.activity);
        assertEquals(activity.getFilesDir().getPath(), Platform._this.gameBaseDir);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashExceptionHandler);
        assertTrue(Platform._this.sdk instanceof Agent_impl);
        assertSame(Platform._this, Platform._this.sdk.platform);
        assertTrue(SYSDK.getInstance().initialized);
        // The init parameters are compared as text, so the order of the entries matters as well as
        // their values.
        assertEquals("{name=Game, shortName=game, direction=landscape}", received.get("init").toString());
    }

    @Test
    public void lifecycleCallsReachThePluginWrapper() {
        received.clear();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        // After setup the activity is resumed, so pause, stop and restart run in a legal order and
        // produce onPause, onStop and onRestart.
        controller.windowFocusChanged(true).newIntent(new Intent("next")).pause().stop().restart();
        shadowOf(controller.get()).callOnActivityResult(1, 2, new Intent("result"));
        controller.start().resume().pause().stop().destroy();
        for (String call : Arrays.asList("onStart", "onResume", "onWindowFocusChanged", "onNewIntent",
                "onPause", "onStop", "onRestart", "onActivityResult", "onDestroy")) {
            assertTrue(call, received.containsKey(call));
        }
        // The stored value is the intent itself, so its action shows that the intent reached the
        // adapter intact.
        assertEquals("next", ((Intent) received.get("onNewIntent")).getAction());
        assertEquals("result", ((Intent) received.get("onActivityResult")).getAction());
    }
}
