/*
 * Drives CrashExceptionHandler through simulated crashes against a local CrashLogServer. Each test
 * checks what is uploaded, what stays in StartDB and what reaches the previous default handler. A
 * crash calls the currently registered default handler and then imitates a new process: it clears
 * the static handler_, restores the recording handler and registers a freshly obtained
 * CrashExceptionHandler. Integer preferences in the crasher file switch the upload path. A counter
 * file under the game directory decides whether an engine crash is passed on or opens
 * CrashHandlerActivity.
 */
package npc.sdk.crasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import com.kb.library.R;
import com.npc.game.CrashHandlerActivity;
import com.npc.game.GameActivity;

import engine.EngineException;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import npc.sdk.crasher.conf.NetConfig;
import npc.sdk.crasher.db.StartDB;
import npc.sdk.crasher.util.CommitUtil;
import platform.CrashDialog;
import platform.Platform;
import platform.sdk.FileRecord;
import stubs.CrashLogServer;

@RunWith(RobolectricTestRunner.class)
public class CrashExceptionHandlerTest {
    /**
     * Every throwable handed on to the previous default handler, used to count pass-ons.
     */
    private final List<Throwable> passedOn = new ArrayList<>();
    private final Thread.UncaughtExceptionHandler previous = (t, e) -> passedOn.add(e);
    private Thread.UncaughtExceptionHandler original;
    private CrashLogServer server;
    private GameActivity activity;
    private StartDB db;

    @Before
    public void start() throws Exception {
        server = new CrashLogServer(0);
        // The host property points uploads at the local server; stop clears it and restores the
        // JVM's original default handler so later tests are unaffected.
        System.setProperty(NetConfig.HOST_PROPERTY, server.url());
        original = Thread.getDefaultUncaughtExceptionHandler();
        newProcess();
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        db = new StartDB(activity);
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty(NetConfig.HOST_PROPERTY);
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    /** A new process: no reporter yet, and the previous default handler records what it gets. */
    private void newProcess() throws Exception {
        Field handler = CrashExceptionHandler.class.getDeclaredField("handler_");
        handler.setAccessible(true);
        handler.set(null, null);
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    /** Crashes with the handler that the app registered, then starts a new process. */
    private void crash(Throwable e) throws Exception {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        newProcess();
        // newProcess runs first, so get finds no static instance and the recorder is the default
        // handler when the new one is obtained.
        Thread.setDefaultUncaughtExceptionHandler(CrashExceptionHandler.get(activity));
    }

    private void store(String data) {
        CommitUtil.storeSubmit(activity, CommitUtil.makeRecord(activity, 0, 10, "", data, ""));
    }

    private String pendingData() throws Exception {
        return db.getLastToSubmit().toJSONObject().getString("data");
    }

    private void setPref(String key, int value) {
        // commit writes synchronously, so the next crash reads the new value.
        activity.getSharedPreferences("crasher", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    @Test
    public void uploadPostsTheRecordWithTheOldestPendingOne() throws Exception {
        store("pending one");
        crash(new RuntimeException("crash one"));
        // One upload carries the new crash record first and the oldest pending record second, and
        // afterwards nothing waits in StartDB.
        JSONArray batch = server.crashlogs.get(0);
        assertEquals(2, batch.length());
        assertEquals("submit", batch.getJSONObject(0).getString("action"));
        assertTrue(batch.getJSONObject(0).getString("data").contains("crash one"));
        assertTrue(batch.getJSONObject(1).getString("data").contains("pending one"));
        assertNull(db.getLastToSubmit());
        assertEquals(1, passedOn.size());

        // a body the server cannot read: nonzero ret keeps the new record and the pending one
        store("pending two");
        setPref("http_method", 1);
        crash(new RuntimeException("crash two"));
        // The pending record comes out first; after db.remove(-1) the kept crash record is next.
        assertTrue(pendingData().contains("pending two"));
        db.remove(-1);
        assertTrue(pendingData().contains("crash two"));
        db.remove(-1);
        assertNull(db.getLastToSubmit());

        // no reply: the new record is kept beside the pending one
        setPref("http_method", 0);
        store("pending three");
        server.stop();
        crash(new RuntimeException("crash three"));
        assertTrue(pendingData().contains("pending three"));
        db.remove(-1);
        assertTrue(pendingData().contains("crash three"));
    }

    @Test
    public void storedRecordsGoOutWithTheNextReport() throws Exception {
        // upload_type 1 stores the crash without uploading it.
        setPref("upload_type", 1);
        crash(new RuntimeException("stored"));
        setPref("upload_type", 0);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network nothing is uploaded, and "stored" is still the oldest pending
        // record.
        shadowOf(cm).setActiveNetworkInfo(null);
        crash(new RuntimeException("offline"));
        assertTrue(server.crashlogs.isEmpty());
        assertTrue(pendingData().contains("stored"));

        shadowOf(cm).setActiveNetworkInfo(network);
        // Once online, the report carries only the oldest stored record, so "offline" keeps
        // waiting.
        crash(new RuntimeException("online"));
        JSONArray batch = server.crashlogs.get(0);
        assertTrue(batch.getJSONObject(0).getString("data").contains("online"));
        assertTrue(batch.getJSONObject(1).getString("data").contains("stored"));
        assertTrue(pendingData().contains("offline"));
    }

    @Test
    public void engineCrashesCountAndOpenTheCrashScreen() throws Exception {
        // crashNum holds the engine crash count as text; each numeric count below is raised by
        // one.
        String counter = Platform._this.gameBaseDir + "/crashNum";
        EngineException engineCrash = new EngineException("engine.error in script");
        Application app = activity.getApplication();

        // At a count of 1 the crash is still passed on to the previous handler.
        crash(engineCrash);
        assertEquals("1", FileRecord.readFile(counter));
        assertEquals(1, passedOn.size());

        FileRecord.writeFile("3", counter);
        // From 3 the count becomes 4, and this crash is not passed on; instead it opens
        // CrashHandlerActivity with arg0 "0" and the error text as data.
        crash(engineCrash);
        assertEquals("4", FileRecord.readFile(counter));
        assertEquals(1, passedOn.size());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashHandlerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("0", intent.getStringExtra("arg0"));
        assertTrue(intent.getStringExtra("data").contains("engine.error in script"));
        assertEquals("", intent.getStringExtra("uuid"));

        ActivityController<CrashHandlerActivity> screen = Robolectric.buildActivity(CrashHandlerActivity.class, intent).setup();
        CrashDialog dialog = (CrashDialog) ShadowDialog.getLatestDialog();
        // Cancel finishes the crash screen and starts GameActivity again; confirm finishes it and
        // kills the process.
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertTrue(screen.get().isFinishing());
        assertEquals(GameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        screen = Robolectric.buildActivity(CrashHandlerActivity.class, intent).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertTrue(screen.get().isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        FileRecord.writeFile("7", counter);
        // At 8 the crash is passed on again and no crash screen starts.
        crash(engineCrash);
        assertEquals("8", FileRecord.readFile(counter));
        assertEquals(2, passedOn.size());
        assertNull(shadowOf(app).getNextStartedActivity());

        // A count that is not a number makes the handler delete the file and pass the crash on.
        FileRecord.writeFile("not a number", counter);
        crash(engineCrash);
        assertFalse(new File(counter).exists());
        assertEquals(3, passedOn.size());

        // With the crash view switched off, no counter file is written and the crash is passed on.
        Platform._this.isOpenCrashView = "false";
        crash(engineCrash);
        assertFalse(new File(counter).exists());
        assertEquals(4, passedOn.size());
    }

    @Test
    public void reportExceptionPostsTheStackAndTopActivityIsTheResumedOne() throws Exception {
        // The posted et field holds the exception class and message.
        CrashExceptionHandler.reportException(new IllegalStateException("while reporting"));
        assertTrue(server.crashes.get(0).getString("et").contains("IllegalStateException: while reporting"));
        // getTopActivity returns the activity that Robolectric left resumed.
        assertSame(activity, CrashExceptionHandler.getTopActivity());
    }
}
