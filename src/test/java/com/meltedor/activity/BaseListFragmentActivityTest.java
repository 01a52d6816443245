/*
 * Tests BaseListFragmentActivity through a bare subclass and a SeparatedListAdapter. One test
 * checks that clicks map list positions, with headers counted, back to each row's title and item
 * id. It also checks that the network check reports a lost connection with a toast. The other test
 * checks that tick buttons in a later section take that section's icon rather than the first
 * section's.
 */
package com.meltedor.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.meltedor.thearch.R;
import com.meltedor.view.SeparatedListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under Robolectric, so activities, views, toasts and system services work on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseListFragmentActivityTest {

    /** The smallest screen built on the base. */
    public static class SectionedListActivity extends BaseListFragmentActivity {
    }

    /**
     * Builds rows through createListItemWithIcon, then adds item_id as "id-" plus the name, so row
     * b carries id-b, which the click test expects back.
     */
    private static List<Map<String, ?>> rows(String... names) {
        List<Map<String, ?>> rows = new ArrayList<Map<String, ?>>();
        for (String name : names) {
            // The cast on the next line is needed because a Map<String, ?> accepts no puts under
            // its wildcard type.
            rows.add(SeparatedListAdapter.createListItemWithIcon("x", name, "caption", 0));
            ((Map<String, Object>) rows.get(rows.size() - 1)).put("item_id", "id-" + name);
        }
        return rows;
    }

    @Test
    public void clickGivesBackTheRowsIdAndNameAcrossSections() {
        SectionedListActivity activity = Robolectric.buildActivity(SectionedListActivity.class).setup().get();
        SeparatedListAdapter adapter = new SeparatedListAdapter(activity, null);
        // Each section adds one header position: First's header sits at 0 with a, b and c at 1 to
        // 3, and Second's header at 4 with d and e at 5 and 6.
        activity.addSectionToListAdapter("First", rows("a", "b", "c"), adapter, false);
        activity.addSectionToListAdapter("Second", rows("d", "e"), adapter, true);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        // TheSendListClickListener is an inner class, so it must be created through an activity
        // instance.
        BaseListFragmentActivity.TheSendListClickListener listener = activity.new TheSendListClickListener();

        // Indexed by list position; null fills the header slots 0 and 4, which are never clicked.
        String[] expected = { null, "a", "b", "c", null, "d", "e" };
        for (int position : new int[] { 1, 2, 3, 5, 6 }) {
            // The view is null and the id equals the position, so the listener has only the list
            // and the position to work from here.
            listener.onItemClick(list, null, position, position);
            // Each click overwrites the title and id the activity keeps, so every check reads the
            // latest click only.
            assertEquals(expected[position], activity.getListSectionTitle());
            assertEquals("id-" + expected[position], activity.getListSectionId());
        }

        // Robolectric starts with an active network. Clearing it makes the check fail, and with
        // true passed the failure also raises the toast checked next.
        assertTrue(activity.isNetworkConnectivityAvailable(true));
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(activity.isNetworkConnectivityAvailable(true));
        assertEquals("Sorry no network connection is currently available", ShadowToast.getTextOfLatestToast());
    }

    /** Rows with a tick-list button, marked with the given key. */
    private static SimpleAdapter tickRows(Context context, String mark, String... names) {
        List<Map<String, ?>> rows = rows(names);
        for (Map<String, ?> row : rows) {
            ((Map<String, Object>) row).put(mark, "1");
        }
        // Empty from and to arrays bind nothing. getView returns a bare row holding only an
        // ImageButton with the tickList id, so any image on it must come from the wrapping
        // SeparatedListAdapter.
        return new SimpleAdapter(context, rows, R.layout.list_complex, new String[0], new int[0]) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(parent.getContext());
                ImageButton tick = new ImageButton(parent.getContext());
                tick.setId(R.id.tickList);
                row.addView(tick);
                return row;
            }
        };
    }

    @Test
    public void aRowInALaterSectionShowsItsOwnTickState() {
        SectionedListActivity activity = Robolectric.buildActivity(SectionedListActivity.class).setup().get();
        SeparatedListAdapter adapter = new SeparatedListAdapter(activity, null);
        // Positions: header 0, a at 1, b at 2, header 3, c at 4.
        adapter.addSection("To do", tickRows(activity, "todo", "a", "b"));
        adapter.addSection("Sent", tickRows(activity, "sent", "c"));
        ListView list = new ListView(activity);

        // Position 4 is c in the Sent section, so its button must show the sent icon, not the icon
        // the To do rows get.
        ImageButton sent = (ImageButton) adapter.getView(4, null, list).findViewById(R.id.tickList);
        assertEquals(R.drawable.ic_action_sent, shadowOf(sent.getDrawable()).getCreatedFromResId());
        // Position 2 is b in To do, which gets the added icon.
        ImageButton added = (ImageButton) adapter.getView(2, null, list).findViewById(R.id.tickList);
        assertEquals(R.drawable.ic_action_added, shadowOf(added.getDrawable()).getCreatedFromResId());
    }
}
