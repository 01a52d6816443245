/*
 * Checks the crag information page built from the bundled data, and the sketch map page. page
 * launches a screen with one string extra and returns what its WebView was given. For
 * CragInfoActivity that is the HTML passed to loadDataWithBaseURL; for any other screen it is the
 * loaded URL.
 */
package com.meltedor.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.meltedor.TestSupport;
import com.meltedor.thearch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CragInfoActivityTest {

    private static String page(Class<? extends android.app.Activity> screen, String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, value);
        // setup() runs the whole start sequence, so the WebView already holds its content when it
        // is read.
        WebView web = (WebView) Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.webview);
        return screen == CragInfoActivity.class ? shadowOf(web).getLastLoadDataWithBaseURL().data
                : shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void cragPageCarriesItsDetailsAndTheGuidebookAsLinkOrText() throws Exception {
        TestSupport.bundledData();
        // Area 265 has no grid reference, so that heading is absent, and its guidebook is given as
        // a link.
        String circuits = page(CragInfoActivity.class, "areaId", "265");
        assertTrue(circuits.startsWith("<html><head><title>Crag information</title>"));
        assertTrue(circuits.contains("<h2>Biscuit Circuits</h2><strong>Nearest town: </strong>Leith<br/><h4>GPS Location"));
        assertFalse(circuits.contains("Grid reference"));
        // Each icon image is followed directly by a latitude and longitude: the crag position
        // first, then the parking one.
        assertTrue(circuits.contains("climber_steep.png\" />55.9717, -3.1723<img"));
        assertTrue(circuits.contains("parking_blue.png\" />55.9712, -3.173<br/>"));
        assertTrue(circuits.contains("<h4>Access</h4>Register at the desk before climbing."));
        assertTrue(circuits.contains("<h4>Approach and parking</h4>Free parking behind the building."));
        assertTrue(circuits.contains(
                "<a href=\"http://www.example.com/guides/biscuit.pdf\">Biscuit Circuits Guidebook Download</a>"));
        // Area 266's guidebook has no link, so its text sits under the heading and ends the body.
        assertTrue(page(CragInfoActivity.class, "areaId", "266")
                .endsWith("<h4>Existing guidebooks</h4>Guide at the front desk</body></html>"));
    }

    @Test
    public void sketchMapLoadsTheAreasBundledImage() throws Exception {
        // getSketchMapId looks up the map id for area 1, and the sketch map screen is launched
        // with that id. The screen then loads the drawable named biscuit_map from the app's
        // resources.
        String mapId = TestSupport.bundledData().getSketchMapId("1");
        assertEquals("file:///android_res/drawable/biscuit_map.jpg", page(SketchMapActivity.class, "sketchMapId", mapId));
        // getIdentifier returns 0 for an unknown name, so this confirms the image the page points
        // to is actually bundled.
        assertTrue(RuntimeEnvironment.getApplication().getResources()
                .getIdentifier("biscuit_map", "drawable", "com.meltedor.thearch") != 0);
    }
}
