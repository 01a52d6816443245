/*
 * Opens CircuitActivity on the bundled data for sector 2001. It checks the header text and image,
 * and the grid's two numbered cells with their done and rating icons. It then checks that tapping
 * a cell flips circuit_problem_done on the matching route row and back again.
 */
package com.meltedor.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltedor.TestSupport;
import com.meltedor.thearch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CircuitActivityTest {

    /**
     * Builds the intent with the extras sectorID, sectorName and areaName, the sector id carried
     * as a string.
     */
    static Intent sector(Class<?> screen, String id, String name, String area) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("sectorID", id)
                .putExtra("sectorName", name).putExtra("areaName", area);
    }

    static String cell(AbsListView list, int position) {
        View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(R.id.routeNo)).getText() + " " + icon(view, R.id.completed) + " "
                + icon(view, R.id.relativeRank);
    }

    private static int icon(View row, int id) {
        Drawable icon = ((ImageView) row.findViewById(id)).getDrawable();
        // An ImageView with no drawable counts as 0, so a missing icon compares as 0 rather than
        // throwing.
        return icon == null ? 0 : shadowOf(icon).getCreatedFromResId();
    }

    static long done(String routeId) {
        // Counts route rows with this ID and the done flag set, so the result is 1 when the route
        // is marked and 0 otherwise.
        return TestSupport.rows("route WHERE ID = " + routeId + " AND circuit_problem_done = 1");
    }

    @Test
    public void gridShowsNumberedProblemsAndATapTogglesSent() throws Exception {
        // The activity reads sector 2001's problems from the database, so the bundled data must be
        // loaded before it is built.
        TestSupport.bundledData();
        CircuitActivity activity = Robolectric.buildActivity(CircuitActivity.class,
                sector(CircuitActivity.class, "2001", "Tiger circuit", "Building One")).setup().get();
        assertEquals("Tiger circuit", ((TextView) activity.findViewById(R.id.circuitText)).getText().toString());
        ImageView header = (ImageView) activity.findViewById(R.id.circuitImage);
        assertEquals(R.drawable.circuitheader_b1_tiger, shadowOf(header.getDrawable()).getCreatedFromResId());

        AbsListView grid = (AbsListView) activity.findViewById(R.id.circuits);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("1 " + R.drawable.ic_action_todo + " " + R.drawable.low, cell(grid, 0));
        assertEquals("2 " + R.drawable.ic_action_todo + " " + R.drawable.crux, cell(grid, 1));

        // Position 1 is the second problem, stored as route 20012. The first tap marks it done,
        // after which the cell shows the sent icon while its rating icon stays crux.
        grid.performItemClick(null, 1, 1);
        assertEquals(1, done("20012"));
        assertEquals("2 " + R.drawable.ic_action_sent + " " + R.drawable.crux, cell(grid, 1));
        // A second tap on the same cell clears the mark, so a tap toggles rather than only sets.
        grid.performItemClick(null, 1, 1);
        assertEquals(0, done("20012"));
    }
}
