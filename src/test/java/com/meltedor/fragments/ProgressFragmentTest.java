/*
 * Shows ProgressFragment over the test data and reads back the LineData handed to its chart: five
 * date labels on the x axis and three series, the third labelled "Maximum grade climbed" with one
 * entry per date.
 */
package com.meltedor.fragments;

import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.meltedor.TestSupport;
import com.meltedor.thearch.TheArchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProgressFragmentTest {

    @Test
    public void showsALineChartOfThreeSeriesOverFiveDates() throws Exception {
        TheArchActivity activity = TestSupport.launchWithData();
        ViewGroup view = (ViewGroup) TestSupport.show(activity, new ProgressFragment(), null).getView();
        // The chart is found by position, as the first child of the root's first child, so a
        // change to the fragment's layout breaks these casts.
        LineData data = ((LineChart) ((ViewGroup) view.getChildAt(0)).getChildAt(0)).getData();
        assertEquals(Arrays.asList("22 Jan", "24 Jan", "26 Jan", "30 Jan", "03 Feb"), data.getXVals());
        assertEquals(3, data.getDataSets().size());
        assertEquals("Maximum grade climbed", data.getDataSets().get(2).getLabel());
        // Five entries against five x labels gives one point per date for this series.
        assertEquals(5, data.getDataSets().get(2).getEntries().size());
    }
}
