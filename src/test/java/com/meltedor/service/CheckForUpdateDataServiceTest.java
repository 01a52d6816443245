/*
 * Drives CheckForUpdateDataService by hand against the local UpdateServer. The intent the activity
 * starts on launch is captured and replayed three times. With the seeded date, the service stores
 * the server's counts and renames the drawer's last entry. With a date later than every record, it
 * broadcasts noUpdatesAvailable and stores nothing. With no network, it shows no toast. All three
 * runs share the captured intent, so the date put on it for the second run also holds for the
 * third.
 */
package com.meltedor.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.meltedor.TestSupport;
import com.meltedor.activity.navigation.NavDrawerItem;
import com.meltedor.thearch.R;
import com.meltedor.thearch.TheArchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import updateserver.UpdateServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckForUpdateDataServiceTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabaseHelper();
    }

    @Test
    public void updateCheckStoresTheCountsAndRenamesTheLastDrawerEntry() throws Exception {
        UpdateServer server = TestSupport.startServer();
        try {
            TheArchActivity activity = TestSupport.launch();
            Application app = RuntimeEnvironment.getApplication();
            // Robolectric records started services without running them, so the test takes the
            // launch's intent and runs the service itself.
            Intent check = shadowOf(app).getNextStartedService();
            // Flags 0 and start id 1; each later run builds a fresh service and uses a new start
            // id.
            Robolectric.buildIntentService(CheckForUpdateDataService.class, check).create().startCommand(0, 1);
            TestSupport.idleUntil(() -> true);

            String stored = TestSupport.prefs().getString("updateNotification", "");
            // From the seeded date every record counts: 2 areas and 16 routes, the same numbers
            // that a full download leaves in the tables in UpdateAppFragmentTest. The stored text
            // is the assertion message, so a failure shows it.
            assertTrue(stored, stored.contains("\"areas_modified\":2") && stored.contains("\"routes_modified\":16"));
            ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
            // The last drawer entry, "Check for updates" on a first launch, is retitled once the
            // counts are stored.
            assertEquals("Updates available",
                    ((NavDrawerItem) drawer.getAdapter().getItem(drawer.getAdapter().getCount() - 1)).getTitle());

            TestSupport.prefs().edit().remove("updateNotification").commit();
            // No record's last_modified is later than this date, so nothing counts; the service
            // broadcasts that result and leaves the preference unset.
            check.putExtra("date", "2099-01-01");
            Robolectric.buildIntentService(CheckForUpdateDataService.class, check).create().startCommand(0, 2);
            List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
            // Only the most recent broadcast is read, which is the one from this run.
            assertEquals("noUpdatesAvailable", broadcasts.get(broadcasts.size() - 1).getStringExtra("RESULT"));
            assertFalse(TestSupport.prefs().contains("updateNotification"));

            // Offline, the background check asks for no message and shows none.
            ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network is how the test puts the device offline.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            int toasts = ShadowToast.shownToastCount();
            // The intent still carries the 2099 date from the second run; this is start id 3.
            Robolectric.buildIntentService(CheckForUpdateDataService.class, check).create().startCommand(0, 3);
            TestSupport.idleUntil(() -> true);
            assertEquals(toasts, ShadowToast.shownToastCount());
        } finally {
            server.stop();
        }
    }
}
