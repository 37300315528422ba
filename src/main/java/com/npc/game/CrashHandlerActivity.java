/*
 * Logs the crash details passed in as intent extras, then shows the crash dialog. Exiting closes
 * every activity of the task and kills the process, while cancelling relaunches the game.
 */
package com.npc.game;

import android.app.Activity;
import android.os.Bundle;
import android.os.Process;

import npc.sdk.crasher.LogUtil;
import platform.CrashDialog;
import platform.Platform;

/** The crash screen: confirm ends the app, cancel starts the game again. */
public class CrashHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.Info("CrashHandlerActivity", getIntent().getStringExtra("arg0") + " "
                + getIntent().getStringExtra("uuid") + "\n" + getIntent().getStringExtra("data"));
        new CrashDialog(this, new CrashDialog.Callback() {
            @Override
            public void exitListen() {
                finishAffinity();
                Process.killProcess(Process.myPid());
            }

            @Override
            public void cannelListen() {
                // restartGame relaunches and finishes the activity held in Platform.activity, not
                // this one, so this screen has to finish itself next.
                Platform._this.restartGame();
                finish();
            }
        }).show();
    }
}
