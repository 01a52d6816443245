/*
 * Shows the area list over the test data and taps an area. The list holds a heading string and
 * then one map per area, and a tap replaces the screen with AreaDetailFragment, which carries that
 * area's id and name as arguments.
 */
package com.meltedor.fragments;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.meltedor.TestSupport;
import com.meltedor.thearch.TheArchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TopoAreaListingFragmentTest {

    @Test
    public void listsTheAreasAndOpensTheTappedOne() throws Exception {
        TheArchActivity activity = TestSupport.launchWithData();
        ListView list = TestSupport.show(activity, new TopoAreaListingFragment(), null).getListView();
        assertEquals(3, list.getAdapter().getCount());
        // Row 0 is a plain string heading, so only rows from 1 on are maps; the count of 3 is the
        // heading plus two areas.
        assertEquals("Climbing areas", list.getAdapter().getItem(0));
        assertEquals("Building One", ((Map<?, ?>) list.getAdapter().getItem(2)).get("item_name"));

        list.performItemClick(null, 2, 2);
        TestSupport.idleUntil(() -> true);
        Fragment area = TestSupport.shown(activity);
        assertEquals(AreaDetailFragment.class, area.getClass());
        // The id arrives as the string "2". In this data the id of Building One equals its list
        // position, so these checks can't tell a position from an id.
        assertEquals("2", area.getArguments().getString("area_id"));
        assertEquals("Building One", area.getArguments().getString("area_name"));
    }
}
