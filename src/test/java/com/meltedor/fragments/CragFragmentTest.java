/*
 * Robolectric test of CragFragment lists for circuit and non-circuit crags. Rows are read as maps
 * by key. Tapping a sector starts CircuitActivity for a circuit crag and ProblemsActivity for a
 * standard one, so the started intent and its extras are checked.
 */
package com.meltedor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.meltedor.TestSupport;
import com.meltedor.activity.CircuitActivity;
import com.meltedor.activity.ProblemsActivity;
import com.meltedor.thearch.R;
import com.meltedor.thearch.TheArchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CragFragmentTest {

    /**
     * Builds the arguments the fragment reads, always with "Biscuit Factory" as the area name, and
     * returns the list view of the fragment once shown.
     */
    private static ListView crag(TheArchActivity activity, String id, String name, boolean circuit) throws Exception {
        Bundle args = new Bundle();
        args.putString(CragFragment.CRAG_ID, id);
        args.putString(CragFragment.CRAG_NAME, name);
        args.putString(AreaDetailFragment.AREA_NAME, "Biscuit Factory");
        args.putBoolean(CragFragment.IS_CIRCUIT, circuit);
        return TestSupport.show(activity, new CragFragment(), args).getListView();
    }

    private static Map<?, ?> row(ListAdapter rows, int position) {
        return (Map<?, ?>) rows.getItem(position);
    }

    @Test
    public void infoRowThenSectorsThatOpenTheirCircuitOrProblems() throws Exception {
        TheArchActivity activity = TestSupport.launchWithData();
        ListView circuits = crag(activity, "265", "Biscuit Circuits", true);
        ListAdapter rows = circuits.getAdapter();
        // Six rows for crag 265: row 1 holds the crag caption and sector rows start at index 3.
        assertEquals(6, rows.getCount());
        assertEquals("Colour-coded bouldering circuits.", row(rows, 1).get("item_caption"));
        assertEquals("Black circuit", row(rows, 3).get("item_name"));
        assertEquals(R.drawable.holdicon_biscuit_black, row(rows, 3).get("icon_id"));
        assertEquals(R.drawable.holdicon_biscuit_greenspots, row(rows, 5).get("icon_id"));

        // Position 4 is the Blue circuit. Its intent carries sector id 1002, the sector name and
        // the area name from the fragment's arguments.
        circuits.performItemClick(null, 4, 4);
        Intent blue = shadowOf(activity).getNextStartedActivity();
        assertEquals(CircuitActivity.class.getName(), blue.getComponent().getClassName());
        assertEquals("1002", blue.getStringExtra("sectorID"));
        assertEquals("Blue circuit", blue.getStringExtra("sectorName"));
        assertEquals("Biscuit Factory", blue.getStringExtra("areaName"));

        // A circuit crag in another area gets icons from that area's own hold icon set.
        assertEquals(R.drawable.holdicon_b1_tiger, row(crag(activity, "452", "Building One Circuits", true).getAdapter(), 3).get("icon_id"));

        ListView board = crag(activity, "266", "The Board Room", false);
        // Rows of a non-circuit crag have no "icon_id" key at all, not a null value.
        assertFalse(row(board.getAdapter(), 3).containsKey("icon_id"));
        // Tapping row 3 of "The Board Room" starts ProblemsActivity for sector 1101.
        board.performItemClick(null, 3, 3);
        Intent problems = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProblemsActivity.class.getName(), problems.getComponent().getClassName());
        assertEquals("1101", problems.getStringExtra("sectorID"));
    }
}
