/*
 * Runs a full update from the drawer's updates entry against the local UpdateServer. A stored
 * notification is worded on screen, the download fills the tables and the preferences, and the
 * drawer is rebuilt from the new areas. A later notification re-enables the button once the screen
 * is resumed. The download is then repeated to show that rows are replaced, not added. It is then
 * made to fail twice, once with no server and once with a server that answers 500; each time an
 * error toast must appear and lastUpdated must keep its old value. All steps share one activity,
 * one server and the preferences, so their order matters.
 */
package com.meltedor.fragments;

import android.app.Instrumentation;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meltedor.TestSupport;
import com.meltedor.activity.navigation.NavDrawerItem;
import com.meltedor.thearch.R;
import com.meltedor.thearch.TheArchActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

import updateserver.UpdateServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppFragmentTest {

    /**
     * Row counts of the five tables, joined by spaces in this order; "2 5 8 16 5" reads as 2
     * areas, 5 crags, 8 sectors, 16 routes and 5 crag_fts rows.
     */
    private static String dataRows() {
        return TestSupport.rows("area") + " " + TestSupport.rows("crag") + " " + TestSupport.rows("sector") + " "
                + TestSupport.rows("route") + " " + TestSupport.rows("crag_fts");
    }

    @Test
    public void downloadFromTheUpdatesEntryFillsTheDatabaseAndReloadsTheDrawer() throws Exception {
        UpdateServer server = TestSupport.startServer();
        try {
            // Counts in the form the update check stores. The screen words them by kind: 2 areas
            // give "There are 2 climbing centre updates." and 1 sector gives "There is 1 circuit
            // update.".
            TestSupport.prefs().edit().putString("updateNotification",
                    "{\"areas_modified\":2,\"crags_modified\":0,\"sectors_modified\":1,\"routes_modified\":0}").commit();
            // Launched without test data, so the drawer holds only its three fixed entries and
            // position 2 is the updates entry, as TheArchActivityTest shows.
            TheArchActivity activity = TestSupport.launch();
            ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
            drawer.performItemClick(null, 2, 2);
            TestSupport.idleUntil(() -> true);

            // The drawer's screens are added under the tag navFrag, which is how the shown
            // fragment is found here.
            UpdateAppFragment fragment =
                    (UpdateAppFragment) activity.getSupportFragmentManager().findFragmentByTag("navFrag");
            TextView pending = (TextView) fragment.getView().findViewById(R.id.updateNotification);
            Button button = (Button) fragment.getView().findViewById(R.id.button2);
            assertTrue(pending.getText().toString().contains("There are 2 climbing centre updates."));
            assertTrue(pending.getText().toString().contains("There is 1 circuit update."));

            button.performClick();
            // Waits for the success toast, so the checks below see the finished download.
            TestSupport.idleUntil(() -> "Updates applied".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("2 5 8 16 5", dataRows());
            // lastUpdated becomes today's date as yyyy-MM-dd, the same form as the dates the
            // server compares with since.
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                    TestSupport.prefs().getString("lastUpdated", null));
            // Cleared to an empty string rather than removed, so the key is still present.
            assertEquals("", TestSupport.prefs().getString("updateNotification", null));
            ListAdapter entries = drawer.getAdapter();
            // Rebuilt from the new rows: the two areas come first, then the fixed entries, with
            // the updates entry last at position 4.
            assertEquals(5, entries.getCount());
            assertEquals("Biscuit Factory", ((NavDrawerItem) entries.getItem(0)).getTitle());
            assertEquals("Check for updates", ((NavDrawerItem) entries.getItem(4)).getTitle());
            assertEquals("There are no pending updates.", pending.getText().toString());
            assertFalse(button.isEnabled());

            // A later check finds more, and coming back to the screen offers them.
            TestSupport.prefs().edit().putString("updateNotification", "{\"routes_modified\":1}").commit();
            // The pause and resume go through Instrumentation on the live activity, so its
            // fragment resumes and reads the stored counts again; one route is worded as a boulder
            // problem update.
            Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnResume(activity);
            TestSupport.idleUntil(() -> true);
            assertTrue(pending.getText().toString().contains("There is 1 boulder problem update."));
            assertTrue(button.isEnabled());

            // The same records again replace their rows.
            TestSupport.download(activity);
            assertEquals("2 5 8 16 5", dataRows());

            // With the server stopped and lastUpdated set back to an older date, a failed download
            // must show the error toast and leave the date unchanged.
            server.stop();
            TestSupport.prefs().edit().putString("lastUpdated", "2000-01-01").commit();
            TestSupport.download(activity);
            assertEquals("Sorry an error occured updating. Please try again later.", ShadowToast.getTextOfLatestToast());
            assertEquals("2000-01-01", TestSupport.prefs().getString("lastUpdated", null));

            // A bare server on loopback port 80 that answers every request with status 500 and,
            // through the -1 length, no body, so the download reaches a server but gets no usable
            // answer.
            HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
            failing.createContext("/", exchange -> {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            });
            failing.start();
            TestSupport.download(activity);
            // Stopped at once, before the checks, so port 80 is free again.
            failing.stop(0);
            assertEquals("Sorry an error occured updating. Please try again later.", ShadowToast.getTextOfLatestToast());
            assertEquals("2000-01-01", TestSupport.prefs().getString("lastUpdated", null));
        } finally {
            server.stop();
        }
    }
}
