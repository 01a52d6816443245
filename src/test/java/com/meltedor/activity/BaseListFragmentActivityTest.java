package com.meltedor.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;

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

@RunWith(RobolectricTestRunner.class)
public class BaseListFragmentActivityTest {

    /** The smallest screen built on the base. */
    public static class SectionedListActivity extends BaseListFragmentActivity {
    }

    private static List<Map<String, ?>> rows(String... names) {
        List<Map<String, ?>> rows = new ArrayList<Map<String, ?>>();
        for (String name : names) {
            rows.add(SeparatedListAdapter.createListItemWithIcon("x", name, "caption", 0));
            ((Map<String, Object>) rows.get(rows.size() - 1)).put("item_id", "id-" + name);
        }
        return rows;
    }

    @Test
    public void clickGivesBackTheRowsIdAndNameAcrossSections() {
        SectionedListActivity activity = Robolectric.buildActivity(SectionedListActivity.class).setup().get();
        SeparatedListAdapter adapter = new SeparatedListAdapter(activity, null);
        activity.addSectionToListAdapter("First", rows("a", "b", "c"), adapter, false);
        activity.addSectionToListAdapter("Second", rows("d", "e"), adapter, true);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        BaseListFragmentActivity.TheSendListClickListener listener = activity.new TheSendListClickListener();

        String[] expected = { null, "a", "b", "c", null, "d", "e" };
        for (int position : new int[] { 1, 2, 3, 5, 6 }) {
            listener.onItemClick(list, null, position, position);
            assertEquals(expected[position], activity.getListSectionTitle());
            assertEquals("id-" + expected[position], activity.getListSectionId());
        }

        assertTrue(activity.isNetworkConnectivityAvailable(true));
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(activity.isNetworkConnectivityAvailable(true));
        assertEquals("Sorry no network connection is currently available", ShadowToast.getTextOfLatestToast());
    }
}
