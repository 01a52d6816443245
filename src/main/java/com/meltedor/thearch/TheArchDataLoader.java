package com.meltedor.thearch;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import com.meltedor.data.DataLoader;
import com.meltedor.data.JSONParser;
import com.meltedor.data.SQLInsertBuilder;
import com.meltedor.data.beans.Areas;
import com.meltedor.data.beans.Crags;
import com.meltedor.data.beans.Gradebands;
import com.meltedor.data.beans.Routes;
import com.meltedor.data.beans.Sectors;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads JSON-formatted App data into the central database
 *
 */
public class TheArchDataLoader implements DataLoader {
	
	private static final String LOG_TAG = TheArchDataLoader.class.getSimpleName();
	
	private AssetManager assetManager;
	private SQLInsertBuilder insertStatementBuilder;
	private JSONParser parser;

	public TheArchDataLoader(Resources resources){
		this.assetManager = resources.getAssets();
	}

	@Override
	public void loadData(SQLiteDatabase db) {

		// A fresh builder and parser are created for each load.
		insertStatementBuilder = new SQLInsertBuilder();
		parser = new JSONParser();
		
		// Tables load in this order: areas, crags, sectors, routes, then grade bands. An exception
		// in one step skips every later step and is thrown on, so the caller's transaction undoes
		// the statements already executed.
		try {
			loadAreaData(db);
			loadCragData(db);
			loadSectorData(db);
			loadRouteData(db);
			loadRouteGrades(db);

		} catch (Exception e) {

			throw new IllegalStateException("Loading the bundled data failed", e);
		}

	}

	/**
	 * Does nothing, so callers get no change from an update.
	 */
	@Override
	public void updateData(SQLiteDatabase db) {

	}
	
	private void loadAreaData(SQLiteDatabase db)throws Exception{
		
		Areas parsedAreaData = parser.readArea(assetManager.open("load/areas.json"));
		
		// A null parse result skips this table without raising an error. The same holds for each
		// loader below.
		if(parsedAreaData != null){
			//build insert statement
			List<String> areas = insertStatementBuilder.buildAreaInsertString(parsedAreaData);
			for(String areaData : areas){
				//persist data
				db.execSQL(areaData);
			}
		}
		
	}
	
	private void loadCragData(SQLiteDatabase db)throws Exception{
		
		Crags parsedCragData = parser.readCrag(assetManager.open("load/crags.json"));
		
		if(parsedCragData != null){
			//build insert statement
			List<String> crags = insertStatementBuilder.buildCragInsertString(parsedCragData);
			for(String cragData : crags){
				//persist data
				db.execSQL(cragData);
			}
		}
		
	}
	
	private void loadSectorData(SQLiteDatabase db)throws Exception{
		
		Sectors parsedSectorData = parser.readSectors(assetManager.open("load/sectors.json"));
		
		if(parsedSectorData != null){
			//build insert statement
			List<String> sectors = insertStatementBuilder.buildSectorInsertString(parsedSectorData);
			for(String sectorData : sectors){
				//persist data
				db.execSQL(sectorData);
			}
		}
		
	}
	
	private void loadRouteData(SQLiteDatabase db)throws Exception{
		
		Routes parsedRouteData = parser.readRoutes(assetManager.open("load/routes.json"));
		
		if(parsedRouteData != null){
			//build insert statement
			List<String> routes = insertStatementBuilder.buildRouteInsertString(parsedRouteData);
			for(String routeData : routes){
				//persist data
				db.execSQL(routeData);
			}
		}
		
	}
	
	private void insertSearchableData(SQLiteDatabase db){

		// The list is created empty, so the loop below runs zero times.
		List<String> textSearchData = new ArrayList<String>(52);
		
		// Insert text search statements
		for (String searchData : textSearchData) {
			db.execSQL(searchData);
		}

	}
	
	private void loadRouteGrades(SQLiteDatabase db)throws Exception{
		
		// Grade bands are loaded last, after routes.
		Gradebands parsedGradeData = parser.readBands(assetManager.open("load/gradebands.json"));
		
		if(parsedGradeData != null){
			//build insert statement
			List<String> routes = insertStatementBuilder.buildBandInsertString(parsedGradeData);
			for(String route : routes){
				//persist data
				db.execSQL(route);
			}
		}
		
	}

}
