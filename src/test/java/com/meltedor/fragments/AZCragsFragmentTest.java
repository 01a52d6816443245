/*
 * Robolectric test of the A–Z crag list, shown in TheArchActivity's content frame. It checks the
 * full list, then types into the search field in the options menu to filter it by name. Finally it
 * taps a filtered row and checks that a CragFragment for that crag replaces the list.
 */
package com.meltedor.fragments;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.meltedor.TestSupport;
import com.meltedor.thearch.R;
import com.meltedor.thearch.TheArchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AZCragsFragmentTest {

    /**
     * Joins each adapter item's string form with a trailing ";", so an empty adapter gives "".
     */
    private static String names(ListAdapter adapter) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.append(adapter.getItem(i)).append(';');
        }
        return names.toString();
    }

    @Test
    public void listsCragsAToZFiltersByNameAndOpensTheTappedCrag() throws Exception {
        TestSupport.bundledData();
        TheArchActivity activity = Robolectric.buildActivity(TheArchActivity.class).setup().get();
        AZCragsFragment fragment = new AZCragsFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        TestSupport.idleUntil(() -> true);

        ListView list = fragment.getListView();
        assertEquals("Biscuit Circuits;Building One Circuits;The Board Room;The Slab Wall;", names(list.getAdapter()));

        // The options menu is created later, so the test waits until it exists before taking the
        // search field from its action view.
        activity.invalidateOptionsMenu();
        TestSupport.idleUntil(() -> shadowOf(activity).getOptionsMenu() != null);
        EditText search = (EditText) shadowOf(activity).getOptionsMenu().findItem(R.id.search).getActionView();
        search.setText("the");
        // Filtering also happens later; the test waits until two rows remain rather than checking
        // at once.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("The Board Room;The Slab Wall;", names(list.getAdapter()));

        // Position 1 of the filtered list is "The Slab Wall", whose crag id is 453.
        list.performItemClick(null, 1, 1);
        TestSupport.idleUntil(() -> true);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(CragFragment.class, shown.getClass());
        assertEquals("453", shown.getArguments().getString(CragFragment.CRAG_ID));
        assertEquals("The Slab Wall", shown.getArguments().getString(CragFragment.CRAG_NAME));
    }
}
