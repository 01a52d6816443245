/*
 * Starts TheArchActivity with nothing installed and checks the first launch. A progress dialog
 * covers the install, and then the database file "data" holds eight named tables. The preferences
 * are seeded, the drawer shows its three entries, and an update-check service start is asked for
 * with the seeded date and a non-empty guid and token.
 */
package com.meltedor.thearch;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.meltedor.TestSupport;
import com.meltedor.activity.navigation.NavDrawerItem;
import com.meltedor.service.CheckForUpdateDataService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TheArchActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabaseHelper();
    }

    @Test
    public void firstLaunchCreatesSchemaSeedsPreferencesAndAsksForUpdateCheck() throws Exception {
        // Built with Robolectric directly and taken through create, start and resume, so this is
        // the very first launch.
        TheArchActivity activity = Robolectric.buildActivity(TheArchActivity.class).setup().get();
        final Dialog installing = ShadowDialog.getLatestDialog();
        assertTrue(installing instanceof ProgressDialog);
        // The install is over once the dialog is dismissed; the looper runs until then, and the
        // schema is read only afterwards.
        TestSupport.idleUntil(() -> !installing.isShowing());

        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("data").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // sqlite_master has a row per named object, so a count of 8 means each listed table
        // exists.
        Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE name IN "
                + "('area','crag','sector','route','route_grade','crag_fts','flattened_route','Progression')", null);
        assertEquals(8, tables.getCount());
        tables.close();
        db.close();

        SharedPreferences prefs = TestSupport.prefs();
        // The seeded lastUpdated is the date the first update check sends, and from it every
        // record counts as new.
        assertEquals("2000-01-01", prefs.getString("lastUpdated", null));
        assertTrue(prefs.contains("token") && prefs.contains("uploadToken") && prefs.contains("uploadId"));
        assertEquals(1, prefs.getInt("dbVersion", 0));

        ListAdapter drawer = ((ListView) activity.findViewById(R.id.left_drawer)).getAdapter();
        // Without area data only the fixed entries show: the journal, the about page and the
        // updates entry last.
        assertEquals(3, drawer.getCount());
        assertEquals("Route setting journal", ((NavDrawerItem) drawer.getItem(0)).getTitle());
        assertTrue(((NavDrawerItem) drawer.getItem(1)).getTitle().startsWith("More about"));
        assertEquals("Check for updates", ((NavDrawerItem) drawer.getItem(2)).getTitle());

        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CheckForUpdateDataService.class.getName(), check.getComponent().getClassName());
        // The check is sent the seeded lastUpdated as its date.
        assertEquals("2000-01-01", check.getStringExtra("date"));
        assertFalse(check.getStringExtra("guid").isEmpty() || check.getStringExtra("token").isEmpty());
    }
}
