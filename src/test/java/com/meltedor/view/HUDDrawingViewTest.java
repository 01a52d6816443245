/*
 * Draws HUDDrawingView on a canvas whose shadow records each text and bitmap, then reads back
 * their text and positions. It also runs LoadGalleryImages on a bundled drawable until the
 * ImageView holds a bitmap.
 */
package com.meltedor.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.meltedor.TestSupport;
import com.meltedor.thearch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HUDDrawingViewTest {

    @Test
    public void legendTakesTheDisplayWidthAndDrawsTwoRowsOfGradesAndTheIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HUDDrawingView legend = new HUDDrawingView(activity);
        // UNSPECIFIED is passed as the whole spec, so there is no size limit; the view still takes
        // the display's width and a fixed height of 115.
        legend.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth(), legend.getMeasuredWidth());
        assertEquals(115, legend.getMeasuredHeight());

        // The canvas is 500 wide, so the x positions below are for that width rather than the
        // display's.
        Canvas canvas = new Canvas(Bitmap.createBitmap(500, 115, Bitmap.Config.ARGB_8888));
        legend.layout(0, 0, 500, 115);
        legend.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // Ten grade texts in two rows, the last, "7a", at x 455 and y 100. The spacing fits five
        // to a row, 100 apart from x 55: 55 + 4 × 100 = 455.
        assertEquals(10, drawn.getTextHistoryCount());
        assertEquals("Sc.4", drawn.getDrawnTextEvent(0).text);
        assertEquals(55f, drawn.getDrawnTextEvent(0).x, 0f);
        assertEquals("7a", drawn.getDrawnTextEvent(9).text);
        assertEquals(455f, drawn.getDrawnTextEvent(9).x, 0f);
        assertEquals(100f, drawn.getDrawnTextEvent(9).y, 0f);
        // The shadow canvas describes each drawn bitmap by its resource name, which is how the
        // about icon is found.
        assertTrue(drawn.getDescription().contains("Bitmap for resource:com.meltedor.thearch:drawable/ic_action_about"));
    }

    @Test
    public void galleryLoaderSetsTheDecodedImage() throws Exception {
        ImageView image = new ImageView(Robolectric.buildActivity(Activity.class).setup().get());
        // get waits up to ten seconds for the background decode; the image is set on the view
        // afterwards through the main looper, hence the wait for the drawable below.
        new LoadGalleryImages(image).execute(R.drawable.no_image).get(10, TimeUnit.SECONDS);
        TestSupport.idleUntil(() -> image.getDrawable() != null);
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);
    }
}
