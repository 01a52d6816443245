/*
 * Reads and writes the climbing-guide SQLite database: areas, crags, sectors, routes and the
 * user's tick lists. A caller builds the object with a Context and then calls open() or
 * openForWriting() to get the helper. Only after that may it use any query or update method, since
 * all of them go through the helper. Read methods run a fixed raw query, walk the cursor by column
 * position into maps, string arrays or beans, and close the cursor before returning. Write methods
 * wrap each change in a transaction on the writable database. Crag search goes through a full-text
 * table using a shared static projection map.
 */
package com.meltedor.data;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;
import android.util.Log;

import com.meltedor.data.beans.Route;
import com.meltedor.data.beans.TickList;
import com.meltedor.data.beans.TickListItem;
import com.meltedor.thearch.R;
import com.meltedor.thearch.TheArchDataLoader;
import com.meltedor.util.SharedPrefUtils;
import com.meltedor.view.AZCrag;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds one helper per instance. Every read method takes cursor columns by index, so the column
 * order of the tables and of the SELECT lists below is part of each method's contract; reordering
 * a column breaks the method silently rather than failing.
 */
public class CragDAO {

    /**
     * Keys of the maps built by getSectorData, getAreaData and getCragData. ID holds the database
     * id of the sector, area or crag, converted to a string.
     */
    public static final String ID = "item_id";

    public static final String SENT = "sent";

    public static final String TODO = "todo";

    public static final String ITEM_TITLE = "item_name";

    public static final String ITEM_CAPTION = "item_caption";

    /**
     * Holds the row's position in the result plus 200 rather than a database id, so the first row
     * of each list gets "200" and the third gets "202".
     */
    public static final String ITEM_ID = "route_id";

    public static final String ITEM_X_OFFSET = "route_x_offset";

    public static final String ITEM_Y_OFFSET = "route_y_offset";

    public static final String SECTOR_ID = "sector_id";

    public static final String ITEM_RATING = "item_rating";

    //Grade string of item
    public static final String ITEM_GRADE = "item_grade";

    public static final String TOWN = "town";

    /**
     * getSectorData reads the columns by position: 0 name, 1 short info, 2 model_sector_id, 3 long
     * info. Only enabled sectors are returned, in sort_order.
     */
    private static final String GET_SECTOR_DATA_QUERY = "SELECT sector_name,sector_info_short, model_sector_id,sector_info FROM sector WHERE crag_id=?"
                    + " AND enabled = 1 ORDER BY sort_order";

    /**
     * getCragData reads 0 crag_name, 1 nearest_town, 5 crag_id and 6 crag_info_short; the grid
     * reference and parking columns are selected but not read there.
     */
    private static final String GET_CRAG_DATA_QUERY = "SELECT crag_name, nearest_town, grid_ref, parking_latitude, parking_longitude, crag_id, crag_info_short "
                    + "FROM crag WHERE area_id =? AND enabled = 1 ORDER BY sort_order";

    /**
     * Joins sector to crag on crag_id and returns the area, crag and sector names in that order,
     * which getCragName joins with commas.
     */
    private static final String GET_CRAG_NAME_QUERY = "select c.area_name,c.crag_name, s.sector_name from sector s, crag c where "
                    + "s.crag_id = c.crag_id and s.model_sector_id = ?";

    private static final String GET_FIRST_SECTOR_ID_QUERY = "SELECT model_sector_id FROM sector"
                    + " WHERE crag_id=? AND enabled = 1 ORDER BY sort_order";

    private static final String GET_ROUTE_DATA_BY_SECTOR_QUERY = "SELECT * FROM route WHERE sector_id =? AND enabled = 1"
                    + " ORDER BY model_route_sort_order";

    /**
     * Uses numbered parameters, so the argument array must stay in the order sector id, start x,
     * start y.
     */
    private static final String GET_ROUTE_DATA_QUERY = "SELECT * FROM route WHERE sector_id=?1 AND model_route_start_x=?2"
                    + " AND model_route_start_y=?3";

    private static final String GET_SKETCH_MAP = "SELECT map_name FROM area WHERE area_id =?";

    private static final String GET_SKETCH_MAP_BY_CRAG = "SELECT approach_map FROM crag WHERE crag_id =?";

    private static final String GET_AREA_INFO = "SELECT detailed_info FROM area where area_id =?";

    private static final String MAIN_LOCATION_QUERY = "SELECT latitude, longtitude, area_name, "
                    + "area_id FROM area";

    private static final String AREA_LOCATION_INFO_QUERY = "SELECT latitude, longtitude, parking_latitude, parking_longitude, "
                    + "area_name, crag_name, crag_id FROM crag WHERE area_id=? AND enabled = 1";

    private static final String CRAG_LOCATION_QUERY = "SELECT latitude, longtitude, parking_latitude, parking_longitude, "
                    + "area_name, crag_name, crag_id FROM crag WHERE crag_id=? AND enabled = 1";

    private static final String CRAG_DETAILED_INFO_QUERY = "SELECT * FROM crag WHERE crag_id =?";

    private static final String GET_AREA_DATA = "SELECT area_name, general_info, area_id FROM area ORDER BY sort_order";

    private static final String GET_CRAG_INFO_QUERY = "SELECT crag_info_short FROM crag WHERE"
                    + " crag_id =?";

    private static final String GET_CRAG_ACCESS_QUERY = "SELECT parking_info, access_notes FROM crag WHERE"
                    + " crag_id =?";

    /**
     * getRouteBadgeCoordinates turns each row into start x, start y and grade bucket. The sort
     * order is the same model_route_sort_order used by GET_ROUTE_DATA_BY_SECTOR_QUERY, so badges
     * and problem numbers line up row for row.
     */
    private static final String GET_BADGE_COORD_QUERY = "SELECT model_route_start_x, model_route_start_y, grade_bucket_id FROM route "
                    + "WHERE sector_id=? AND enabled = 1 ORDER BY model_route_sort_order";

    private static final String MODEL_SCALE_QUERY = "SELECT scale FROM sector WHERE model_sector_id =?";

    /**
     * Selects sector_id filtered by the same sector_id, so any hit returns the argument itself. It
     * only shows whether at least one route row carries that sector id.
     */
    private static final String MODEL_SECTOR_QUERY = "SELECT sector_id FROM route WHERE sector_id =?";

    private static final String GET_SECTOR_QUERY = "SELECT model_sector_id FROM sector WHERE enabled = 1 ";

    /**
     * The left outer join keeps routes that have no tick-list row; their tick_list_item columns
     * come back null. ?1 and ?2 bound the tech grade inclusively and ?3 is the minimum rating. The
     * three route-type queries differ only in the type literal.
     */
    private static final String GET_ALL_SPORT_ROUTE_DATA_QUERY = "SELECT * FROM flattened_route LEFT OUTER JOIN tick_list_item ON flattened_route.model_route_id = tick_list_item.model_route_id WHERE flattened_route.model_route_tech_grade >= ?1"
                    + " AND flattened_route.model_route_tech_grade <= ?2"
                    + " AND flattened_route.model_route_rating >=?3"
                    + " AND flattened_route.model_route_type = \"Sport\""
                    + " ORDER BY flattened_route.model_route_tech_grade DESC, flattened_route.model_route_name";

    private static final String GET_ALL_TRADITIONAL_ROUTE_DATA_QUERY = "SELECT * FROM flattened_route LEFT OUTER JOIN tick_list_item ON flattened_route.model_route_id = tick_list_item.model_route_id WHERE flattened_route.model_route_tech_grade >= ?1"
                    + " AND flattened_route.model_route_tech_grade <= ?2"
                    + " AND flattened_route.model_route_rating >=?3"
                    + " AND flattened_route.model_route_type = \"Traditional\""
                    + " ORDER BY flattened_route.model_route_tech_grade DESC, flattened_route.model_route_name";

    private static final String GET_ALL_AID_ROUTE_DATA_QUERY = "SELECT * FROM flattened_route LEFT OUTER JOIN tick_list_item ON flattened_route.model_route_id = tick_list_item.model_route_id WHERE flattened_route.model_route_tech_grade >= ?1"
                    + " AND flattened_route.model_route_tech_grade <= ?2"
                    + " AND flattened_route.model_route_rating >=?3"
                    + " AND flattened_route.model_route_type = \"Aid Climb\""
                    + " ORDER BY flattened_route.model_route_tech_grade DESC, flattened_route.model_route_name";

    private static final String GET_LIST_DATA_QUERY_BY_ID = "SELECT * FROM flattened_route WHERE model_route_id=?1";

    private static final String GET_LISTITEM_DATA_QUERY_BY_ID = "SELECT * FROM tick_list_item WHERE model_route_id=?1";

    private static final String GET_ROUTE_DATA_QUERY_BY_ID = "SELECT * FROM route WHERE ID=?1";

    private static final String NEW_LINE = System.getProperty("line.separator");
	
    /**
     * Returns one row per crag and grade bucket, so a crag appears once per bucket it has. Columns
     * 0 to 12 are read by position in getAZCrags and its two string builders, which keep only the
     * first row of each crag_id.
     */
    private static final String GRADE_QUERY =
            "SELECT route_grade.crag_id, " +
            "route_grade.grade_bucket_id, " +
            "route_grade.count, " +
            "crag.area_name, " +
            "crag.crag_name, " +
            "crag.crag_info_short, " +
            "crag.climbing_angle, " +
            "crag.orientation, " +
            "crag.sun_from, " +
            "crag.sun_to, " +
            "crag.walk_angle, " +
            "crag.walk_time, " +
            "crag.trail_info " +
            "FROM route_grade, crag " +
            "WHERE route_grade.crag_id=crag.crag_id " +
            "AND crag.enabled = 1 " +
            "ORDER BY crag.crag_name";
    
    
    /**
     * Null until open() or openForWriting() runs; every query and update method dereferences it.
     */
    private DatabaseHelper helper;
    
    private final Context ctx;

    private static final String LOG_KEY = CragDAO.class.getSimpleName() + " ";

    public CragDAO(final Context ctx) {
    	this.ctx = ctx;
    }

    /**
     * Zero means no version is known yet. open() then reads it from the preferences, while
     * openForWriting() overwrites it with the version it was given.
     */
    private int databaseVersion;
    
    /**
     * Opens the database helper, using the database version stored in the
     * shared preferences if none is known yet.
     * 
     * @return this (self reference, allowing this to be chained in an
     *         initialisation call)
     * @throws SQLException
     */
    public CragDAO open() throws SQLException {
    	// The "dbVersion" preference is read only while the cached value is 0. After
    	// openForWriting(v), later open() calls on this instance pass v to the helper instead.
    	if (databaseVersion == 0) {
    		databaseVersion = SharedPrefUtils.getIntValue("dbVersion", ctx);
    	}
        helper = DatabaseHelper.getInstance(ctx, new TheArchDataLoader(ctx.getResources()), databaseVersion);
        return this;
    }
    
    /**
     * Opens the writable database at once instead of on the first query, then caches the version
     * so that later open() calls on this instance use the same value.
     */
    public CragDAO openForWriting(int version) throws SQLException  {
    	helper = DatabaseHelper.getInstance(ctx, new TheArchDataLoader(ctx.getResources()), version);
    	helper.getWritableDatabase();
    	databaseVersion = version;
    	return this;
    }
    
    /**
     * Reads the version recorded in the opened database itself, not the databaseVersion field.
     */
    public int currentVersion() {
    	return helper.getReadableDatabase().getVersion();
    }

    /**
     * Close the CragDb
     */
    public void close() {
    	helper.close();
    }

    /**
     * Get the area, crag and sector names for a given sector
     * 
     * @return the names, separated by commas
     */
    public String getCragName(String model_sector_id) {
        // With one matching row the result is "Area, Crag, Sector". With no row the builder stays
        // empty and "" is returned.
        Cursor pCursor = helper.getReadableDatabase().rawQuery(GET_CRAG_NAME_QUERY,
                        new String[] { model_sector_id });
        StringBuilder res = new StringBuilder();
        if (pCursor != null) {
            pCursor.moveToFirst();
            for (int i = 0; i < pCursor.getCount(); i++) {
                res.append(pCursor.getString(0));
                res.append(", ");
                res.append(pCursor.getString(1));
                res.append(", ");
                res.append(pCursor.getString(2));
                pCursor.moveToNext();
            }
            pCursor.close();

        }

        return res.toString();
    }

    /**
     * Get the sector id of the first sector
     * 
     * @return the id of the first enabled sector of the crag
     */
    public int getFirstSectorId(String pCrag_Id) {
        // Only the first row is read: the enabled sector with the lowest sort_order. Returns its
        // model_sector_id, or 0 when the crag has no enabled sector.
        Cursor pCursor = helper.getReadableDatabase().rawQuery(GET_FIRST_SECTOR_ID_QUERY,
                        new String[] { pCrag_Id });
        int result = 0;
        if (pCursor != null) {
            if (pCursor.moveToFirst()) {
                result = pCursor.getInt(0);
            }
            pCursor.close();
        }
        return result;

    }

    /**
     * Get the sector data for a given crag
     * 
     * @return one map per sector
     */
    public List<Map<String, Object>> getSectorData(String pCrag, boolean getInfo, boolean getIcon) {

        // Builds one map per enabled sector of the crag, in sort_order. Each map has a title, a
        // caption, ID (the model_sector_id as a string) and ITEM_ID (position plus 200). When
        // getIcon is set it also has an "icon_id" drawable resource id.
        Cursor pCursor =
                        helper.getReadableDatabase().rawQuery(GET_SECTOR_DATA_QUERY,
                                        new String[] { pCrag });
        List<Map<String, Object>> fullData = new ArrayList<Map<String, Object>>();
        if (pCursor != null) {
            pCursor.moveToFirst();
            for (int i = 0; i < pCursor.getCount(); i++) {
                Map<String, Object> item = new HashMap<String, Object>();
                String sectorName = pCursor.getString(0);
                item.put(ITEM_TITLE, sectorName);
                // With getInfo the caption is the short info, a blank line, then the long info,
                // for example "Steep wall\n\nFull description". Without it the caption is the
                // short info alone.
                if (getInfo) {
                    StringBuilder infoBuilder = new StringBuilder(pCursor.getString(1));
                    infoBuilder.append("\n");
                    infoBuilder.append("\n");
                    infoBuilder.append(pCursor.getString(3));
                    item.put(ITEM_CAPTION, infoBuilder.toString());
                } else {
                    item.put(ITEM_CAPTION, pCursor.getString(1));
                }
                item.put(ID, String.valueOf(pCursor.getInt(2)));
                item.put(ITEM_ID, String.valueOf(i + 200));
                if (getIcon) {
                    // Circuit icon chosen by crag and circuit colour
                    int icon = R.drawable.holdicon_b1_black;
                    // The crag id is compared as an exact string. Prefixes are tested in the order
                    // written and the first match wins, so a sector named "Blue 2" gets the blue
                    // icon.
                    if ("265".equals(pCrag)) { //The biscuit
                        if (sectorName.startsWith("Spotty")) {
                            icon = R.drawable.holdicon_biscuit_greenspots;
                        } else if (sectorName.startsWith("Black")) {
                            icon = R.drawable.holdicon_biscuit_black;
                        } else if (sectorName.startsWith("Tiger")) {
                            icon = R.drawable.holdicon_biscuit_tiger;
                        } else if (sectorName.startsWith("Blue")) {
                            icon = R.drawable.holdicon_biscuit_blue;
                        } else if (sectorName.startsWith("Salmon")) {
                            icon = R.drawable.holdicon_biscuit_salmon;
                        } else if (sectorName.startsWith("Yellow")) {
                            icon = R.drawable.holdicon_biscuit_yellow;
                        } else if (sectorName.startsWith("Purple")) {
                            icon = R.drawable.holdicon_biscuit_purpleyellow;
                        } else if (sectorName.startsWith("Red")) {
                            icon = R.drawable.holdicon_biscuit_red;
                        } else if (sectorName.startsWith("Hendrix")) {
                            icon = R.drawable.holdicon_biscuit_hendrix;
                        } else if (sectorName.startsWith("White")) {
                            icon = R.drawable.holdicon_biscuit_white;
                        } else if (sectorName.startsWith("Green")) {
                            icon = R.drawable.holdicon_biscuit_green;
                        }
                    } else if ("452".equals(pCrag)) {
                        if (sectorName.startsWith("Spotty")) {
                            icon = R.drawable.holdicon_b1_greenspots;
                        } else if (sectorName.startsWith("Black")) {
                            icon = R.drawable.holdicon_b1_black;
                        } else if (sectorName.startsWith("Tiger")) {
                            icon = R.drawable.holdicon_b1_tiger;
                        } else if (sectorName.startsWith("Blue")) {
                            icon = R.drawable.holdicon_b1_blue;
                        } else if (sectorName.startsWith("Salmon")) {
                            icon = R.drawable.holdicon_b1_salmon;
                        } else if (sectorName.startsWith("Yellow")) {
                            icon = R.drawable.holdicon_b1_yellow;
                        } else if (sectorName.startsWith("Purple")) {
                            icon = R.drawable.holdicon_b1_purpleyellow;
                        } else if (sectorName.startsWith("Red")) {
                            icon = R.drawable.holdicon_b1_red;
                        } else if (sectorName.startsWith("Hendrix")) {
                            icon = R.drawable.holdicon_b1_hendrix;
                        } else if (sectorName.startsWith("White")) {
                            icon = R.drawable.holdicon_b1_white;
                        } else if (sectorName.startsWith("Green")) {
                            icon = R.drawable.holdicon_b1_green;
                        }
                    }
                    item.put("icon_id", icon);
                }
                fullData.add(item);
                pCursor.moveToNext();
            }
        }
        if (!pCursor.isClosed()) {
            pCursor.close();
        }
        return fullData;

    }

    public String getAreaInfoData(String crag_id) {

        Cursor pCursor = helper.getReadableDatabase().rawQuery(GET_CRAG_INFO_QUERY,
                        new String[] { crag_id });
        // Returns crag_info_short of the given crag, or "" when no crag row matches.
        String res = "";
        if (pCursor != null && pCursor.moveToFirst()) {
            res = pCursor.getString(0);
        }
        if (!pCursor.isClosed()) {
            pCursor.close();
        }
        return res;
    }

    public String[] getAreaAccessData(String crag_id) {

        Cursor pCursor = helper.getReadableDatabase().rawQuery(GET_CRAG_ACCESS_QUERY,
                        new String[] { crag_id });
        // Element 0 is the crag's parking_info and element 1 its access_notes.
        String[] res = new String[2];
        if (pCursor != null) {
            pCursor.moveToFirst();
            res[0] = (pCursor.getString(0));
            res[1] = (pCursor.getString(1));
        }
        if (!pCursor.isClosed()) {
            pCursor.close();
        }
        return res;
    }

    /**
     * Get the data of all areas
     * 
     * @return one map per area
     */
    public List<Map<String, String>> getAreaData() {

        // Builds one map per area in sort_order, with the general info as caption. ITEM_ID again
        // numbers the rows from 200.
        Cursor pCursor = helper.getReadableDatabase().rawQuery(GET_AREA_DATA, null);
        List<Map<String, String>> fullData = new ArrayList<Map<String, String>>();
        if (pCursor != null) {
            pCursor.moveToFirst();
            for (int i = 0; i < pCursor.getCount(); i++) {
                Map<String, String> item = new HashMap<String, String>();
                item.put(ITEM_TITLE, pCursor.getString(0));
                item.put(ITEM_CAPTION, pCursor.getString(1));
                item.put(ID, String.valueOf(pCursor.getInt(2)));
                item.put(ITEM_ID, String.valueOf(i + 200));
                fullData.add(item);
                pCursor.moveToNext();
            }
        }
        if (!pCursor.isClosed()) {
            pCursor.close();
        }
        return fullData;

    }

    public String getAreaInfo(String areaId) {

        // Returns the detailed_info column of the area row.
        Cursor pCursor = helper.getReadableDatabase().rawQuery(GET_AREA_INFO,
                        new String[] { areaId });
        String res = "";
        if (pCursor != null) {
            pCursor.moveToFirst();
            res = pCursor.getString(0);
        }
        if (!pCursor.isClosed()) {
            pCursor.close();
        }
        return res;
    }

    public String getSketchMapId(String areaId) {

        // Returns the area's map_name column as stored.
        Cursor pCursor = helper.getReadableDatabase().rawQuery(GET_SKETCH_MAP,
                        new String[] { areaId });
        String res = "";
        if (pCursor != null) {
            pCursor.moveToFirst();
            res = pCursor.getString(0);
        }
        if (!pCursor.isClosed()) {
            pCursor.close();
        }
        return res;
    }

    public String getSketchMapIdByCrag(String cragId) {
        // Returns the crag's approach_map column, or "" when no crag row matches.
        Cursor pCursor = helper.getReadableDatabase().rawQuery(GET_SKETCH_MAP_BY_CRAG,
                        new String[] { cragId });
        String res = "";
        if (pCursor != null && pCursor.moveToFirst()) {
            res = pCursor.getString(0);
        }
        if (!pCursor.isClosed()) {
            pCursor.close();
        }
        return res;
    }

    /**
     * Get the crag data for a given area
     * 
     * @return one map per crag
     */
    public List<Map<String, String>> getCragData(String areaId) {

        // Builds one map per enabled crag of the area, in sort_order. TOWN holds nearest_town
        // alongside the usual title, caption, ID and ITEM_ID keys.
        Cursor pCursor = helper.getReadableDatabase().rawQuery(GET_CRAG_DATA_QUERY,
                        new String[] { areaId });
        List<Map<String, String>> fullData = new ArrayList<Map<String, String>>();
        if (pCursor != null) {
            pCursor.moveToFirst();
            for (int i = 0; i < pCursor.getCount(); i++) {
                Log.d(LOG_KEY, "Getting row: " + i + " from crag result set "
                                + pCursor.getInt(0));
                Map<String, String> item = new HashMap<String, String>();
                item.put(ITEM_TITLE, pCursor.getString(0));
                item.put(ITEM_CAPTION, pCursor.getString(6));
                item.put(ID, String.valueOf(pCursor.getInt(5)));
                item.put(ITEM_ID, String.valueOf(i + 200));
                item.put(TOWN, pCursor.getString(1));
                fullData.add(item);
                pCursor.moveToNext();
            }
        }
        if (!pCursor.isClosed()) {
            pCursor.close();
        }
        return fullData;

    }

    /**
     * Adds the route data of a sector to the given list
     * 
     * @return the given list
     */
    public List<CircuitProblem> getRouteDataBySectorId(String pSectorId, boolean pRenderRouteID, List<CircuitProblem> resultList) {
        // Appends to resultList instead of replacing it, so calling it for several sectors builds
        // one combined list. Problem numbers restart at 1 on each call. Columns read: 0 id, 5
        // name, 7 info, 11 grade name, 13 grade (also used as the relative rating), and 21 done
        // flag.
        Cursor pCursor = helper.getReadableDatabase().rawQuery(
                        GET_ROUTE_DATA_BY_SECTOR_QUERY,
                        new String[] { pSectorId });
        if (pCursor != null) {
            pCursor.moveToFirst();
            int problemNo = 1;
            for (int i = 0; i < pCursor.getCount(); i++) {
            	CircuitProblem problem = new CircuitProblem();
            	problem.setProblemNo(String.valueOf(problemNo));
            	problem.setRelativeRating(pCursor.getString(13));
                problem.setDone(false);
                problem.setId( pCursor.getInt(0));
                problem.setName( pCursor.getString(5));
                problem.setGrade( pCursor.getString(13));
                problem.setGradeName( pCursor.getString(11));
                problem.setModelRouteInfo( pCursor.getString(7));
                // Only the value 1 marks the problem as done; any other value keeps the false set
                // above.
                if (pCursor.getInt(21) == 1) {
                    problem.setDone(true);
                }
                resultList.add(problem);
                pCursor.moveToNext(); 
                problemNo++;
            }
        }
        		
        if (!pCursor.isClosed()) {
            pCursor.close();
        }
        return resultList;

    }

    /**
     * Builds one list from three queries run in turn. All sport routes come first, then
     * traditional, then aid, and each group is sorted by tech grade descending and then by name.
     */
    public List<Route> getFilteredRoutes(String gradeMin, String gradeMax, String ratingMin, String routeTypeSort, String routeNameSort) {
        String dbGradeMin = gradeMin;
        
        // Defaults: a null lower grade becomes "", a null upper grade becomes "P" and a null
        // minimum rating becomes "0". All three are bound as string arguments to each of the three
        // queries.
        if (dbGradeMin == null) {
        	dbGradeMin = "";
        }
        
        String dbGradeMax = gradeMax;

        if (dbGradeMax == null) {
            dbGradeMax = "P";
        }
        
        if (ratingMin == null) {
        	ratingMin = "0";
        }
        
		Cursor pCursor = helper.getReadableDatabase().rawQuery(
				GET_ALL_SPORT_ROUTE_DATA_QUERY, new String[] { dbGradeMin, dbGradeMax, ratingMin });

		List<Route> routes = new ArrayList<Route>();
		if (pCursor != null) {
			populateRoute(pCursor, routes);
		}

		if (!pCursor.isClosed()) {
			pCursor.close();
		}

        pCursor = helper.getReadableDatabase().rawQuery(
                GET_ALL_TRADITIONAL_ROUTE_DATA_QUERY, new String[] { dbGradeMin, dbGradeMax, ratingMin });

		if (pCursor != null) {
			populateRoute(pCursor, routes);
		}

		if (!pCursor.isClosed()) {
			pCursor.close();
		}

        pCursor = helper.getReadableDatabase().rawQuery(
                GET_ALL_AID_ROUTE_DATA_QUERY, new String[] { dbGradeMin, dbGradeMax, ratingMin });

		if (pCursor != null) {
			populateRoute(pCursor, routes);
		}

		if (!pCursor.isClosed()) {
			pCursor.close();
		}

        return routes;
    }

    /**
     * Reads the flattened_route part of each joined row by position: 1 crag name, 3 route name, 4
     * model route id, 5 tech grade, 6 rating, 7 length, 8 info, 9 type, 10 grade name. Only
     * traditional routes keep the grade name; other types get "".
     */
    private void populateRoute(Cursor pCursor, List<Route> routes) {
        pCursor.moveToFirst();
        for (int i = 0; i < pCursor.getCount(); i++) {
            Route route = new Route();
            route.setRouteName( pCursor.getString(3));
            if ("Traditional".equals(pCursor.getString(9))) {
                route.setRouteGradeName(pCursor.getString(10));
            } else {
                route.setRouteGradeName("");
            }

            route.setRouteRating( pCursor.getInt(6));
            route.setRouteTechGrade( pCursor.getString(5));
            route.setRouteInfo( pCursor.getString(8));
            route.setModelRouteId( pCursor.getInt(4));
            route.setRouteType(pCursor.getString(9));
            route.setRouteLength(pCursor.getString(7));
            route.setCragName(pCursor.getString(1));

            if (pCursor.getInt(11) > 0) {
            	if( pCursor.getInt(22) == 1) {
	            	route.setStatus(Route.TickListStatus.SENT);
	            } else {
	            	route.setStatus(Route.TickListStatus.TODO);
	            }
            }
            
            routes.add(route);
            pCursor.moveToNext();
        }
    }
    
    /**
     * Get the data for the route starting at the given position of a sector
     * 
     * @return String [] of the form {title, route description}
     */
    public String[] getRouteDataByCoordinatesAndSectorId(String sectorID,
                    int pModelStartX, int pModelStartY, int pItemID, boolean pRenderRouteID) {
        // The sector id and both start coordinates are bound as strings, in the numbered order the
        // query expects.
        Cursor pCursor = helper.getReadableDatabase().rawQuery(
                        GET_ROUTE_DATA_QUERY,
                        new String[] { String.valueOf(sectorID),
                                        String.valueOf(pModelStartX),
                                        String.valueOf(pModelStartY) });
        String[] res = new String[2];
        if (pCursor != null && pCursor.getCount() > 0) {
            pCursor.moveToFirst();
            StringBuffer box = new StringBuffer(); // title
            // Example: with pRenderRouteID set and pItemID 3, a sport route "Arete" graded "6A",
            // 12 m long and rated 2 gives "3. Arete (6a) 12m ★★". A bouldering grade is
            // upper-cased instead, and a traditional route has its grade name written before the
            // grade.
            if (pRenderRouteID) {
                box.append(String.valueOf(pItemID));
                box.append(". ");
            }
            box.append(pCursor.getString(5));

            box.append(" (");
            if ("Traditional".equals(pCursor.getString(10))) {
                box.append(pCursor.getString(11));
            } else {
                box.append("");
            }

            box.append("Bouldering".equals(pCursor.getString(10)) ? pCursor.getString(13)
                            .toUpperCase()
                            : pCursor.getString(13).toLowerCase());
            box.append(") ");

            String lengthStr = pCursor.getString(16);
            if (lengthStr != null && !lengthStr.isEmpty()) {
                box.append(lengthStr);
                box.append("m ");
            }

            // A rating of zero or more adds that many stars, so zero adds none. A rating of -1
            // adds a single emoji, and anything lower adds a warning sign.
            int modRating = pCursor.getInt(8);
            if (modRating >= 0) {
                for (int i = 0; i < modRating; i++) {
                    box.append("\u2605");
                }
            } else {
                if (modRating == -1) {
                    box.append("\uD83D\uDCA9");
                } else {
                    box.append("\u26A0");
                }
            }
            res[0] = box.toString();
            // The second element is the route info from column 7, returned unchanged.
            res[1] = (pCursor.getString(7));
        } else {
            // When no route starts at that position, the title is a fixed message and the
            // description is empty, so callers always get two elements.
            res[0] = "No data exists for route ";
            res[1] = "";
        }
        if (!pCursor.isClosed()) {
            pCursor.close();
        }
        return res;
    }

    /**
     * Returns the model_sector_id of every enabled sector, in the order the database returns them;
     * the list is empty when there are none.
     */
    public List<Integer> getSectorIds() {

        Cursor pCursor = helper.getReadableDatabase().rawQuery(GET_SECTOR_QUERY, null);
        List<Integer> resultIds = new ArrayList<Integer>();
        if (pCursor != null && pCursor.getCount() > 0) {
            pCursor.moveToFirst();
            for (int i = 0; i < pCursor.getCount(); i++) {
                resultIds.add(pCursor.getInt(0));
                pCursor.moveToNext();
            }
        }
        if (!pCursor.isClosed()) {
            pCursor.close();
        }
        return resultIds;
    }

    public List<Integer[]> getRouteBadgeCoordinates(String modelSectorId) {
        Cursor pCursor =
                        helper.getReadableDatabase().rawQuery(GET_BADGE_COORD_QUERY,
                                        new String[] { modelSectorId });
        List<Integer[]> resultCoordinates = new ArrayList<Integer[]>();
        if (pCursor != null && pCursor.getCount() > 0) {
            pCursor.moveToFirst();
            for (int i = 0; i < pCursor.getCount(); i++) {
                Integer[] coordinates = new Integer[3];
                coordinates[0] = pCursor.getInt(0); // model_start_x
                coordinates[1] = pCursor.getInt(1); // model_start_y
                coordinates[2] = pCursor.getInt(2); // grade_bucket_id
                resultCoordinates.add(coordinates);
                pCursor.moveToNext();
            }
        }
        if (!pCursor.isClosed()) {
            pCursor.close();
        }
        return resultCoordinates;
    }

    public Integer getModelSectorIdForSectorId(String sectorId) {

        Cursor pCursor =
                        helper.getReadableDatabase().rawQuery(MODEL_SECTOR_QUERY,
                                        new String[] { sectorId });
        Integer modelSectorID = null;
        if (pCursor != null && pCursor.getCount() > 0) {
            pCursor.moveToFirst();
            modelSectorID = pCursor.getInt(0);
        }
        if (!pCursor.isClosed()) {
            pCursor.close();
        }
        return modelSectorID;
    }

    /**
     * Returns the sector's scale as an int, or null when no sector has that model_sector_id.
     */
    public Integer getScaleForSector(String sectorId) {

        Cursor pCursor =
                        helper.getReadableDatabase().rawQuery(MODEL_SCALE_QUERY,
                                        new String[] { sectorId });
        Integer sectorScale = null;
        if (pCursor != null && pCursor.getCount() > 0) {
            pCursor.moveToFirst();
            sectorScale = pCursor.getInt(0);
        }
        if (!pCursor.isClosed()) {
            pCursor.close();
        }
        return sectorScale;
    }

    /**
     * Each array holds: 0 latitude, 1 longtitude, 2 parking latitude, 3 parking longitude, 4 area
     * name, 5 crag name, 6 crag id. Every value is a string; the id goes through getInt first.
     */
    public List<String[]> getAreaLocationInfo(String pAreaId) {
        Cursor pCursor = helper.getReadableDatabase().rawQuery(
                        AREA_LOCATION_INFO_QUERY,
                        new String[] { pAreaId });
        List<String[]> resultPlaceMarkers = new ArrayList<String[]>();
        if (pCursor != null && pCursor.getCount() > 0) {
            pCursor.moveToFirst();
            for (int i = 0; i < pCursor.getCount(); i++) {
                String[] areaMapData = new String[7];
                areaMapData[0] = pCursor.getString(0);
                areaMapData[1] = pCursor.getString(1);
                areaMapData[2] = pCursor.getString(2);
                areaMapData[3] = pCursor.getString(3);
                areaMapData[4] = pCursor.getString(4);
                areaMapData[5] = pCursor.getString(5);
                areaMapData[6] = String.valueOf(pCursor.getInt(6));

                resultPlaceMarkers.add(areaMapData);
                pCursor.moveToNext();
            }
        }
        if (!pCursor.isClosed()) {
            pCursor.close();
        }
        return resultPlaceMarkers;
    }

    /**
     * Returns one array per area with 0 latitude, 1 longtitude, 2 area name and 3 area id. Unlike
     * the crag queries, there is no enabled filter.
     */
    public List<String[]> getMainLocationInfo() {
        Cursor pCursor = helper.getReadableDatabase().rawQuery(
                        MAIN_LOCATION_QUERY,
                        null);
        List<String[]> resultPlaceMarkers = new ArrayList<String[]>();
        if (pCursor != null && pCursor.getCount() > 0) {
            pCursor.moveToFirst();
            for (int i = 0; i < pCursor.getCount(); i++) {
                String[] areaMapData = new String[4];
                areaMapData[0] = pCursor.getString(0);
                areaMapData[1] = pCursor.getString(1);
                areaMapData[2] = pCursor.getString(2);
                areaMapData[3] = String.valueOf(pCursor.getInt(3));

                resultPlaceMarkers.add(areaMapData);
                pCursor.moveToNext();
            }
        }
        if (!pCursor.isClosed()) {
            pCursor.close();
        }
        return resultPlaceMarkers;
    }

    /**
     * Uses the same seven-element layout as getAreaLocationInfo, restricted to one crag. The list
     * is empty when the crag is missing or disabled.
     */
    public List<String[]> getCragLocationInfo(String pCragId) {
        Cursor pCursor = helper.getReadableDatabase().rawQuery(CRAG_LOCATION_QUERY,
                        new String[] { pCragId });
        List<String[]> resultPlaceMarkers = new ArrayList<String[]>();
        if (pCursor != null && pCursor.getCount() > 0) {
            pCursor.moveToFirst();
            for (int i = 0; i < pCursor.getCount(); i++) {
                String[] areaMapData = new String[7];
                areaMapData[0] = pCursor.getString(0);
                areaMapData[1] = pCursor.getString(1);
                areaMapData[2] = pCursor.getString(2);
                areaMapData[3] = pCursor.getString(3);
                areaMapData[4] = pCursor.getString(4);
                areaMapData[5] = pCursor.getString(5);
                areaMapData[6] = String.valueOf(pCursor.getInt(6));

                resultPlaceMarkers.add(areaMapData);
                pCursor.moveToNext();
            }
        }
        if (!pCursor.isClosed()) {
            pCursor.close();
        }
        return resultPlaceMarkers;
    }

    /**
     * Picks twelve columns by position from SELECT *, so reordering the crag table's columns
     * changes what each element holds. Every element stays null when no crag row matches.
     */
    public String[] getCragDetailedInfo(String pCragId) {
        Cursor pCursor = helper.getReadableDatabase().rawQuery(CRAG_DETAILED_INFO_QUERY,
                        new String[] { pCragId });
        String[] resultPlaceMarkers = new String[12];
        if (pCursor != null && pCursor.getCount() > 0) {
            pCursor.moveToFirst();
            resultPlaceMarkers[0] = pCursor.getString(8);
            resultPlaceMarkers[1] = pCursor.getString(10);
            resultPlaceMarkers[2] = pCursor.getString(11);
            resultPlaceMarkers[3] = pCursor.getString(12);
            resultPlaceMarkers[4] = pCursor.getString(23);
            resultPlaceMarkers[5] = pCursor.getString(26);
            resultPlaceMarkers[6] = pCursor.getString(24);
            resultPlaceMarkers[7] = pCursor.getString(18);
            resultPlaceMarkers[8] = pCursor.getString(16);
            resultPlaceMarkers[9] = pCursor.getString(9);
            resultPlaceMarkers[10] = pCursor.getString(13);
            resultPlaceMarkers[11] = pCursor.getString(14);
        }
        if (!pCursor.isClosed()) {
            pCursor.close();
        }
        return resultPlaceMarkers;
    }

    /**
     * Lower-cases the text and also requests the suggestion intent-data column, which the column
     * map aliases to the FTS rowid.
     */
    public Cursor searchCragSuggestions(String query) {
        query = query.toLowerCase();
        String[] columns =
                        new String[] { "_id", "crag_name",
                                        "crag_id",
                                        "area_name",
                                        SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID };
        return query(query, columns);
    }

    /**
     * Runs the same prefix search as searchCragSuggestions, without the suggestion column.
     */
    public Cursor searchCrag(String query) {
        query = query.toLowerCase();
        String[] columns = new String[] { "_id",
                        "crag_name",
                        "crag_id", "area_name" };
        return query(query, columns);
    }

    /**
     * Performs a prefix search: the term gets a trailing "*", so "stan" matches any indexed word
     * starting with "stan". Only enabled crags match. When nothing matches it returns null rather
     * than an empty cursor, so callers must check for null.
     */
    private Cursor query(String selection, String[] columns) {
        SQLiteQueryBuilder sqb = new SQLiteQueryBuilder();
        sqb.setTables("crag_fts");
        sqb.setProjectionMap(mColumnMap);

        String sel = "crag_fts MATCH ? AND enabled = 1";
        String[] selectionArgs = new String[] { selection + "*" };

        Cursor wordCursor =
                        sqb.query(helper.getReadableDatabase(), columns,
                                        sel,
                                        selectionArgs, null, null, null);

        // A non-empty cursor is returned already positioned on its first row, because moveToFirst
        // ran here.
        if (wordCursor != null) {
            if (!wordCursor.moveToFirst()) {
                wordCursor.close();
                wordCursor = null;
            }
        }
        return wordCursor;
    }

    /**
     * Built once when the class loads and shared by every query() call. It maps each column name a
     * caller may request to the SQL expression the builder emits.
     */
    private static final HashMap<String, String> mColumnMap = buildColumnMap();

    /**
     * Builds a map for all columns that may be requested, which will be given
     * to the SQLiteQueryBuilder. This map is also used for the search
     * suggestion columns.
     */
    private static HashMap<String, String> buildColumnMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("crag_name", "crag_name");
        map.put("crag_id", "crag_id");
        map.put("area_name", "area_name");

        // Both _id and the suggestion intent-data id resolve to the FTS rowid, so the two columns
        // carry the same value in each row.
        map.put(BaseColumns._ID, "rowid AS " + BaseColumns._ID);

        map.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, "rowid AS " +
                        SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
        return map;
    }

    /**
     * Gets all the ticklists. 
     *
     * @return the to do list followed by the sent list.
     */
    public List<TickList> getTicklists() {
    	// Reads every tick_list_item row regardless of its list. Columns read: 0 id, 2 crag, 3
    	// sector, 4 route, 5 route id, 6 style, 7 date, 8 comments, 9 grade, 10 rating.
    	Cursor itemCursor = helper.getReadableDatabase().rawQuery("SELECT  * FROM tick_list_item", null);
    	
    	List<TickListItem> sentItems = new ArrayList<TickListItem>();
		List<TickListItem> todoItems = new ArrayList<TickListItem>();

		if (itemCursor != null && itemCursor.getCount() > 0) {
			itemCursor.moveToFirst();
        	for (int i=0; i < itemCursor.getCount(); i++) {
        		TickListItem item = new TickListItem();
        		
        		item.setComments(itemCursor.getString(8));
        		item.setCrag(itemCursor.getString(2));
        		item.setDate(itemCursor.getLong(7));
        		item.setGrade(itemCursor.getString(9));
        		item.setId(itemCursor.getLong(0));
        		item.setRating(itemCursor.getInt(10));
        		item.setRoute(itemCursor.getString(4));
        		item.setRoute_id(itemCursor.getInt(5));
        		item.setSector(itemCursor.getString(3));
        		item.setStyle(itemCursor.getString(6));
        		
        		// Column 11 equal to 1 puts the item in the sent list; any other value, including
        		// null, puts it in the to-do list.
        		if ( 1 == itemCursor.getInt(11)) {
					sentItems.add( item);
				} else {
					todoItems.add( item);
				}
        		
        		itemCursor.moveToNext();
        	}
        }
        itemCursor.close();
    
    	TickList todoList = new TickList();
		todoList.setItems( todoItems);
		// The names carry the counts, so two to-do items and none sent give "To do (2)" and "Sent
		// (0)". The result always has exactly these two lists, with to-do first.
		todoList.setName("To do (" + todoItems.size() + ")");
		
    	TickList sentList = new TickList();
		sentList.setItems( sentItems);
		sentList.setName("Sent (" + sentItems.size() + ")");
		
		List<TickList> data = new ArrayList<TickList>();
    	data.add(todoList);
    	data.add(sentList);
    	
        return data;
    }
    
    /**
     * Inserts the tick_list row, then adds the route through the same database object. The item
     * insert therefore runs as a nested transaction inside this one, and both rows commit only
     * when this method marks success.
     */
    public void createTicklist(String pListName, String pDescription, String pRouteId) {
    	SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			ContentValues cv = new ContentValues();
			cv.put("list_name", pListName );
			cv.put("list_description", pDescription);

			long lastInsert = db.insert("tick_list", null, cv);
			
			// lastInsert is the row id returned by the list insert and becomes the item's list_id.
			// The relative grade is passed as null.
			addRouteToTicklist(lastInsert, pRouteId, null, db );

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
    }
    
    /**
     * Deletes the list row and every item whose list_id matches in one transaction, so if either
     * delete throws, neither is committed.
     */
    public void deleteTicklist(String pTicklistId) {
    	SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			
			final String[] listToDelete = new String[] { pTicklistId };
			
			db.delete("tick_list", "ID = ?", listToDelete );
			db.delete("tick_list_item", "list_id = ?", listToDelete );

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
    }
    
    /**
     * When db is null a writable database is fetched here. The flattened_route row, if any, is
     * read before the transaction starts. Without that row only model_route_id and the list id are
     * stored. With it, model_route_id is overwritten by the row's column 4 and the area, crag,
     * sector and route names are copied. The tech grade takes pRelativeGrade as given, null included.
     */
    public void addRouteToTicklist(long pTicklistId, String pRouteId, String pRelativeGrade, SQLiteDatabase db) {
    	// When the caller passes its own database, the insert joins the transaction that caller
    	// already has open, as createTicklist does.
    	if( db == null) {
    		db = helper.getWritableDatabase();
    	}
    	Cursor circuitProblemCursor = 
            	helper.getReadableDatabase().rawQuery(
                    	GET_LIST_DATA_QUERY_BY_ID,
                        new String[] { String.valueOf(pRouteId)});
    	db.beginTransaction();
		try {
			ContentValues cv = new ContentValues();
			cv.put("model_route_id", pRouteId);
			cv.put("list_id", pTicklistId);
			
			if (circuitProblemCursor != null && circuitProblemCursor.getCount() > 0) {
				circuitProblemCursor.moveToFirst();
				cv.put("area_name", circuitProblemCursor.getString(0));
				cv.put("crag_name", circuitProblemCursor.getString(1));
				cv.put("sector_name", circuitProblemCursor.getString(2));
				cv.put("model_route_name", circuitProblemCursor.getString(3));
				cv.put("model_route_id", circuitProblemCursor.getString(4));
				cv.put("model_route_tech_grade", pRelativeGrade);
	    	}

			db.insert("tick_list_item", null, cv);

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			// The lookup cursor is closed in the finally block, so it is released even when the
			// insert throws.
			circuitProblemCursor.close();
		}
    }

    /**
     * Check whether route is in a ticklist.
     * @param pTicklistId
     * @param pRouteId
     * @param db the db or null
     * @return
     */
    public boolean isRouteInTicklist(long pTicklistId, String pRouteId, SQLiteDatabase db) {
       if( db == null) {
    		db = helper.getWritableDatabase();
    	}
    	// The result is true when tick_list_item holds at least one row with this model_route_id;
    	// the cursor is closed before returning.
    	Cursor circuitProblemCursor = 
            	helper.getReadableDatabase().rawQuery(
                    	GET_LISTITEM_DATA_QUERY_BY_ID,
                        new String[] { String.valueOf(pRouteId) });
    	boolean result = false;
    	if (circuitProblemCursor != null && circuitProblemCursor.getCount() > 0) {
    		result = true;
    	}
    	circuitProblemCursor.close();
    	return result;
    }
    
    /**
     * Matches the given id against model_route_id, so every tick-list row for that route is
     * removed, whichever list holds it.
     */
    public void removeRouteFromTicklist(String ticklistItemId, SQLiteDatabase db) {
    	if( db == null) {
    		db = helper.getWritableDatabase();
    	}
    	db.beginTransaction();
		try {
			final String[] listToDelete = new String[] {ticklistItemId};
			db.delete("tick_list_item", "model_route_id = ?", listToDelete);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
    }

    /**
     * Runs the caller's SQL through execSQL inside its own transaction, committing only if it
     * completes without throwing. execSQL takes a single statement per call.
     */
    public void executeStatement(String pSQLStatement) {
    	 Log.d("CragDAO","ExecuteStatement " + pSQLStatement );
    	 SQLiteDatabase db = helper.getWritableDatabase();
 		 db.beginTransaction();
 		 try {
 			 db.execSQL(pSQLStatement);
 			 db.setTransactionSuccessful();
 		 } finally {
 			 db.endTransaction();
 		 }
    }
    	    
    /**
     * Writes 1 or 0 to circuit_problem_done on the route row whose ID matches. When the id matches
     * no row, nothing changes.
     */
    public void sendRoute(int itemId, boolean sent) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			ContentValues args = new ContentValues();
			if ( sent) {
				args.put("circuit_problem_done", 1);
			} else {
				args.put("circuit_problem_done", 0);
			}
			
			db.update("route",args, "ID = ?", new String[] {String.valueOf(itemId)});
	        db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

    }
    
    /**
     * One AZCrag per enabled crag that has grade bands, in GRADE_QUERY's order (by crag name).
     */
    public List<AZCrag> getAZCrags() {
        Cursor pCursor = helper.getReadableDatabase().rawQuery(GRADE_QUERY, null);
        List<AZCrag> crags = new ArrayList<AZCrag>();
        Set<Integer> listed = new HashSet<Integer>();
        // A fresh cursor starts before the first row, so moveToNext visits each row exactly once,
        // and an empty result simply gives an empty list.
        while (pCursor.moveToNext()) {
            // The query gives a row per grade band, so a crag is taken from its first row.
            if (listed.add(pCursor.getInt(0))) {
                AZCrag crag = new AZCrag();
                crag.setCragId(pCursor.getInt(0));
                crag.setAreaName(pCursor.getString(3));
                crag.setCragName(pCursor.getString(4));
                crag.setCragShortInfo(pCursor.getString(5));
                crag.setClimbingAngle(pCursor.getInt(6));
                crag.setOrientation(pCursor.getInt(7));
                crag.setWalkAngle(pCursor.getInt(10));
                crag.setWalkinInfo(createWalkinString(pCursor));
                crag.setOrientationInfo(createOrientationString(pCursor));
                crags.add(crag);
            }
        }
        pCursor.close();
        return crags;
    }

    /**
     * Builds the walk-in text from walk_time in minutes, followed by trail_info. For example, 45
     * gives "45 min walk. ", 135 gives "2 hours 15 min walk." and 0 or below gives "Roadside. ".
     */
    private String createWalkinString(Cursor pCursor) {
        final StringBuilder walkin = new StringBuilder();
        final int walkinTime = pCursor.getInt(11);
        final String walkinComments = pCursor.getString(12);
        if (walkinTime > 0 && walkinTime < 60) {
            walkin.append(walkinTime);
            walkin.append(" min walk. ");
        } else if (walkinTime > 0 && walkinTime >= 60) {
            final int hours = walkinTime / 60;
            final int mins = walkinTime % 60;

            walkin.append(MessageFormat.format("{0} hours {1} min walk.",
                            Integer.valueOf(hours), Integer.valueOf(mins)));
        } else {
            walkin.append("Roadside. ");
        }
        walkin.append(walkinComments);
        return walkin.toString();
    }

    /**
     * Starts with the compass text for column 7, then adds one of four sun phrases chosen from
     * sun_from (column 8) and sun_to (column 9).
     */
    private String createOrientationString(Cursor pCursor) {
        final StringBuilder orientation = new StringBuilder();
        final int orientationInt = pCursor.getInt(7);
        orientation.append(compassPointForOrientation(orientationInt));
        int sunrise =pCursor.getInt(8);
        int sunset = pCursor.getInt(9);

        // Negative hours become 0. Values up to 24 are treated as whole hours and multiplied by
        // 100, while larger values are taken as already in hundreds. Dividing by 100 for display
        // then shows only the hour, so 14 gives "14:00" and 1330 gives "13:00".
        sunrise = sunrise > 0 ? sunrise : 0;
        sunset = sunset > 0 ? sunset : 0;
        sunrise = sunrise <= 24 ? (sunrise * 100) : sunrise;
        sunset = sunset <= 24 ? (sunset * 100) : sunset;
        
        // 0 Sunfrom Sunto -> all day shade
        if (sunrise == 0 && sunset == 0) {
            orientation.append("All day shade.");
            // > 0 Sunfrom 0 Sunto -> Sun from sunfrom
        } else if (sunrise > 0 && sunset == 0) {
            orientation.append(MessageFormat.format("Sun from {0}:00", Integer.valueOf(sunrise / 100)));
            // 0 Sunfrom > 0 Sunto -> Sun until sunto
        } else if (sunrise == 0 && sunset > 0) {
            orientation.append(MessageFormat.format("Sun until {0}:00", Integer.valueOf(sunset / 100)));
            // > 0 Sunfrom > 0 Sunto -> Sun from sunfrom until sunto
        } else if (sunrise > 0 && sunset > 0) {
            orientation
                            .append(MessageFormat.format(
                                            "Sun from {0}:00 until {1}:00", Integer.valueOf(sunrise / 100),
                                            Integer.valueOf(sunset / 100)));
        }
        return orientation.toString();
    }
    
    /**
     * Values 1 to 8 step clockwise from north in 45-degree steps. Any other value, including 0,
     * gives "", so the orientation text starts directly with the sun phrase.
     */
    private String compassPointForOrientation(int orientation) {
        String result = "";
        switch (orientation) {
            case 1:
                result = "Faces N. ";
                break;
            case 2:
                result = "Faces NE. ";
                break;
            case 3:
                result = "Faces E. ";
                break;
            case 4:
                result = "Faces SE. ";
                break;
            case 5:
                result = "Faces S. ";
                break;
            case 6:
                result = "Faces SW. ";
                break;
            case 7:
                result = "Faces W. ";
                break;
            case 8:
                result = "Faces NW. ";
                break;
            default:
                break;
        }

        return result;
    }
}
