/*
 * Robolectric test of the area screen reached from the navigation drawer. It checks the drawer
 * entries and the rows of the "Building One" area. Each row is tapped through clickRow, which
 * records the fragment that opens and then returns to the area list. Switching back to the first
 * area shows its own info link.
 */
package com.meltedor.fragments;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.meltedor.TestSupport;
import com.meltedor.activity.navigation.NavDrawerItem;
import com.meltedor.thearch.R;
import com.meltedor.thearch.TheArchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AreaDetailFragmentTest {

    /**
     * The fragment that opens is read before the back stack is popped. Popping puts the area list
     * back, so the next call can click another row of the same list.
     */
    private static Fragment clickRow(TheArchActivity activity, int position) throws Exception {
        ListView rows = ((AreaDetailFragment) TestSupport.shown(activity)).getListView();
        rows.performItemClick(null, position, position);
        TestSupport.idleUntil(() -> true);
        Fragment opened = TestSupport.shown(activity);
        activity.getSupportFragmentManager().popBackStackImmediate();
        return opened;
    }

    @Test
    public void drawerAreasOpenTheirInfoMapsAndCragRows() throws Exception {
        // launchWithData opens on the first area, "Biscuit Factory".
        TheArchActivity activity = TestSupport.launchWithData();
        assertEquals("Biscuit Factory", TestSupport.shown(activity).getArguments().getString("area_name"));
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // The drawer has five entries: the two areas first, then other screens such as "Route
        // setting journal".
        assertEquals(5, drawer.getAdapter().getCount());
        assertEquals("Building One", ((NavDrawerItem) drawer.getAdapter().getItem(1)).getTitle());
        assertEquals("Route setting journal", ((NavDrawerItem) drawer.getAdapter().getItem(2)).getTitle());

        drawer.performItemClick(null, 1, 1);
        TestSupport.idleUntil(() -> true);
        ListView rows = ((AreaDetailFragment) TestSupport.shown(activity)).getListView();
        // Row 0 is a plain string header. Rows 1, 2, 4 and 5 are maps read by "item_name"; row 3
        // is not checked.
        assertEquals(6, rows.getAdapter().getCount());
        assertEquals("General info", rows.getAdapter().getItem(0));
        assertEquals("Building One", ((Map<?, ?>) rows.getAdapter().getItem(1)).get("item_name"));
        assertEquals("Crag maps", ((Map<?, ?>) rows.getAdapter().getItem(2)).get("item_name"));
        assertEquals("Building One Circuits", ((Map<?, ?>) rows.getAdapter().getItem(4)).get("item_name"));
        assertEquals("The Slab Wall", ((Map<?, ?>) rows.getAdapter().getItem(5)).get("item_name"));

        // Row 1 opens an InfoFragment whose URL belongs to the current area.
        assertEquals("http://venue.example/building-1/", clickRow(activity, 1).getArguments().getString(InfoFragment.URL));
        Fragment map = clickRow(activity, 2);
        assertTrue(map instanceof GoogleMapFragment);
        assertEquals("2", map.getArguments().getString(GoogleMapFragment.AREA_ID));
        assertEquals("area", map.getArguments().getString(GoogleMapFragment.AREA_TYPE));
        Fragment circuit = clickRow(activity, 4);
        assertEquals("452", circuit.getArguments().getString(CragFragment.CRAG_ID));
        // Row 4 opens a circuit crag and row 5 opens a standard one, told apart by the IS_CIRCUIT
        // argument.
        assertTrue(circuit.getArguments().getBoolean(CragFragment.IS_CIRCUIT));
        Fragment standard = clickRow(activity, 5);
        assertEquals("453", standard.getArguments().getString(CragFragment.CRAG_ID));
        assertFalse(standard.getArguments().getBoolean(CragFragment.IS_CIRCUIT));

        drawer.performItemClick(null, 0, 0);
        TestSupport.idleUntil(() -> true);
        assertEquals("http://venue.example/biscuit/", clickRow(activity, 1).getArguments().getString(InfoFragment.URL));
    }
}
