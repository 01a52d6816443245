/*
 * Checks the app's web pages through Robolectric's WebView shadow. Drawer positions 3 and 2 open
 * the about and journal pages at fixed URLs. InfoActivity loads the URL from its documentURL extra
 * and still shows it after a pause and after a full stop and restart. The journal and the document
 * page both go through assertLinksAndErrors, so each WebView's client must handle links and errors
 * the same way. The drawer positions depend on the data loaded by TestSupport.launchWithData.
 */
package com.meltedor.fragments;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.meltedor.TestSupport;
import com.meltedor.activity.InfoActivity;
import com.meltedor.thearch.R;
import com.meltedor.thearch.TheArchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoFragmentTest {

    /**
     * Drives the page's WebViewClient directly, as a tap or a failed load would. leaving must be
     * handed to another app, an asset URL must load in the same WebView, and any load error must
     * bring up the bundled error page. Each check reads only the latest state, so the order
     * matters: the started activity is read right after the override that started it.
     */
    private static void assertLinksAndErrors(WebView web, String leaving) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Handed to another app, so the page itself does not load it.
        assertTrue(client.shouldOverrideUrlLoading(web, leaving));
        // getNextStartedActivity takes the latest recorded start off the queue; if the client had
        // loaded the link itself this would be null and the next line would throw.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(leaving), view.getData());

        // The client also answers true here, yet loads the asset into this same view instead of
        // handing it out, as the last loaded URL shows.
        assertTrue(client.shouldOverrideUrlLoading(web, "file:///android_asset/blank.html"));
        assertEquals("file:///android_asset/blank.html", shadowOf(web).getLastLoadedUrl());
        // The arguments mimic a failed host lookup on the gym's site; the client answers by
        // loading app_error.html from the app's assets.
        client.onReceivedError(web, -2, "host lookup", "http://gym-one.example/");
        assertEquals("file:///android_asset/app_error.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void journalAboutAndDocumentPagesLoadAndHandOutTheirLinks() throws Exception {
        TheArchActivity activity = TestSupport.launchWithData();
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // With the test data loaded, position 3 is the about entry and 2 the journal; these
        // positions shift if the drawer's entries change.
        drawer.performItemClick(null, 3, 3);
        // The click replaces the shown fragment through queued work, which has to run before
        // TestSupport.shown can return the new fragment.
        TestSupport.idleUntil(() -> true);
        WebView about = (WebView) TestSupport.shown(activity).getView().findViewById(R.id.webview);
        assertEquals("http://www.appmaker.example/appSupport/mobile_about.php", shadowOf(about).getLastLoadedUrl());

        drawer.performItemClick(null, 2, 2);
        TestSupport.idleUntil(() -> true);
        WebView journal = (WebView) TestSupport.shown(activity).getView().findViewById(R.id.webview);
        assertEquals("http://gym-one.example/info/routesetting-calendar/", shadowOf(journal).getLastLoadedUrl());
        assertLinksAndErrors(journal, "mailto:setters@gym-one.example");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class)
                .putExtra("documentURL", "file:///android_asset/topo.css");
        // setup() runs create, start and resume, so the page has been loaded before the first
        // assertion.
        ActivityController<InfoActivity> document = Robolectric.buildActivity(InfoActivity.class, open).setup();
        WebView page = (WebView) document.get().findViewById(R.id.webview);
        assertEquals("file:///android_asset/topo.css", shadowOf(page).getLastLoadedUrl());
        // A dialog over the page pauses it without stopping it; the document stays.
        document.pause().resume();
        assertEquals("file:///android_asset/topo.css", shadowOf(page).getLastLoadedUrl());
        // A full stop and restart must not load anything else either; the last loaded URL is still
        // the document.
        document.pause().stop().restart().start().resume();
        assertEquals("file:///android_asset/topo.css", shadowOf(page).getLastLoadedUrl());
        assertLinksAndErrors(page, "http://gym-one.example/news");
    }
}
