/*
 * Creates the Platform singleton and its SDK adapter, and installs the default uncaught-exception
 * handler. After that it forwards every further lifecycle callback, new intent, activity result,
 * focus change and back press to Platform._this.sdk. Each forward reads the static fields afresh
 * rather than keeping its own reference to the adapter.
 */
package com.npc.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import npc.sdk.crasher.CrashExceptionHandler;
import platform.Platform;

/** The launcher: sets the platform going and hands its lifecycle calls to the SDK adapter. */
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before createSdk, because the constructor sets Platform._this and
        // Platform.activity, which that call reads.
        new Platform(this);
        Thread.setDefaultUncaughtExceptionHandler(CrashExceptionHandler.get(this));
        Platform._this.createSdk().onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Platform._this.sdk.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Platform._this.sdk.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Platform._this.sdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Platform._this.sdk.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Platform._this.sdk.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Platform._this.sdk.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Platform._this.sdk.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Platform._this.sdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Platform._this.sdk.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the adapter alone decides whether back closes
        // the activity.
        Platform._this.sdk.onBackPressed();
    }
}
