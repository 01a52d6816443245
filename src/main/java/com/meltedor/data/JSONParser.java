/*
 * Turns UTF-8 JSON from the climbing-guide data feed into bean lists for areas, crags, sectors,
 * routes and grade bands, plus update counts and a map of update file names. The area, crag, route
 * and sector readers share one shape: a top-level object whose keys are thrown away and whose
 * values are record objects, each copied field by field into a fresh bean. Numeric fields arrive
 * as text and go through parseAsInt or parseAsDouble, which turn null or empty text into zero.
 * Grade bands come as a top-level array instead, and every method builds its own JsonReader, so
 * calls share no state.
 */
package com.meltedor.data;

import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import com.meltedor.data.beans.Area;
import com.meltedor.data.beans.Areas;
import com.meltedor.data.beans.Crag;
import com.meltedor.data.beans.Crags;
import com.meltedor.data.beans.Gradeband;
import com.meltedor.data.beans.Gradebands;
import com.meltedor.data.beans.Notification;
import com.meltedor.data.beans.Route;
import com.meltedor.data.beans.Routes;
import com.meltedor.data.beans.Sector;
import com.meltedor.data.beans.Sectors;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so one instance can serve any number of parse calls in any order.
 */
public class JSONParser {

	/**
	 * Expects input such as {"x":{"area_id":"4",...},"y":{...}} and returns one Area per top-level
	 * entry, in input order.
	 */
	public Areas readArea(InputStream in) throws IOException {
        // The stream is decoded as UTF-8 whatever the server sends, so other encodings would
        // garble non-ASCII names.
        JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
        List<Area> areaList = new ArrayList<Area>();
        
        reader.beginObject();
        	while (reader.hasNext()) {
            	Area area = new Area();
            
	            // The entry key is discarded; the area's identity comes only from its inner
	            // area_id field.
	            reader.nextName();
	            // The inner field loop only runs when the entry's value is an object.
	            if (JsonToken.BEGIN_OBJECT == reader.peek()) {
	            	reader.beginObject();
		            while (reader.hasNext()) {
		            	String name = reader.nextName();
	        	        // is_enabled must be a real JSON boolean, because nextBoolean throws
	        	        // IllegalStateException on a quoted "true". The other fields use
	        	        // nextString, which also accepts a bare number and returns its text, but
	        	        // throws on a JSON null.
	        	        if (name.equals("is_enabled")) {
		                	boolean isEnabled = reader.nextBoolean();
	        	        	area.setEnabled(isEnabled);
		                } else if (name.equals("area_city")) {
		                	String areaCity = reader.nextString();
	        	        	area.setCity(areaCity);
		                } else if (name.equals("area_latitude")) {
		                	String areaLat = reader.nextString();
	        	        	// Latitude text such as "53.4" becomes 53.4, while an empty string
	        	        	// becomes 0.0.
	        	        	area.setLatitude(parseAsDouble(areaLat));
		                } else if (name.equals("area_longitude")) {
		                	String areaLong = reader.nextString();
	        	        	area.setLongitude(parseAsDouble(areaLong));
		                } else if (name.equals("area_map_zoom")) {
		                	String mapZoom = reader.nextString();
	        	        	// Zoom must be whole-number text: "14" gives 14, but "14.5" makes
	        	        	// Integer.parseInt throw NumberFormatException, which aborts the whole
	        	        	// read.
	        	        	area.setMapZoom(parseAsInt(mapZoom));
		                } else if (name.equals("area_name")) {
		                	String areaName = reader.nextString();
	        	        	area.setAreaName(areaName);		                	
		                } else if (name.equals("detailed_info")) {
		                	String detailedInfo = reader.nextString();
	        	        	area.setDetailedInfo(detailedInfo);		                	
		                } else if (name.equals("area_id")) {
		                	String areaId = reader.nextString();
	        	        	area.setAreaId(parseAsInt(areaId));		                	
		                } else if (name.equals("area_crag_map_name")) {
		                	String mapName = reader.nextString();
	        	        	area.setMapName(mapName);
		                } else if (name.equals("general_info")) {
		                	String generalInfo = reader.nextString();
	        	        	area.setGeneralInfo(generalInfo);
		                } else if (name.equals("sort_order")) {
		                	String areaSort = reader.nextString();
	        	        	area.setSortOrder(parseAsInt(areaSort));
		                	
		                } else {
			                // skipValue consumes an unknown field's value, including any nested
			                // object or array, so extra server fields leave the parse intact.
			                reader.skipValue();
		                }
		            }
	            	reader.endObject();
	            }
	            // Each record is added after its closing brace is consumed, so the list order
	            // matches the document order.
	            areaList.add(area);
	            Log.d("JSON Reader", area.toString());
        	}
        // Confirms that the top-level object closed after the last entry.
        reader.endObject();
        
        return new Areas(areaList);
	}

	/**
	 * Has the same outer shape as readArea; only the field table differs. Key matching uses
	 * case-sensitive equals, so a key with different spelling or case falls through to skipValue.
	 */
	public Crags readCrag(InputStream in) throws IOException {
        JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
        List<Crag> cragList = new ArrayList<Crag>();
        
        reader.beginObject();
        	while (reader.hasNext()) {
            	Crag crag = new Crag();
            
	            reader.nextName();
	            if (JsonToken.BEGIN_OBJECT == reader.peek()) {
	            	reader.beginObject();
		            while (reader.hasNext()) {
		            	String name = reader.nextName();
	        	        // This is the only crag field read as a JSON boolean; every other field is
	        	        // read as text and converted where needed.
	        	        if (name.equals("is_enabled")) {
		                	boolean isEnabled = reader.nextBoolean();
		                	crag.setEnabled(isEnabled);
	        	        } else if (name.equals("crag_name")) {
		                	String cragName = reader.nextString();
	        	        	crag.setCragName(cragName);
		                } else if (name.equals("area_name")) {
		                	String areaName = reader.nextString();
	        	        	crag.setAreaName(areaName);
		                } else if (name.equals("crag_type")) {
		                	String cragType = reader.nextString();
	        	        	// crag_type is stored as an integer code, so it must be digits or
	        	        	// empty.
	        	        	crag.setCragType(parseAsInt(cragType));
		                } else if (name.equals("crag_sector_map_name")) {
		                	String sectorMapName = reader.nextString();
	        	        	crag.setSectorMapName(sectorMapName);
		                } else if (name.equals("crag_nearest_town")) {
		                	String town = reader.nextString();
	        	        	crag.setNearestTown(town);
		                } else if (name.equals("crag_map_zoom")) {
		                	String cragMapZoom = reader.nextString();
	        	        	crag.setMapZoom(parseAsInt(cragMapZoom));
		                } else if (name.equals("crag_map_id")) {
		                	String cragMapId = reader.nextString();
	        	        	crag.setCragMapId(parseAsInt(cragMapId));
		                } else if (name.equals("crag_guide_book")) {
		                	String guideBook = reader.nextString();
	        	        	crag.setGuideBook(guideBook);
		                } else if (name.equals("crag_parking_longitude")) {
		                	// Parking coordinates are kept apart from the crag's own crag_latitude
		                	// and crag_longitude set further down.
		                	String pLon = reader.nextString();
		                	crag.setParkingLongitude(parseAsDouble(pLon));
		                } else if (name.equals("crag_parking_latitude")) {
		                	String pLat = reader.nextString();
		                	crag.setParkingLatitude(parseAsDouble(pLat));
		                } else if (name.equals("crag_info_short")) {
		                	String shortInfo = reader.nextString();
	        	        	crag.setCragInfoShort(shortInfo);
		                } else if (name.equals("crag_id")) {
		                	String id = reader.nextString();
	        	        	crag.setCragId(parseAsInt(id));
		                } else if (name.equals("crag_latitude")) {
		                	String lat = reader.nextString();
	        	        	crag.setLatitude(parseAsDouble(lat));
		                } else if (name.equals("crag_longitude")) {
		                	String lon = reader.nextString();
	        	        	crag.setLongitude(parseAsDouble(lon));
		                } else if (name.equals("area_id")) {
		                	String areaId = reader.nextString();
	        	        	crag.setAreaId(parseAsInt(areaId));
		                } else if (name.equals("crag_access_info")) {
		                	String info = reader.nextString();
	        	        	crag.setAccessNotes(info);
		                } else if (name.equals("crag_general_info")) {
		                	String info = reader.nextString();
	        	        	crag.setGeneralInfo(info);
		                } else if (name.equals("crag_parking_info")) {
		                	String info = reader.nextString();
	        	        	crag.setParkingInfo(info);
		                } else if (name.equals("approach_map_image_name")) {
		                	String info = reader.nextString();
	        	        	crag.setApproachMap(info);
		                } else if (name.equals("crag_sort_order")) {
		                	String info = reader.nextString();
	        	        	crag.setSortOrder(parseAsInt(info));
		                } else if (name.equals("climbing_angles")) {
		                	String info = reader.nextString();
	        	        	crag.setClimbingAngle(parseAsInt(info));
		                } else if (name.equals("orientation")) {
		                	String info = reader.nextString();
	        	        	crag.setOrientation(parseAsInt(info));
		                } else if (name.equals("sun_from")) {
		                	String info = reader.nextString();
	        	        	// sun_from and sun_until are both integers; sun_until is stored
	        	        	// through setSunTo.
	        	        	crag.setSunFrom(parseAsInt(info));
		                } else if (name.equals("sun_until")) {
		                	String info = reader.nextString();
	        	        	crag.setSunTo(parseAsInt(info));
		                } else if (name.equals("walk_in_angle")) {
		                	String info = reader.nextString();
	        	        	// The walk-in angle and walk-in minutes come from separate keys, and
	        	        	// each defaults to 0 when empty.
	        	        	crag.setWalkinAngle(parseAsInt(info));
		                } else if (name.equals("walk_in_mins")) {
		                	String info = reader.nextString();
	        	        	crag.setWalkinTime(parseAsInt(info));
		                } else if (name.equals("trail_info")) {
		                	String info = reader.nextString();
	        	        	crag.setTrailInfo(info);
		                } else {
			                reader.skipValue();
		                }
		            }
	            	reader.endObject();
	            }
	            cragList.add(crag);
	            Log.d("JSON Reader", crag.toString());
        	}
        reader.endObject();
        
        return new Crags(cragList);
	}

	/**
	 * Unlike the other record readers, this one expects a bare array such as
	 * [{"crag_id":"2",...},...], with no wrapping keys.
	 */
	public Gradebands readBands(InputStream in) throws IOException {
		JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
		List<Gradeband> bandList = new ArrayList<Gradeband>();
		reader.beginArray();

		while (reader.hasNext()) {
			Gradeband band = new Gradeband();

			// Each array element must be an object, or beginObject throws IllegalStateException.
			reader.beginObject();

			while (reader.hasNext()) {
				String name = reader.nextName();
				if (name.equals("area_id")) {
					String areaId = reader.nextString();
					band.setAreaId(parseAsInt(areaId));
				} else if (name.equals("crag_id")) {
					String cragId = reader.nextString();
					band.setCragId(parseAsInt(cragId));
				} else if (name.equals("sector_id")) {
					String sectorId = reader.nextString();
					band.setSectorId(parseAsInt(sectorId));
				} else if (name.equals("grade_bucket_id")) {
					String gradeBucketId = reader.nextString();
					// The grade bucket id is kept as raw text here, while readRoutes parses the
					// same key into an integer.
					band.setGradeBucketId(gradeBucketId);
				} else if (name.equals("grade_bucket_id_count")) {
					String count = reader.nextString();
					// The band's count comes from grade_bucket_id_count; an empty value gives 0.
					band.setCount(parseAsInt(count));
				} else {
					reader.skipValue();
				}

			}
			reader.endObject();
			bandList.add(band);

		}
		reader.endArray();
		return new Gradebands(bandList);
	}

	/**
	 * Uses the same keyed-object layout as readArea and readCrag, producing one Route per
	 * top-level entry.
	 */
	public Routes readRoutes(InputStream in) throws IOException {
        JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
        List<Route> routeList = new ArrayList<Route>();
        
        reader.beginObject();
        	while (reader.hasNext()) {
            	Route route = new Route();
            
	            reader.nextName();
	            if (JsonToken.BEGIN_OBJECT == reader.peek()) {
	            	reader.beginObject();
		            while (reader.hasNext()) {
		            	String name = reader.nextName();
	        	        if (name.equals("is_enabled")) {
		                	boolean isEnabled = reader.nextBoolean();
		                	route.setEnabled(isEnabled);
	        	        } else if (name.equals("first_ascent_date")) {
	        	        	// The first-ascent date is stored as the raw string, with no date
	        	        	// parsing or check.
	        	        	String ascentDate = reader.nextString();
	        	        	route.setFirstAscentDate(ascentDate);
	        	        } else if (name.equals("first_ascent_name")) {
	        	        	String ascentName = reader.nextString();
	        	        	route.setRouteFirstAscent(ascentName);
	        	        } else if (name.equals("grade_name")) {
	        	        	String gradeName = reader.nextString();
	        	        	route.setRouteGradeName(gradeName);
	        	        } else if (name.equals("grade_name_sort_order")) {
	        	        	String sortOrder = reader.nextString();
	        	        	// Grade name and tech grade each have their own sort order, parsed to
	        	        	// integers for ordering.
	        	        	route.setRouteGradeNameSortOrder(parseAsInt(sortOrder));
	        	        } else if (name.equals("route_type")) {
	        	        	String routeType = reader.nextString();
	        	        	route.setRouteType(routeType);
	        	        } else if (name.equals("route_type_id")) {
	        	        	String typeId = reader.nextString();
	        	        	route.setRouteTypeId(parseAsInt(typeId));
	        	        } else if (name.equals("tech_grade")) {
	        	        	String techGrade = reader.nextString();
	        	        	route.setRouteTechGrade(techGrade);
	        	        } else if (name.equals("tech_grade_sort_order")) {
	        	        	String techGradeSort = reader.nextString();
	        	        	route.setRouteTechGradeSortOrder(parseAsInt(techGradeSort));
	        	        } else if (name.equals("start_x")) {
	        	        	String startX = reader.nextString();
	        	        	// start_x and start_y must be whole-number text; a fractional
	        	        	// coordinate throws NumberFormatException.
	        	        	route.setRouteStartX(parseAsInt(startX));
	        	        } else if (name.equals("start_y")) {
	        	        	String startY = reader.nextString();
	        	        	route.setRouteStartY(parseAsInt(startY));
	        	        } else if (name.equals("route_name")) {
	        	        	String routeName = reader.nextString();
	        	        	route.setRouteName(routeName);
	        	        } else if (name.equals("route_info")) {
	        	        	String routeInfo = reader.nextString();
	        	        	route.setRouteInfo(routeInfo);
	        	        } else if (name.equals("sort_order")) {
	        	        	String routeSort = reader.nextString();
	        	        	route.setRouteSortOrder(parseAsInt(routeSort));
	        	        } else if (name.equals("sector_id")) {
	        	        	String sectorId = reader.nextString();
	        	        	route.setSectorId(parseAsInt(sectorId));
	        	        } else if (name.equals("crag_id")) {
	        	        	String cragId = reader.nextString();
	        	        	route.setCragId(parseAsInt(cragId));
	        	        } else if (name.equals("rating_name")) {
		                	String rating = reader.nextString();
	        	        	// rating_name is parsed as an integer, so this field must hold digits
	        	        	// or be empty.
	        	        	route.setRouteRating(parseAsInt(rating));
	        	        } else if (name.equals("route_length")) {
		                	String length = reader.nextString();
	        	        	// Route length stays as text and is never converted.
	        	        	route.setRouteLength(length);
	        	        } else if (name.equals("route_id")) {
		                	// route_id is stored through setModelRouteId.
		                	String modelRouteId = reader.nextString();
	        	        	route.setModelRouteId(parseAsInt(modelRouteId));
	        	        } else if (name.equals("grade_bucket_id")) {
		                	String gradeBucket = reader.nextString();
	        	        	// This route key is parsed as an integer, whereas readBands keeps the
	        	        	// same key as a string; the text must be whole digits for the two to
	        	        	// line up.
	        	        	route.setGradeBucket(parseAsInt(gradeBucket));
	        	        	
	        	        } else {
			                reader.skipValue();
		                }
		            }
	            	reader.endObject();
	            }
	            routeList.add(route);
	            Log.d("JSON Reader", route.toString());
        	}
        reader.endObject();
        
        return new Routes(routeList);
	}

	/**
	 * Reads the same keyed-object layout as the area, crag and route readers, producing one Sector
	 * per entry.
	 */
	public Sectors readSectors(InputStream in) throws IOException {
        JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
        List<Sector> sectorList = new ArrayList<Sector>();
        
        reader.beginObject();
        	while (reader.hasNext()) {
            	Sector sector = new Sector();
            
	            reader.nextName();
	            if (JsonToken.BEGIN_OBJECT == reader.peek()) {
	            	reader.beginObject();
		            while (reader.hasNext()) {
		            	String name = reader.nextName();
	        	        if (name.equals("is_enabled")) {
		                	boolean isEnabled = reader.nextBoolean();
		                	sector.setEnabled(isEnabled);
	        	        } else if (name.equals("crag_id")) {
	        	        	String cragId = reader.nextString();
	        	        	sector.setCragId(parseAsInt(cragId));
	        	        } else if (name.equals("map_id")) {
	        	        	String mapId = reader.nextString();
	        	        	// map_id, sector_id, topo_type_id and scale are all integer fields,
	        	        	// and each becomes 0 when empty.
	        	        	sector.setMapId(parseAsInt(mapId));
	        	        } else if (name.equals("sector_id")) {
	        	        	String sectorId = reader.nextString();
	        	        	sector.setSectorId(parseAsInt(sectorId));
	        	        } else if (name.equals("sector_info")) {
	        	        	String sectorInfo = reader.nextString();
	        	        	sector.setSectorInfo(sectorInfo);
	        	        } else if (name.equals("sector_info_short")) {
	        	        	String sectorInfoShort = reader.nextString();
	        	        	sector.setSectorInfoShort(sectorInfoShort);
	        	        } else if (name.equals("sector_name")) {
	        	        	String sectorName = reader.nextString();
	        	        	sector.setSectorName(sectorName);
	        	        } else if (name.equals("sort_order")) {
	        	        	String sectorSort = reader.nextString();
	        	        	sector.setSortOrder(parseAsInt(sectorSort));
	        	        } else if (name.equals("topo_type_id")) {
	        	        	String topoTypeId = reader.nextString();
	        	        	sector.setTopoTypeId(parseAsInt(topoTypeId));
	        	        } else if (name.equals("scale")) {
	        	        	String scale = reader.nextString();
	        	        	sector.setScale(parseAsInt(scale));
	        	        	
	        	        } else {
			                reader.skipValue();
		                }
		            }
	            	reader.endObject();
	            }
	            sectorList.add(sector);
	            Log.d("JSON Reader", sector.toString());
        	}
        reader.endObject();
        
        return new Sectors(sectorList);
	}

	/**
	 * Reads a flat object of name-to-count pairs. For example, {"crags":3,"routes":12} yields two
	 * notifications, ("crags",3) and ("routes",12), in that order.
	 */
	public List<Notification> parseUpdateNotification(String jString) throws IOException {
        JsonReader reader = new JsonReader(new StringReader(jString));
        // Lenient mode lets the reader accept relaxed syntax such as unquoted names or
        // single-quoted strings in the response text.
        reader.setLenient(true);
        List<Notification> notifications = new ArrayList<Notification>();

        reader.beginObject();
		while (reader.hasNext()) {
			Notification notification = new Notification();
			String type = reader.nextName();
			notification.setType(type);
			// nextInt takes a JSON number or numeric string. A value like 2.5 or non-numeric text
			// throws NumberFormatException, and the already collected notifications are lost.
			int number = reader.nextInt();
			notification.setNumber(number);
			
			notifications.add(notification);
		}
		// Closing the reader also closes the StringReader it wraps.
		reader.close();
		return notifications;
		
	}

	/**
	 * Scans a top-level object whose values are arrays of file names and groups each name by its
	 * prefix. For example, ["crag_update_7.json"] stores that name under "crag_update".
	 */
	public Map<String, String> parseUpdateURLs(InputStream iStream) throws IOException {
        JsonReader reader = new JsonReader(new InputStreamReader(iStream, "UTF-8"));
        Map<String, String> updateURLs = new HashMap<String, String>();
        
        reader.beginObject();
        while (reader.hasNext()) {
            // The key is ignored; only array values are scanned.
            reader.nextName();
            if (JsonToken.BEGIN_ARRAY == reader.peek()) {
            	reader.beginArray();
            	while (reader.hasNext()) {
            		String URL = reader.nextString();
            		if (URL.startsWith("area_update")) {
            			// HashMap.put replaces any earlier value, so when two names share a prefix
            			// the last one in the input wins.
            			updateURLs.put("area_update", URL);
            		} else if (URL.startsWith("crag_update")) {
            			updateURLs.put("crag_update", URL);
            		} else if (URL.startsWith("sector_update")) {
            			updateURLs.put("sector_update", URL);
            		} else {
            			// Any name that matches none of the three prefixes lands under
            			// "route_update", including names with an unexpected prefix.
            			updateURLs.put("route_update", URL);
            		}
            	}
            	reader.endArray();
            }
        }

        return updateURLs;
	}
	
	/**
	 * Returns 0 for null or empty text, so optional fields need no special handling. Any other
	 * text goes straight to Integer.parseInt: "-3" gives -3, but " 3" or a value past the int
	 * range throws NumberFormatException.
	 */
	private int parseAsInt(String string) {
		int returnVal = 0;
		
		if (string != null && !string.isEmpty()) {
			returnVal = Integer.parseInt(string);
		}
		return returnVal;
	}

	/**
	 * Returns 0.0 for null or empty text. Otherwise Double.parseDouble trims surrounding
	 * whitespace and accepts forms such as "1e3", which gives 1000.0; text that is not a number
	 * throws NumberFormatException.
	 */
	private double parseAsDouble(String string) {
		double returnVal = 0;

		if (string != null && !string.isEmpty()) {
			returnVal = Double.parseDouble(string);
		}
		return returnVal;
	}
		
	

}
