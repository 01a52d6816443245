/*
 * Gives the tests a shared setup sequence. It clears the DatabaseHelper singleton, builds or
 * upgrades the database through CragDAO, can start a local update server, and launches
 * TheArchActivity. It then drives the main looper through idleUntil until queued work has run.
 * Almost every helper ends with an idle pass, so the caller sees the UI after posted main-thread
 * work has finished. rows and prefs read the application's database file and preferences directly,
 * without going through the app's own classes.
 */
package com.meltedor;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meltedor.data.CragDAO;
import com.meltedor.data.DatabaseHelper;
import com.meltedor.download.UpdateApplication;
import com.meltedor.thearch.R;
import com.meltedor.thearch.TheArchActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import updateserver.UpdateServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared test steps: a fresh database helper per test, preferences, and waiting on the main looper. */
public final class TestSupport {

    /**
     * Only static helpers; the class is never instantiated.
     */
    private TestSupport() {
    }

    /** DatabaseHelper is a singleton that outlives a test's application. */
    public static void resetDatabaseHelper() throws Exception {
        // Reflection clears the static sInstance, so the next CragDAO builds a new helper bound to
        // the current test's application; otherwise a helper left over from an earlier test would
        // be reused.
        Field instance = DatabaseHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The program's own upgrade path: a database made at version 1, opened at version 2, reloads the bundled data. */
    public static CragDAO bundledData() throws Exception {
        // The order matters. The first open makes the database at version 1. The reset between the
        // opens makes the second open build a new helper at version 2 rather than reuse the
        // version 1 one.
        resetDatabaseHelper();
        new CragDAO(RuntimeEnvironment.getApplication()).openForWriting(1).close();
        resetDatabaseHelper();
        return new CragDAO(RuntimeEnvironment.getApplication()).openForWriting(2);
    }

    /** The update server's replacement, on the port the app's URLs name. */
    public static UpdateServer startServer() throws Exception {
        // The path is relative, so tests must run with the module directory as the working
        // directory.
        UpdateServer server = new UpdateServer(new File("src/main/assets/load"));
        server.start(80);
        return server;
    }

    /** A launch of TheArchActivity on a fresh database, once its installing dialog is gone. */
    public static TheArchActivity launch() throws Exception {
        resetDatabaseHelper();
        // setup() takes the activity through create, start and resume before it is returned.
        TheArchActivity activity = Robolectric.buildActivity(TheArchActivity.class).setup().get();
        // The dialog is captured right after setup; if none was shown, the condition holds at
        // once.
        final Dialog installing = ShadowDialog.getLatestDialog();
        idleUntil(() -> installing == null || !installing.isShowing());
        return activity;
    }

    /** What the updates screen's button runs: the download of every record since 2000-01-01. */
    public static void download(TheArchActivity activity) throws Exception {
        // Runs the update task on the activity's context and blocks the test thread on its result
        // for up to 20 seconds; get throws TimeoutException past that.
        new UpdateApplication(activity, new CragDAO(activity).open()).execute(
                "http://updates.example/appsupport/Download.ashx?id=i&token=t&since=2000-01-01&platform=android")
                .get(20, TimeUnit.SECONDS);
        // An always-true condition means exactly one idle pass, which lets results the task posted
        // to the main looper run before returning.
        idleUntil(() -> true);
    }

    /** A start of TheArchActivity on the bundled data, with the topos marked installed. */
    public static TheArchActivity launchWithData() throws Exception {
        // The DAO that bundledData returns is not used here; only the database it upgraded
        // matters.
        bundledData();
        // commit writes synchronously, so the flag is in place before the activity is built and
        // reads its preferences.
        prefs().edit().putBoolean("topoInstalled", true).commit();
        TheArchActivity activity = Robolectric.buildActivity(TheArchActivity.class).setup().get();
        idleUntil(() -> true);
        return activity;
    }

    /** Puts the fragment in the activity's content frame, as the app's navigation does. */
    public static <T extends Fragment> T show(FragmentActivity activity, T fragment, Bundle args) throws Exception {
        // Arguments are set before the transaction, because a fragment's arguments can't be set
        // once it has been added.
        fragment.setArguments(args);
        // commit only schedules the transaction; the idle pass that follows runs it, so the
        // fragment is attached when returned.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        idleUntil(() -> true);
        return fragment;
    }

    /**
     * Returns whatever fragment currently fills content_frame, or null if there is none.
     */
    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public static long rows(String table) {
        // Opens the database file named data directly, read-only, and closes it after counting.
        // queryNumEntries places the table string after FROM, so callers can append a WHERE
        // clause, as CircuitActivityTest does.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("data").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        long count = DatabaseUtils.queryNumEntries(db, table);
        db.close();
        return count;
    }

    public static SharedPreferences prefs() {
        // This is the preferences file launchWithData writes its topoInstalled flag to.
        return RuntimeEnvironment.getApplication().getSharedPreferences("TheSendPrefs", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds or ten seconds pass. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Checks the condition after each idle and sleeps 10 ms between rounds so background
        // threads can post. The do-while runs the condition at least once, even if the deadline
        // has already passed.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        // An AssertionError makes a timeout show as a test failure rather than hang the test.
        throw new AssertionError("condition not reached");
    }
}
