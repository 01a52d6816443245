/*
 * Opens the app's SQLite database, named "data", through one shared helper and defines its schema.
 * The schema holds catalog tables for areas, crags, sectors, routes and grade counts, a full-text
 * crag index, a flattened route view, and user tables for progression and tick lists. Column names
 * are public constants so other code can build queries with them. onCreate creates every object
 * empty. onUpgrade rebuilds only the catalog objects, refills them through the DataLoader and
 * writes topo preferences, and getInstance fixes the context, loader and version on its first
 * call.
 */
package com.meltedor.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper
{
    /**
     * The application context from getInstance, which onUpgrade uses to reach SharedPreferences.
     */
    private Context context;
    /**
     * The single shared helper; once it is set, later getInstance calls return it unchanged.
     */
    private static DatabaseHelper sInstance = null;
    private static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "data";

    /**
     * Every table uses this name for an INTEGER PRIMARY KEY, which SQLite treats as an alias of
     * the rowid.
     */
    public static final String COLUMN_ID = "ID";

    public static final String AREA_TABLE_NAME = "area";
    public static final String CITY = "city";
    public static final String PARKING_LAT = "parking_latitude";
    public static final String PARKING_LONG = "parking_longitude";
    public static final String CLIMBING_ANGLES = "climbing_angle";

    public static final String CRAG_TABLE_NAME = "crag";
    /**
     * Name of the FTS3 table holding crag name, crag id, area name and the enabled flag, searched
     * with MATCH queries.
     */
    public static final String CRAG_FTS_VIRTUAL_TABLE = "crag_fts";
    public static final String SECTOR_TABLE_NAME = "sector";

    public static final String CIRCUIT_PROBLEM_DONE = "circuit_problem_done";
    public static final String MODEL_ROUTE_FA_DATE = "model_route_fa_date";
    public static final String MODEL_ROUTE_FA = "model_route_fa";
    public static final String MODEL_ROUTE_LENGTH = "model_route_length";
    public static final String MODEL_ROUTE_TYPE_ID = "model_route_type_id";
    public static final String MODEL_ROUTE_TYPE = "model_route_type";
    public static final String MODEL_ROUTE_GRADE_NAME = "model_route_grade_name";
    public static final String MODEL_ROUTE_GRADE_SORT_ORDER = "model_route_grade_sort_order";
    public static final String MODEL_ROUTE_TECH_GRADE = "model_route_tech_grade";
    public static final String MODEL_ROUTE_TECH_GRADE_SORT_ORDER = "model_route_tech_grade_sort_order";
    public static final String MODEL_ROUTE_INFO = "model_route_info";
    public static final String MODEL_ROUTE_RATING = "model_route_rating";
    public static final String MODEL_ROUTE_NAME = "model_route_name";
    public static final String MODEL_ROUTE_ID = "model_route_id";
    public static final String MODEL_ROUTE_SORT_ORDER = "model_route_sort_order";
    public static final String MODEL_SECTOR_ID = "model_sector_id";
    public static final String MODEL_ROUTE_START_X = "model_route_start_x";
    public static final String MODEL_ROUTE_START_Y = "model_route_start_y";
    public static final String ROUTE_TABLE_NAME = "route";
    /**
     * Name of the view built by CREATE_VIEW_FLATTENED_ROUTE; onUpgrade drops the view by this
     * name.
     */
    public static final String ROUTE_VIEW_TABLE_NAME = "flattened_route";
    public static final String ROUTE_GRADE_TABLE_NAME = "route_grade";
    public static final String LAT = "latitude";
    public static final String LONG = "longtitude";
    public static final String CRAG_NAME = "crag_name";
    public static final String CRAG_ID = "crag_id";
    public static final String SECTOR_NAME = "sector_name";
    public static final String TAP_COORD_IN_PARENT_MAP = "coor_parent_map";
    public static final String CRAG_MAP_ID = "crag_map_id";
    public static final String SECTOR_MAP_NAME = "sector_map_name";
    public static final String WEATHER_PROVIDER_NAME = "weather_provider_name";
    public static final String WEATHER_PROVIDER_CODE = "weather_provider_code";
    public static final String GUIDEBOOK = "guidebook";
    public static final String GRID_REF = "grid_ref";
    public static final String CRAG_TYPE = "crag_type";
    private static final String GRADE = "grade";
    private static final String DATE = "date";
    private static final String TOPO_UPDATED = "topo_updated";
    /**
     * Default topo folder, stored by onUpgrade when no path is saved yet; it starts and ends with
     * a slash.
     */
    private static final String TOPO_PATH = "/costablanca/topo/";
    /**
     * SharedPreferences file and key that onUpgrade writes.
     */
    private static final String PREF_NAME = "TheSendPrefs";
    private static final String PREF_KEY_TOPO_PATH = "topoPath";
    public static final String ASCENT_COMMENTS = "comments";
    public static final String ASCENT_DATE = "ascent_date";
    /**
     * The route and grade tables hold a sector id under this name, and the flattened view joins it
     * to sector.model_sector_id rather than to the sector row's ID.
     */
    public static final String SECTOR_ID = "sector_id";
    public static final String AREA_NAME = "area_name";
    public static final String GRADE_COUNT = "count";
    public static final String GRADE_BUCKET_ID = "grade_bucket_id";
    public static final String STYLE = "style";
    public static final String TOPO_TYPE_ID = "topo_type_id";
    public static final String MAP_NAME = "map_name";
    public static final String MAP_ID = "map_id";
    public static final String MAP_TYPE_ID = "map_type_id";
    public static final String AREA_ID = "area_id";
    private static final String CIRCUIT = "circuit";
    public static final String NEAREST_TOWN = "nearest_town";
    public static final String WALK_ANGLE = "walk_angle";
    public static final String WALK_TIME = "walk_time";
    public static final String TRAIL_INFO = "trail_info";
    public static final String SUN_FROM = "sun_from";
    public static final String SUN_TO = "sun_to";
    public static final String ORIENTATION = "orientation";
    public static final String ENABLED = "enabled";
    public static final String MAP_ZOOM = "map_zoom";
    public static final String APPROACH_MAP = "approach_map";
    public static final String ACCESS_NOTES = "access_notes";
    public static final String GENERAL_INFO = "general_info";
    public static final String DETAILED_INFO = "detailed_info";
    public static final String PARKING_INFO = "parking_info";
    public static final String SECTOR_INFO = "sector_info";
    public static final String SECTOR_INFO_SHORT = "sector_info_short";
    public static final String CRAG_INFO_SHORT = "crag_info_short";
    public static final String LIST_NAME = "list_name";
    public static final String LIST_DESCRIPTION = "list_description";
    public static final String LIST_ID = "list_id";
    public static final String MAP_X_COORD = "x_coord";
    public static final String MAP_Y_COORD = "y_coord";
    public static final String MAP_WIDTH = "width";
    public static final String MAP_HEIGHT= "height";
    public static final String SCALE = "scale";
    public static final String SORT_ORDER = "sort_order";
    public static final String BADGE_NUMBER = "badge_number";
    public static final String IMAGE_ID = "image_id";
    public static final String IS_FAVOURITE = "favourite";
    public static final String SENT = "sent";

    public static final String TICK_LIST_TABLE_NAME = "tick_list";
    public static final String TICK_LIST_ITEM_TABLE_NAME = "tick_list_item";
    private static final String PROGRESSION_TABLE_NAME = "Progression";

    private static final String AREA_TABLE__CREATE =
            "CREATE TABLE " + AREA_TABLE_NAME +
            " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY, " +
            AREA_ID + " INTEGER, " +
            AREA_NAME + " TEXT, " +
            CITY + " TEXT, " +
            GENERAL_INFO + " TEXT, " +
            DETAILED_INFO + " TEXT,  " +
            LAT + " REAL, " +
            LONG + " REAL, " +
            MAP_ZOOM + " INTEGER, " +
            SORT_ORDER + " INTEGER, " +
            MAP_ID + " INTEGER, " +
            MAP_TYPE_ID + " INTEGER, " +
            MAP_NAME + " TEXT, " +
            IMAGE_ID + " INTEGER);";

    /**
     * crag_id, not ID, is the value that sectors carry in their own crag_id column and that the
     * view joins on.
     */
    private static final String CRAG_TABLE__CREATE =
        "CREATE TABLE " + CRAG_TABLE_NAME +
        " (" +
        COLUMN_ID + " INTEGER PRIMARY KEY, " +
        CRAG_ID + " INTEGER, " +
        SORT_ORDER + " INTEGER, " +
        AREA_NAME + " TEXT, " +
        AREA_ID + " INTEGER, " +
        CRAG_MAP_ID + " INTEGER, " +
        TAP_COORD_IN_PARENT_MAP + " TEXT,  " +
        SECTOR_MAP_NAME + " TEXT, " +
        CRAG_NAME + " TEXT, " +
        CRAG_INFO_SHORT + " TEXT, " +
        NEAREST_TOWN + " TEXT, " +
        LAT + " REAL, " +
        LONG + " REAL , " +
        PARKING_LAT + " REAL, " +
        PARKING_LONG + " REAL, " +
        MAP_ZOOM + " INTEGER, " +
        GRID_REF + " TEXT, " +
        CRAG_TYPE + " INTEGER, " +
        GUIDEBOOK + " TEXT, " +
        IS_FAVOURITE + " INTEGER, " +
        WEATHER_PROVIDER_CODE + " INTEGER, " +
        WEATHER_PROVIDER_NAME + " TEXT, " +
        ENABLED + " INTEGER, " +
        GENERAL_INFO + " TEXT, " +
        PARKING_INFO + " TEXT, " +
        APPROACH_MAP + " TEXT, " +
        ACCESS_NOTES + " TEXT, " +
        CLIMBING_ANGLES + " INTEGER, " +
        ORIENTATION + " INTEGER, " +
        SUN_FROM + " INTEGER, " +
        SUN_TO + " INTEGER, " +
        WALK_ANGLE + " INTEGER, " +
        WALK_TIME + " INTEGER, " +
        TRAIL_INFO + " TEXT);";

    /**
     * Routes point at a sector through model_sector_id, as the flattened view's join shows, not
     * through ID.
     */
    private static final String SECTOR_TABLE_CREATE =
            "CREATE TABLE " + SECTOR_TABLE_NAME +
            " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY, " +
            MODEL_SECTOR_ID + " INTEGER, " +
            CRAG_ID + " INTEGER, " +
            MAP_ID + " INTEGER, " +
            SORT_ORDER + " INTEGER, " +
            SECTOR_NAME + " TEXT, " +
            ENABLED + " INTEGER, " +
            SECTOR_INFO + " TEXT, " +
            SECTOR_INFO_SHORT + " TEXT,  " +
            MAP_X_COORD + " INTEGER, " +
            MAP_Y_COORD + " INTEGER, " +
            MAP_WIDTH + " INTEGER, " +
            MAP_HEIGHT + " INTEGER, " +
            TOPO_TYPE_ID + " INTEGER, " +
            SCALE + " INTEGER);";

    /**
     * An implicit inner join of crag, sector and route. A route appears only if its sector_id
     * matches a sector's model_sector_id, that sector's crag_id matches a crag, and its enabled
     * flag is 1 (the int is concatenated as the text 1). Output columns keep their source names,
     * so queries on flattened_route use the same constants as the base tables.
     */
    private static final String CREATE_VIEW_FLATTENED_ROUTE =
            "CREATE VIEW flattened_route AS SELECT " +
                    " CR." + AREA_NAME + " AS " + AREA_NAME + "," +
                    " CR." + CRAG_NAME + " AS " + CRAG_NAME + "," +
                    " ST." + SECTOR_NAME + " AS " + SECTOR_NAME + "," +
                    " RT." + MODEL_ROUTE_NAME + " AS " + MODEL_ROUTE_NAME + "," +
                    " RT." + MODEL_ROUTE_ID + " AS " + MODEL_ROUTE_ID + "," +
                    " RT." + MODEL_ROUTE_TECH_GRADE + " AS " + MODEL_ROUTE_TECH_GRADE + "," +
                    " RT." + MODEL_ROUTE_RATING + " AS " + MODEL_ROUTE_RATING + "," +
                    " RT." + MODEL_ROUTE_LENGTH + " AS " + MODEL_ROUTE_LENGTH + "," +
                    " RT." + MODEL_ROUTE_INFO + " AS " + MODEL_ROUTE_INFO + "," +
                    " RT." + MODEL_ROUTE_TYPE + " AS " + MODEL_ROUTE_TYPE + "," +
                    " RT." + MODEL_ROUTE_GRADE_NAME + " AS " + MODEL_ROUTE_GRADE_NAME +
                    " FROM " + CRAG_TABLE_NAME + " CR," +
                    " " + SECTOR_TABLE_NAME + " ST," +
                    " " + ROUTE_TABLE_NAME + " RT" +
                    " WHERE ST." + MODEL_SECTOR_ID + " = RT." + SECTOR_ID +
                    " AND CR." + CRAG_ID + " = ST." + CRAG_ID +
                    " AND RT." + ENABLED + " = " + 1;

    /**
     * Each route stores both its crag_id and its sector_id, but the flattened view joins through
     * sector_id only.
     */
    private static final String ROUTE_TABLE_CREATE=
            "CREATE TABLE " + ROUTE_TABLE_NAME +
            " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY, " +
            CRAG_ID + " INTEGER, " +
            SECTOR_ID + " INTEGER, " +
            MODEL_ROUTE_ID + " INTEGER, " +
            MODEL_ROUTE_SORT_ORDER + " INTEGER, " +
            MODEL_ROUTE_NAME + " TEXT, " +
            ENABLED + " INTEGER, " +
            MODEL_ROUTE_INFO + " TEXT, " +
            MODEL_ROUTE_RATING + " INTEGER, " +
            MODEL_ROUTE_TYPE_ID + " INTEGER, " +
            MODEL_ROUTE_TYPE + " TEXT, " +
            MODEL_ROUTE_GRADE_NAME + " TEXT, " +
            MODEL_ROUTE_GRADE_SORT_ORDER + " INTEGER, " +
            MODEL_ROUTE_TECH_GRADE + " TEXT, " +
            MODEL_ROUTE_TECH_GRADE_SORT_ORDER + " INTEGER, " +
            MODEL_ROUTE_FA + " TEXT, " +
            MODEL_ROUTE_LENGTH + " TEXT, " +
            MODEL_ROUTE_FA_DATE + " TEXT, " +
            MODEL_ROUTE_START_X + " INTEGER, " +
            MODEL_ROUTE_START_Y + " INTEGER, " +
            GRADE_BUCKET_ID + " INTEGER, " +
            CIRCUIT_PROBLEM_DONE + " INTEGER);";

    /**
     * Rows pair an area, crag and sector id with a grade bucket and a count.
     */
    private static final String ROUTE_GRADE_TABLE_CREATE =
            "CREATE TABLE " + ROUTE_GRADE_TABLE_NAME +
            " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY, " +
            AREA_ID + " INTEGER, " +
            CRAG_ID + " INTEGER, " +
            SECTOR_ID + " INTEGER, " +
            GRADE_BUCKET_ID + " TEXT, " +
            GRADE_COUNT + " INTEGER);";

    /**
     * Progression and the two tick-list tables are created only in onCreate; onUpgrade neither
     * drops nor recreates them.
     */
    private static final String PROGRESSION_TABLE_CREATE =
            "CREATE TABLE " + PROGRESSION_TABLE_NAME +
            " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY, " +
            GRADE + " TEXT, " +
            CIRCUIT + " TEXT, " +
            DATE + " INTEGER, " +
            STYLE + " TEXT);";

    /**
     * Tick lists; items in tick_list_item refer to their list through list_id.
     */
    private static final String TICK_LIST_TABLE_CREATE =
            "CREATE TABLE " + TICK_LIST_TABLE_NAME +
            " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY, " +
            LIST_NAME + " TEXT, " +
            LIST_DESCRIPTION + " TEXT);";

    /**
     * CragDAO reads these columns by position, so keep their order.
     */
    private static final String TICK_LIST_ITEM_TABLE_CREATE =
            "CREATE TABLE " + TICK_LIST_ITEM_TABLE_NAME +
            " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY, " +
            AREA_NAME + " TEXT, " +
            CRAG_NAME + " TEXT, " +
            SECTOR_NAME + " TEXT, " +
            MODEL_ROUTE_NAME + " TEXT, " +
            MODEL_ROUTE_ID + " INTEGER, " +
            STYLE + " TEXT, " +
            ASCENT_DATE + " INTEGER, " +
            ASCENT_COMMENTS + " TEXT, " +
            MODEL_ROUTE_TECH_GRADE + " TEXT, " +
            MODEL_ROUTE_RATING + " INTEGER, " +
            SENT + " INTEGER, " +
            LIST_ID + " INTEGER);";

// FTS
    private static final String FTS_TABLE_CREATE =
            "CREATE VIRTUAL TABLE " + CRAG_FTS_VIRTUAL_TABLE + " " +
            "USING fts3 " +
            "(" +
            CRAG_NAME + ", " +
            CRAG_ID + ", " +
            AREA_NAME + ", " +
            ENABLED + ");";

    // Your publicly accessible method for constructing the database helper
    public static DatabaseHelper getInstance(Context context, DataLoader dataLoader, int dbVersion)
    {
        // Check if we've already created an instance
        if (sInstance == null)
        {
            // Save the application context in memory, to avoid memory leaks
            sInstance = new DatabaseHelper(context.getApplicationContext(), dataLoader, dbVersion);
        }
        // Returns the existing helper even when a different loader or version is passed, because
        // those arguments matter only on the first call.
        return sInstance;
    }

    /**
     * Builds the helper without a DataLoader. onUpgrade calls the loader, so this overload suits a
     * first call only when no upgrade can follow, or after the three-argument overload has already
     * created the instance.
     */
    public static DatabaseHelper getInstance(Context context, int dbVersion)
    {
        // Check if we've already created an instance
        if (sInstance == null)
        {
            // Save the application context in memory, to avoid memory leaks
            sInstance = new DatabaseHelper(context.getApplicationContext(), dbVersion);
        }
        return sInstance;
    }

    // Privatize the constructors to force everyone to use the getInstance method, above
    private DatabaseHelper(Context context, DataLoader dataLoader, int dbVersion)
    {
        // SQLiteOpenHelper opens lazily. The file is created or upgraded on the first
        // getReadableDatabase or getWritableDatabase call, which compares the stored version with
        // dbVersion.
        super(context, DATABASE_NAME, null, dbVersion);
        this.dataLoader = dataLoader;
        this.context = context;
    }

    private DatabaseHelper(Context context, int dbVersion)
    {
        super(context, DATABASE_NAME, null, dbVersion);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        Log.d("DB", "Creating");
        // Runs only when the database has no schema yet, creating all ten objects and loading no
        // rows. The view is created after the crag, sector and route tables it reads.
        db.execSQL(AREA_TABLE__CREATE);
        db.execSQL(CRAG_TABLE__CREATE);
        db.execSQL(SECTOR_TABLE_CREATE);
        db.execSQL(ROUTE_TABLE_CREATE);
        db.execSQL(ROUTE_GRADE_TABLE_CREATE);
        db.execSQL(FTS_TABLE_CREATE);
        db.execSQL(CREATE_VIEW_FLATTENED_ROUTE);
        db.execSQL(PROGRESSION_TABLE_CREATE);
        db.execSQL(TICK_LIST_TABLE_CREATE);
        db.execSQL(TICK_LIST_ITEM_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
       // SQLiteOpenHelper calls this when the requested dbVersion is higher than the version
       // stored in the file.
       Log.w(DatabaseHelper.class.getSimpleName(), "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        // The catalog tables and view are dropped and rebuilt with the current definitions, which
        // discards all their rows.
        db.execSQL("DROP TABLE IF EXISTS " + AREA_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + CRAG_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + SECTOR_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + ROUTE_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + ROUTE_GRADE_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + CRAG_FTS_VIRTUAL_TABLE);
        db.execSQL("DROP VIEW IF EXISTS " + ROUTE_VIEW_TABLE_NAME);

        // These steps mirror onCreate for the catalog objects, so any schema change there must be
        // made in both places.
        db.execSQL(AREA_TABLE__CREATE);
        db.execSQL(CRAG_TABLE__CREATE);
        db.execSQL(SECTOR_TABLE_CREATE);
        db.execSQL(ROUTE_TABLE_CREATE);
        db.execSQL(ROUTE_GRADE_TABLE_CREATE);
        db.execSQL(FTS_TABLE_CREATE);
        db.execSQL(CREATE_VIEW_FLATTENED_ROUTE);
        // Progression and the tick lists hold the user's own data and are kept.

        // Reload the data into the recreated tables
        dataLoader.loadData(db);
        // loadData and then updateData fill the new tables inside the transaction that
        // SQLiteOpenHelper holds during onUpgrade. A throw here rolls back the upgrade, and the
        // version stays unchanged.
        dataLoader.updateData(db);

        SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // getString returns "default" when the key is absent, so this value marks an unset path. A
        // saved path is left as it is, but a stored literal "default" is also replaced.
        String topoPath = sharedPrefs.getString(PREF_KEY_TOPO_PATH, "default");
        SharedPreferences.Editor editor = sharedPrefs.edit();
        if ("default".equals(topoPath))
        {
            editor.putString(PREF_KEY_TOPO_PATH, TOPO_PATH);
        }
        // The topo-updated flag is set on every upgrade, whatever the path was, and commit writes
        // it synchronously.
        editor.putBoolean(TOPO_UPDATED, true);
        editor.commit();
    }

    @Override
    public void onConfigure(SQLiteDatabase db)
    {
        // Enable foreign key constraints
        if (!db.isReadOnly())
        {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    /**
     * Set only by the three-argument constructor, and null when the helper came from the
     * two-argument getInstance.
     */
    private DataLoader dataLoader;
}
