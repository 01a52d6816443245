/*
 * Robolectric tests of CragDAO against the bundled data that TestSupport.bundledData loads before
 * each test. Some tests open the same "data" database file directly to count rows or to set
 * columns that no DAO method shown here changes. The tests cover the data reload and its kept topo
 * path, transaction cleanup after a failed statement, tick lists, route filtering, crag search,
 * topo lookups and the A–Z crag list.
 */
package com.meltedor.data;

import android.app.SearchManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.meltedor.TestSupport;
import com.meltedor.data.beans.Route;
import com.meltedor.data.beans.TickList;
import com.meltedor.thearch.TheArchDataLoader;
import com.meltedor.view.AZCrag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CragDAOTest {

    /**
     * Replaced in setUp before every test, so no test sees another's tick lists or edits.
     */
    private CragDAO dao;

    @Before
    public void setUp() throws Exception {
        dao = TestSupport.bundledData();
    }

    /**
     * Opens the DAO's "data" database file read-write behind the DAO's back; each caller must
     * close the handle it gets.
     */
    private static SQLiteDatabase db() {
        return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("data").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    @Test
    public void upgradeReloadsBundledDataAndKeepsAStoredTopoPath() throws Exception {
        SQLiteDatabase db = db();
        // Each count is stored at the same index as its table name, so the expected array below
        // must keep the order of the names.
        long[] counts = new long[6];
        String[] tables = { "area", "crag", "sector", "route", "route_grade", "crag_fts" };
        for (int i = 0; i < tables.length; i++) {
            counts[i] = DatabaseUtils.queryNumEntries(db, tables[i]);
        }
        db.close();
        assertArrayEquals(new long[] { 2, 5, 8, 16, 6, 5 }, counts);
        assertEquals(Arrays.asList("Biscuit Factory", "Building One"),
                Arrays.asList(dao.getAreaData().get(0).get(CragDAO.ITEM_TITLE), dao.getAreaData().get(1).get(CragDAO.ITEM_TITLE)));
        // The disabled crag is stored but not listed.
        assertEquals(2, dao.getCragData("1").size());
        // The bundled load stores this topo prefix and raises "topo_updated".
        assertEquals("/costablanca/topo/", TestSupport.prefs().getString("topoPath", null));
        assertTrue(TestSupport.prefs().getBoolean("topo_updated", false));

        // A user-chosen prefix is stored first, and the helper is then reset so that opening with
        // version 3 goes through the data reload again. The assertion checks that the reload
        // leaves the stored prefix alone.
        TestSupport.prefs().edit().putString("topoPath", "/mine/").commit();
        TestSupport.resetDatabaseHelper();
        new CragDAO(RuntimeEnvironment.getApplication()).openForWriting(3);
        assertEquals("/mine/", TestSupport.prefs().getString("topoPath", null));

        // A load that fails part way tells its caller, whose transaction then undoes it.
        SQLiteDatabase noTables = SQLiteDatabase.create(null);
        assertThrows(IllegalStateException.class,
                () -> new TheArchDataLoader(RuntimeEnvironment.getApplication().getResources()).loadData(noTables));
        noTables.close();
    }

    @Test
    public void aFailedStatementLeavesNoTransactionOpen() {
        // The second statement succeeds and its row is counted. This only holds if the failed
        // statement released whatever it had begun.
        assertThrows(SQLException.class, () -> dao.executeStatement("INSERT INTO no_such_table VALUES (1)"));
        dao.executeStatement("INSERT INTO tick_list (list_name) VALUES ('Kept')");
        assertEquals(1, TestSupport.rows("tick_list"));
    }

    @Test
    public void tickListsCreateAddCheckListRemoveAndDelete() {
        // List ids start at 1, so the list made here is the one that addRouteToTicklist(1, ...)
        // adds to.
        dao.createTicklist("Project", "This season", "11011");
        dao.addRouteToTicklist(1, "21011", "5b", null);
        assertTrue(dao.isRouteInTicklist(1, "11011", null));
        assertFalse(dao.isRouteInTicklist(1, "11012", null));

        SQLiteDatabase db = db();
        // Marking an item as sent is done in SQL because no DAO call shown here sets that column.
        db.execSQL("UPDATE tick_list_item SET sent = 1 WHERE model_route_id = 21011");
        db.close();
        List<TickList> lists = dao.getTicklists();
        // getTicklists returns a "To do" list followed by a "Sent" list, each name carrying its
        // item count. Route 11011, given on creation, is the unsent Arete, while 21011 becomes the
        // sent item with the grade passed when it was added.
        assertEquals("To do (1)", lists.get(0).getName());
        assertEquals("Sent (1)", lists.get(1).getName());
        assertEquals("Arete", lists.get(0).getItems().get(0).getRoute());
        assertEquals("The Board Room", lists.get(0).getItems().get(0).getCrag());
        assertEquals("5b", lists.get(1).getItems().get(0).getGrade());

        // Removing the sent route drops the Sent count to 0. Deleting list "1" then empties To do
        // as well.
        dao.removeRouteFromTicklist("21011", null);
        assertEquals("Sent (0)", dao.getTicklists().get(1).getName());
        dao.deleteTicklist("1");
        assertEquals("To do (0)", dao.getTicklists().get(0).getName());
    }

    @Test
    public void filteredRoutesComeInTypeBlocksWithTickStatus() {
        dao.createTicklist("Project", null, "11012");
        dao.addRouteToTicklist(1, "21011", null, null);
        SQLiteDatabase db = db();
        db.execSQL("UPDATE tick_list_item SET sent = 1 WHERE model_route_id = 21011");
        db.close();

        List<Route> all = dao.getFilteredRoutes("4a", "7z", null, null, null);
        StringBuilder names = new StringBuilder();
        for (Route route : all) {
            names.append(route.getRouteName()).append('|').append(route.getRouteGradeName()).append('|')
                    .append(route.getStatus()).append(' ');
        }
        assertEquals("Roof||TODO Arete||null Crack|E1|SENT Chimney|VS|null Ladder||null ", names.toString());

        // The third argument "2" narrows the 5c–6z range to one route, Arete, which the topo
        // lookup test shows with two stars.
        List<Route> rated = dao.getFilteredRoutes("5c", "6z", "2", null, null);
        assertEquals(1, rated.size());
        assertEquals("Arete", rated.get(0).getRouteName());
    }

    @Test
    public void cragSearchMatchesPrefixesAndLeavesOutDisabledCrags() {
        // Upper-case "SLA" still matches "The Slab Wall", so matching does not depend on case or
        // on the name's first word.
        Cursor slab = dao.searchCragSuggestions("SLA");
        assertEquals(1, slab.getCount());
        assertEquals("The Slab Wall", slab.getString(slab.getColumnIndex("crag_name")));
        // The suggestion cursor carries the crag id in the search framework's intent data column,
        // so choosing a suggestion can open crag 453.
        assertEquals("453", slab.getString(slab.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));
        slab.close();

        Cursor biscuit = dao.searchCrag("bisc");
        assertEquals(2, biscuit.getCount());
        biscuit.close();
        // searchCrag gives null, not an empty cursor, when nothing listed matches; callers must
        // check for null before use.
        assertNull(dao.searchCrag("old"));
        assertNull(dao.searchCrag("nothing"));
    }

    @Test
    public void topoLookups() {
        // With the last argument true, the result has two entries: a title prefixed by the route
        // number, and the description. With false, as in the next lines, the title has no number.
        // A point that hits no route still returns a title, "No data exists for route ".
        String[] arete = dao.getRouteDataByCoordinatesAndSectorId("1101", 50, 60, 1, true);
        assertArrayEquals(new String[] { "1. Arete (6a) 12m \u2605\u2605", "Keep left of the bolts." }, arete);
        // The grade here reads "E15b", two grade parts joined with no separator.
        assertEquals("Crack (E15b) 15m \u2605\u2605", dao.getRouteDataByCoordinatesAndSectorId("2101", 30, 40, 1, false)[0]);
        assertEquals("Warm up (LOW) ", dao.getRouteDataByCoordinatesAndSectorId("1001", 10, 20, 1, false)[0]);
        assertEquals("No data exists for route ", dao.getRouteDataByCoordinatesAndSectorId("1101", 1, 1, 1, true)[0]);

        List<Integer[]> badges = dao.getRouteBadgeCoordinates("1001");
        assertEquals(4, badges.size());
        // Each badge is three integers; the fourth badge of sector 1001 is 40, 80, 4.
        assertArrayEquals(new Integer[] { 40, 80, 4 }, badges.get(3));
        assertEquals(Integer.valueOf(100), dao.getScaleForSector("1001"));
        assertNull(dao.getScaleForSector("9999"));
        assertEquals(Integer.valueOf(2101), dao.getModelSectorIdForSectorId("2101"));
        assertNull(dao.getModelSectorIdForSectorId("9999"));
        assertEquals("Biscuit Factory, Biscuit Circuits, Black circuit", dao.getCragName("1001"));
        // An unknown area gives 0 from getFirstSectorId, whereas the scale and model sector
        // lookups above give null.
        assertEquals(1001, dao.getFirstSectorId("265"));
        assertEquals(0, dao.getFirstSectorId("9999"));
        assertArrayEquals(new String[] { "Free parking behind the building.", "Register at the desk before climbing." },
                dao.getAreaAccessData("265"));
        assertEquals("Open daily from 12:00 to 22:00.", dao.getAreaInfo("2"));
        assertEquals("biscuit_map", dao.getSketchMapId("1"));
        assertEquals("biscuit_map", dao.getSketchMapIdByCrag("265"));
        // Seven ids are returned, one fewer than the eight rows counted in the sector table.
        assertEquals(7, dao.getSectorIds().size());
    }

    @Test
    public void azCragsComeOncePerCragWithWalkInAndOrientationTexts() {
        List<AZCrag> crags = dao.getAZCrags();
        StringBuilder rows = new StringBuilder();
        for (AZCrag crag : crags) {
            rows.append(crag.getCragId()).append(": ").append(crag.getWalkinInfo()).append(" / ")
                    .append(crag.getOrientationInfo()).append('\n');
        }
        // Crags come once each and not in id order. The expected texts pin exact spacing and
        // punctuation, such as the missing space after "walk." and the double space when a crag
        // has no second walk-in note, so any change to how these texts are joined must update
        // them.
        assertEquals("265: 12 min walk. Follow the canal path. / Faces SW. Sun from 14:00\n"
                + "452: Roadside.  / Faces SE. Sun from 9:00 until 13:00\n"
                + "266: Roadside. Upstairs. / Faces N. All day shade.\n"
                + "453: 1 hours 15 min walk.Up the stairs. / Faces NW. Sun until 18:00\n", rows.toString());
    }
}
