/*
 * Turns each parsed collection into a list of SQL statement strings, one or more per record, in
 * the collection's order. All value formatting goes through the private insert helper, which pairs
 * the column array with the values by position. Crags yield three statements each, so a crag's
 * table row and its full-text row are rebuilt together. Grade bands use a plain INSERT with no row
 * ID column. The builder keeps no state, so one instance can serve every table.
 */
package com.meltedor.data;

import android.database.DatabaseUtils;

import com.meltedor.data.beans.Area;
import com.meltedor.data.beans.Areas;
import com.meltedor.data.beans.Crag;
import com.meltedor.data.beans.Crags;
import com.meltedor.data.beans.Gradeband;
import com.meltedor.data.beans.Gradebands;
import com.meltedor.data.beans.Route;
import com.meltedor.data.beans.Routes;
import com.meltedor.data.beans.Sector;
import com.meltedor.data.beans.Sectors;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the statements that put parsed records into DatabaseHelper's tables. Callers run each
 * statement whole, so every text value is escaped here and numbers go in as numbers. Areas, crags,
 * sectors and routes take their own id as the row ID, so a record that comes again replaces its
 * earlier row.
 */
public class SQLInsertBuilder {

    /**
     * One statement per area, in list order; the area id fills both COLUMN_ID and AREA_ID, so the
     * row ID and the stored area id always match. An empty list gives an empty result, and a null
     * list would throw in the for-each loop.
     */
    public List<String> buildAreaInsertString(Areas areas) {
        List<String> statements = new ArrayList<String>();
        for (Area area : areas.getAreas()) {
            statements.add(insert("INSERT OR REPLACE INTO " + DatabaseHelper.AREA_TABLE_NAME,
                    new String[] { DatabaseHelper.COLUMN_ID, DatabaseHelper.AREA_ID, DatabaseHelper.AREA_NAME,
                            DatabaseHelper.CITY, DatabaseHelper.GENERAL_INFO, DatabaseHelper.DETAILED_INFO,
                            DatabaseHelper.LAT, DatabaseHelper.LONG, DatabaseHelper.MAP_ZOOM,
                            DatabaseHelper.SORT_ORDER, DatabaseHelper.MAP_NAME },
                    area.getAreaId(), area.getAreaId(), area.getAreaName(), area.getCity(), area.getGeneralInfo(),
                    area.getDetailedInfo(), area.getLatitude(), area.getLongitude(), area.getMapZoom(),
                    area.getSortOrder(), area.getMapName()));
        }
        return statements;
    }

    /**
     * Per crag, three statements in a fixed order: the replacing row in the crag table, then a
     * delete and an insert on the full-text table keyed by the crag id. A list of n crags
     * therefore returns 3n statements.
     */
    public List<String> buildCragInsertString(Crags crags) {
        List<String> statements = new ArrayList<String>();
        for (Crag crag : crags.getCrags()) {
            statements.add(insert("INSERT OR REPLACE INTO " + DatabaseHelper.CRAG_TABLE_NAME,
                    new String[] { DatabaseHelper.COLUMN_ID, DatabaseHelper.CRAG_ID, DatabaseHelper.SORT_ORDER,
                            DatabaseHelper.AREA_NAME, DatabaseHelper.AREA_ID, DatabaseHelper.CRAG_MAP_ID,
                            DatabaseHelper.TAP_COORD_IN_PARENT_MAP, DatabaseHelper.SECTOR_MAP_NAME,
                            DatabaseHelper.CRAG_NAME, DatabaseHelper.CRAG_INFO_SHORT, DatabaseHelper.NEAREST_TOWN,
                            DatabaseHelper.LAT, DatabaseHelper.LONG, DatabaseHelper.PARKING_LAT,
                            DatabaseHelper.PARKING_LONG, DatabaseHelper.MAP_ZOOM, DatabaseHelper.GRID_REF,
                            DatabaseHelper.CRAG_TYPE, DatabaseHelper.GUIDEBOOK, DatabaseHelper.IS_FAVOURITE,
                            DatabaseHelper.WEATHER_PROVIDER_CODE, DatabaseHelper.WEATHER_PROVIDER_NAME,
                            DatabaseHelper.ENABLED, DatabaseHelper.GENERAL_INFO, DatabaseHelper.PARKING_INFO,
                            DatabaseHelper.APPROACH_MAP, DatabaseHelper.ACCESS_NOTES, DatabaseHelper.CLIMBING_ANGLES,
                            DatabaseHelper.ORIENTATION, DatabaseHelper.SUN_FROM, DatabaseHelper.SUN_TO,
                            DatabaseHelper.WALK_ANGLE, DatabaseHelper.WALK_TIME, DatabaseHelper.TRAIL_INFO },
                    crag.getCragId(), crag.getCragId(), crag.getSortOrder(), crag.getAreaName(), crag.getAreaId(),
                    crag.getCragMapId(), crag.getTapCoordinate(), crag.getSectorMapName(), crag.getCragName(),
                    crag.getCragInfoShort(), crag.getNearestTown(), crag.getLatitude(), crag.getLongitude(),
                    crag.getParkingLatitude(), crag.getParkingLongitude(), crag.getMapZoom(), crag.getGridRef(),
                    crag.getCragType(), crag.getGuideBook(), crag.getFavourite(), crag.getWeatherProviderCode(),
                    crag.getWeatherProviderName(), crag.isEnabled(), crag.getGeneralInfo(), crag.getParkingInfo(),
                    crag.getApproachMap(), crag.getAccessNotes(), crag.getClimbingAngle(), crag.getOrientation(),
                    crag.getSunFrom(), crag.getSunTo(), crag.getWalkinAngle(), crag.getWalkinTime(),
                    crag.getTrailInfo()));
            // The full-text row takes the crag id as its rowid; an earlier row of the crag goes first.
            statements.add("DELETE FROM " + DatabaseHelper.CRAG_FTS_VIRTUAL_TABLE + " WHERE rowid = " + crag.getCragId());
            // A plain INSERT rather than INSERT OR REPLACE, so it depends on the delete just
            // before it. For example, crag 42 loaded twice runs DELETE ... WHERE rowid = 42 and
            // then INSERT with rowid 42 both times, which leaves a single full-text row.
            statements.add(insert("INSERT INTO " + DatabaseHelper.CRAG_FTS_VIRTUAL_TABLE,
                    new String[] { "rowid", DatabaseHelper.CRAG_NAME, DatabaseHelper.CRAG_ID,
                            DatabaseHelper.AREA_NAME, DatabaseHelper.ENABLED },
                    crag.getCragId(), crag.getCragName(), crag.getCragId(), crag.getAreaName(), crag.isEnabled()));
        }
        return statements;
    }

    /**
     * One statement per sector; the sector id fills both COLUMN_ID and MODEL_SECTOR_ID, so the row
     * ID equals the sector id and a repeated sector replaces its row.
     */
    public List<String> buildSectorInsertString(Sectors sectors) {
        List<String> statements = new ArrayList<String>();
        for (Sector sector : sectors.getSectors()) {
            statements.add(insert("INSERT OR REPLACE INTO " + DatabaseHelper.SECTOR_TABLE_NAME,
                    new String[] { DatabaseHelper.COLUMN_ID, DatabaseHelper.MODEL_SECTOR_ID, DatabaseHelper.CRAG_ID,
                            DatabaseHelper.MAP_ID, DatabaseHelper.SORT_ORDER, DatabaseHelper.SECTOR_NAME,
                            DatabaseHelper.ENABLED, DatabaseHelper.SECTOR_INFO, DatabaseHelper.SECTOR_INFO_SHORT,
                            DatabaseHelper.MAP_X_COORD, DatabaseHelper.MAP_Y_COORD, DatabaseHelper.MAP_WIDTH,
                            DatabaseHelper.MAP_HEIGHT, DatabaseHelper.TOPO_TYPE_ID, DatabaseHelper.SCALE },
                    sector.getSectorId(), sector.getSectorId(), sector.getCragId(), sector.getMapId(),
                    sector.getSortOrder(), sector.getSectorName(), sector.isEnabled(), sector.getSectorInfo(),
                    sector.getSectorInfoShort(), sector.getMapXcoord(), sector.getMapYcoord(), sector.getMapWidth(),
                    sector.getMapHeight(), sector.getTopoTypeId(), sector.getScale()));
        }
        return statements;
    }

    /**
     * The model route id serves as both the row ID and MODEL_ROUTE_ID. CIRCUIT_PROBLEM_DONE is
     * always written as 0, and the replace clause swaps in a whole new row, so reloading a route
     * clears any done mark stored on its earlier row.
     */
    public List<String> buildRouteInsertString(Routes routes) {
        List<String> statements = new ArrayList<String>();
        for (Route route : routes.getRoutes()) {
            statements.add(insert("INSERT OR REPLACE INTO " + DatabaseHelper.ROUTE_TABLE_NAME,
                    new String[] { DatabaseHelper.COLUMN_ID, DatabaseHelper.CRAG_ID, DatabaseHelper.SECTOR_ID,
                            DatabaseHelper.MODEL_ROUTE_ID, DatabaseHelper.MODEL_ROUTE_SORT_ORDER,
                            DatabaseHelper.MODEL_ROUTE_NAME, DatabaseHelper.ENABLED, DatabaseHelper.MODEL_ROUTE_INFO,
                            DatabaseHelper.MODEL_ROUTE_RATING, DatabaseHelper.MODEL_ROUTE_TYPE_ID,
                            DatabaseHelper.MODEL_ROUTE_TYPE, DatabaseHelper.MODEL_ROUTE_GRADE_NAME,
                            DatabaseHelper.MODEL_ROUTE_GRADE_SORT_ORDER, DatabaseHelper.MODEL_ROUTE_TECH_GRADE,
                            DatabaseHelper.MODEL_ROUTE_TECH_GRADE_SORT_ORDER, DatabaseHelper.MODEL_ROUTE_FA,
                            DatabaseHelper.MODEL_ROUTE_LENGTH, DatabaseHelper.MODEL_ROUTE_FA_DATE,
                            DatabaseHelper.MODEL_ROUTE_START_X, DatabaseHelper.MODEL_ROUTE_START_Y,
                            DatabaseHelper.GRADE_BUCKET_ID, DatabaseHelper.CIRCUIT_PROBLEM_DONE },
                    route.getModelRouteId(), route.getCragId(), route.getSectorId(), route.getModelRouteId(),
                    route.getRouteSortOrder(), route.getRouteName(), route.isEnabled(), route.getRouteInfo(),
                    route.getRouteRating(), route.getRouteTypeId(), route.getRouteType(), route.getRouteGradeName(),
                    route.getRouteGradeNameSortOrder(), route.getRouteTechGrade(), route.getRouteTechGradeSortOrder(),
                    route.getRouteFirstAscent(), route.getRouteLength(), route.getFirstAscentDate(),
                    route.getRouteStartX(), route.getRouteStartY(), route.getGradeBucket(), 0));
        }
        return statements;
    }

    /**
     * Bands carry no row ID column and use a plain INSERT. Unlike the other builders, nothing here
     * replaces an earlier row for the same band.
     */
    public List<String> buildBandInsertString(Gradebands bands) {
        List<String> statements = new ArrayList<String>();
        for (Gradeband band : bands.getGrades()) {
            statements.add(insert("INSERT INTO " + DatabaseHelper.ROUTE_GRADE_TABLE_NAME,
                    new String[] { DatabaseHelper.AREA_ID, DatabaseHelper.CRAG_ID, DatabaseHelper.SECTOR_ID,
                            DatabaseHelper.GRADE_BUCKET_ID, DatabaseHelper.GRADE_COUNT },
                    band.getAreaId(), band.getCragId(), band.getSectorId(), band.getGradeBucketId(), band.getCount()));
        }
        return statements;
    }

    /**
     * Joins the columns and the values, each value as an SQL literal: text escaped, null as NULL,
     * booleans as 1 or 0, numbers as they are.
     */
    private String insert(String into, String[] columns, Object... values) {
        // Two buffers are filled in one pass, the column list and the literal list, so each column
        // and its value are appended in the same iteration.
        StringBuilder sql = new StringBuilder(into).append(" (");
        StringBuilder literals = new StringBuilder();
        // The loop is driven by the column count. Values past columns.length are silently dropped,
        // and fewer values than columns throws ArrayIndexOutOfBoundsException at values[i]. The
        // two lists in each call must therefore stay the same length and order.
        for (int i = 0; i < columns.length; i++) {
            Object value = values[i];
            if (i > 0) {
                sql.append(", ");
                literals.append(", ");
            }
            sql.append(columns[i]);
            // Null is tested first: instanceof is false for null, so otherwise the last branch
            // would call toString on it and throw.
            if (value == null) {
                literals.append("NULL");
            } else if (value instanceof Boolean) {
                literals.append((Boolean) value ? 1 : 0);
            } else if (value instanceof Number) {
                // Boxed ints, longs and doubles append their toString form: id 42 appends 42 and
                // latitude 55.9717 appends 55.9717. They are unquoted, so SQLite stores them as
                // numbers rather than text.
                literals.append(value);
            } else {
                // Strings and any other object go through toString and sqlEscapeString, which
                // wraps the text in single quotes and doubles any quote inside it: O'Brien becomes
                // 'O''Brien'.
                literals.append(DatabaseUtils.sqlEscapeString(value.toString()));
            }
        }
        // For example, into "INSERT INTO t" with columns {a, b} and values (1, "x") gives INSERT
        // INTO t (a, b) VALUES (1, 'x').
        return sql.append(") VALUES (").append(literals).append(")").toString();
    }
}
