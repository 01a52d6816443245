/*
 * Robolectric test of the swipe screen for crag area "265". It writes one real topo image into the
 * external files directory and lets a second sector have none. It then checks that each pager page
 * shows either its decoded topo or the placeholder, that a tap on the image opens that sector's
 * circuit, and that the whole window can be measured, laid out and drawn.
 */
package com.meltedor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltedor.TestSupport;
import com.meltedor.thearch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwipableCragTest {

    /**
     * Pages are found by the start of their caption rather than by index, because the pager's
     * child order is not tied to adapter position. An AssertionError is thrown when no page
     * matches.
     */
    private static View page(ViewPager pager, String captionStart) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.text_swipe)).getText().toString().startsWith(captionStart)) {
                return page;
            }
        }
        throw new AssertionError("no page " + captionStart);
    }

    @Test
    public void pagesShowEachSectorsTopoOrThePlaceholderAndOpenItsCircuit() throws Exception {
        TestSupport.bundledData();
        // A missing topo file decodes to null, as on a device, so the placeholder is shown.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // The path is built exactly as the activity is expected to build it: the external files
        // directory, then the stored "topoPath" prefix, then "topo" plus the sector id. Sector
        // 1002 therefore gets a file, and the other sector is left without one.
        File topo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null),
                TestSupport.prefs().getString("topoPath", null) + "topo1002.png");
        topo.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(topo);
        // A 64 by 48 image is written so that a width of 64 later identifies this file, as opposed
        // to the placeholder.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwipableCrag.class)
                .putExtra("areaId", "265").putExtra("sectorName", "Black circuit");
        SwipableCrag activity = Robolectric.buildActivity(SwipableCrag.class, intent).setup().get();
        // The always-true condition just drains pending work so that the pager's pages are created
        // before they are looked up.
        TestSupport.idleUntil(() -> true);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());

        ImageView blue = (ImageView) page(pager, "Blue circuit problems.").findViewById(R.id.image_swipe);
        ImageView spotty = (ImageView) page(pager, "Spotty circuit problems.").findViewById(R.id.image_swipe);
        assertEquals(64, ((BitmapDrawable) blue.getDrawable()).getBitmap().getWidth());
        // The placeholder is decoded afresh here, so it is compared by size, not by identity, with
        // the bitmap shown on the page.
        Bitmap placeholder = BitmapFactory.decodeResource(activity.getResources(), R.drawable.no_image);
        Bitmap shown = ((BitmapDrawable) spotty.getDrawable()).getBitmap();
        assertEquals(placeholder.getWidth() + "x" + placeholder.getHeight(), shown.getWidth() + "x" + shown.getHeight());
        assertTrue(((TextView) page(pager, "Blue").findViewById(R.id.text_swipe)).getText().toString()
                .contains("The blue circuit runs around the whole wall."));

        // The tap should start CircuitActivity with the page's own sector id and name, not with
        // the "Black circuit" name passed in the intent.
        blue.performClick();
        Intent circuit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CircuitActivity.class.getName(), circuit.getComponent().getClassName());
        assertEquals("1002", circuit.getStringExtra("sectorID"));
        assertEquals("Blue circuit", circuit.getStringExtra("sectorName"));

        // There is no assertion after this point; measuring, laying out and drawing a 480 by 800
        // window only has to run without throwing.
        View window = activity.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        window.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }
}
