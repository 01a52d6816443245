/*
 * Robolectric test that loads the bundled data, opens ProblemsActivity for sector "1101" and
 * checks the text of its problem rows. It also checks that tapping a row marks that problem as
 * sent. Rows are read through CircuitActivityTest.cell and the done count through
 * CircuitActivityTest.done, so the expected strings follow those helpers' formats.
 */
package com.meltedor.activity;

import android.widget.ListView;

import com.meltedor.TestSupport;
import com.meltedor.thearch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProblemsActivityTest {

    @Test
    public void rowsShowNumberNameGradeAndInfoAndATapTogglesSent() throws Exception {
        TestSupport.bundledData();
        ProblemsActivity activity = Robolectric.buildActivity(ProblemsActivity.class,
                CircuitActivityTest.sector(ProblemsActivity.class, "1101", "Main board", null)).setup().get();
        ListView rows = (ListView) activity.findViewById(R.id.wall_problems);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("1. Arete 6a\nKeep left of the bolts. " + R.drawable.ic_action_todo + " 0", CircuitActivityTest.cell(rows, 0));

        rows.performItemClick(null, 2, 2);
        assertEquals(1, CircuitActivityTest.done("11013"));
        assertEquals("3. Ladder 5a " + R.drawable.ic_action_sent + " 0", CircuitActivityTest.cell(rows, 2));
    }
}
