/*
 * Holds one crag record read from XML with the Simple XML framework: each annotated field is
 * filled from the child element named in its annotation, and the getters and setters expose the
 * values to the rest of the app. Because the root is not strict, elements with no matching field
 * are skipped instead of failing the read. Elements marked required=false may be missing, which
 * leaves a String null and an int at 0, while every other annotated element must be present or the
 * read fails. Fields without an annotation are never read from XML and keep their defaults until
 * their setters are called.
 */
package com.meltedor.data.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Crag {

    @Element(name = "crag_id")
    private int cragId;


    /**
     * Read from crag_sort_order, whereas Sector and Route take their sort order from a plain
     * sort_order element.
     */
    @Element(name = "crag_sort_order")
    private int sortOrder;

    @Element(name = "area_name")
    private String areaName;

    @Element(name = "area_id")
    private int areaId;

    /**
     * The map_id element lands in cragMapId; Sector reads an element of the same name into its
     * mapId field.
     */
    @Element(name = "map_id")
    private int cragMapId;

    /**
     * Optional: null when tap_rect_in_area_map is missing, and kept as raw text, since nothing in
     * this class parses it into numbers.
     */
    @Element(name = "tap_rect_in_area_map", required = false)
    private String tapCoordinate;


    @Element(name = "crag_name")
    private String cragName;

    @Element(name = "crag_info_short", required = false)
    private String cragInfoShort;

    @Element(name = "nearest_town", required = false)
    private String nearestTown;

    /**
     * Boxed Double, so a Crag made with new and never read from XML holds null here, and unboxing
     * that into a double throws NullPointerException; an XML read always fills it because the
     * element is required.
     */
    @Element(name = "latitude")
    private Double latitude;

    @Element(name = "longitude")
    private Double longitude;

    /**
     * The parking position is separate from the crag position above and follows the same null
     * rules, so both pairs must be checked on their own.
     */
    @Element(name = "parking_latitude")
    private Double parkingLatitude;

    @Element(name = "parking_longitude")
    private Double parkingLongitude;

    @Element(name = "map_zoom")
    private int mapZoom;

    /**
     * The map_name element fills sectorMapName; it is optional, so the field is null when the
     * element is missing.
     */
    @Element(name = "map_name", required = false)
    private String sectorMapName;

    @Element(name = "grid_ref", required = false)
    private String gridRef;

    /**
     * Kept as a bare int from crag_type; no value is checked or limited here.
     */
    @Element(name = "crag_type")
    private int cragType;

    @Element(name = "guidebook", required = false)
    private String guideBook;

    /**
     * Optional but primitive: when weather_provider_code is absent the field keeps 0, so a missing
     * element cannot be told apart from one that holds 0.
     */
    @Element(name = "weather_provider_code", required = false)
    private int weatherProviderCode;

    @Element(name = "weather_provider_name", required = false)
    private String weatherProviderName;

    @Element(name = "is_enabled")
    private boolean enabled;

    /**
     * Read as an int from crag_is_favourite, not as a boolean, and passed through unchanged by the
     * getter and setter.
     */
    @Element(name = "crag_is_favourite")
    private int favourite;

    @Element(name = "general_info", required = false)
    private String generalInfo;

    @Element(name = "parking_info", required = false)
    private String parkingInfo;

    @Element(name = "access_notes", required = false)
    private String accessNotes;

    /**
     * Holds the image name from approach_map_image_name, or null when that element is absent.
     */
    @Element(name = "approach_map_image_name", required = false)
    private String approachMap;

    // Not part of the XML mapping; filled in separately
    private int climbingAngle;
    /**
     * Like climbingAngle, the fields orientation, sunFrom, sunTo, walkinAngle, walkinTime and
     * trailInfo are 0 or null after an XML read and change only through their setters.
     */
    private int orientation;
    private int sunFrom;
    private int sunTo;
    private int walkinAngle;
    private int walkinTime;
    private String trailInfo;

    public int getCragId() {
        return cragId;
    }

    public void setCragId(int cragId) {
        this.cragId = cragId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }


    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getCragMapId() {
        return cragMapId;
    }

    public void setCragMapId(int cragMapId) {
        this.cragMapId = cragMapId;
    }

    public String getTapCoordinate() {
        return tapCoordinate;
    }

    public void setTapCoordinate(String tapCoordinate) {
        this.tapCoordinate = tapCoordinate;
    }

    public String getSectorMapName() {
        return sectorMapName;
    }

    public void setSectorMapName(String sectorMapName) {
        this.sectorMapName = sectorMapName;
    }

    public String getCragName() {
        return cragName;
    }

    public void setCragName(String cragName) {
        this.cragName = cragName;
    }

    public String getCragInfoShort() {
        return cragInfoShort;
    }

    public void setCragInfoShort(String cragInfoShort) {
        this.cragInfoShort = cragInfoShort;
    }

    public String getNearestTown() {
        return nearestTown;
    }

    public void setNearestTown(String nearestTown) {
        this.nearestTown = nearestTown;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getParkingLatitude() {
        return parkingLatitude;
    }

    public void setParkingLatitude(Double parkingLatitude) {
        this.parkingLatitude = parkingLatitude;
    }

    public Double getParkingLongitude() {
        return parkingLongitude;
    }

    public void setParkingLongitude(Double parkingLongitude) {
        this.parkingLongitude = parkingLongitude;
    }

    public int getMapZoom() {
        return mapZoom;
    }

    public void setMapZoom(int mapZoom) {
        this.mapZoom = mapZoom;
    }

    public String getGridRef() {
        return gridRef;
    }

    public void setGridRef(String gridRef) {
        this.gridRef = gridRef;
    }

    public int getCragType() {
        return cragType;
    }

    public void setCragType(int cragType) {
        this.cragType = cragType;
    }

    public String getGuideBook() {
        return guideBook;
    }

    public void setGuideBook(String guideBook) {
        this.guideBook = guideBook;
    }

    public int getFavourite() {
        return favourite;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }

    public int getWeatherProviderCode() {
        return weatherProviderCode;
    }

    public void setWeatherProviderCode(int weatherProviderCode) {
        this.weatherProviderCode = weatherProviderCode;
    }

    public String getWeatherProviderName() {
        return weatherProviderName;
    }

    public void setWeatherProviderName(String weatherProviderName) {
        this.weatherProviderName = weatherProviderName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getGeneralInfo() {
        return generalInfo;
    }

    public void setGeneralInfo(String generalInfo) {
        this.generalInfo = generalInfo;
    }

    public String getParkingInfo() {
        return parkingInfo;
    }

    public void setParkingInfo(String parkingInfo) {
        this.parkingInfo = parkingInfo;
    }

    public String getAccessNotes() {
        return accessNotes;
    }

    public void setAccessNotes(String accessNotes) {
        this.accessNotes = accessNotes;
    }

    public String getApproachMap() {
        return approachMap;
    }

    public void setApproachMap(String approachMap) {
        this.approachMap = approachMap;
    }

    public int getClimbingAngle() {
        return climbingAngle;
    }

    public void setClimbingAngle(int climbingAngle) {
        this.climbingAngle = climbingAngle;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getSunFrom() {
        return sunFrom;
    }

    public void setSunFrom(int sunFrom) {
        this.sunFrom = sunFrom;
    }

    public int getSunTo() {
        return sunTo;
    }

    public void setSunTo(int sunTo) {
        this.sunTo = sunTo;
    }

    public int getWalkinAngle() {
        return walkinAngle;
    }

    public void setWalkinAngle(int walkinAngle) {
        this.walkinAngle = walkinAngle;
    }

    public int getWalkinTime() {
        return walkinTime;
    }

    public void setWalkinTime(int walkinTime) {
        this.walkinTime = walkinTime;
    }

    public String getTrailInfo() {
        return trailInfo;
    }

    public void setTrailInfo(String trailInfo) {
        this.trailInfo = trailInfo;
    }

    @Override
    public String toString() {
        // Prints all 26 XML-mapped fields and none of the seven unannotated ones, so the climbing,
        // sun and walk-in values never show in this output; a null String, such as a missing
        // guidebook, appears as the text null.
        return "Crag [cragId=" + cragId + ", sortOrder=" + sortOrder + ", areaName=" + areaName + ", areaId=" + areaId
                + ", cragMapId=" + cragMapId + ", tapCoordinate=" + tapCoordinate + ", sectorMapName=" + sectorMapName
                + ", cragName=" + cragName + ", cragInfoShort=" + cragInfoShort + ", nearestTown=" + nearestTown
                + ", latitude=" + latitude + ", longitude=" + longitude + ", parkingLatitude=" + parkingLatitude
                + ", parkingLongitude=" + parkingLongitude + ", mapZoom=" + mapZoom + ", gridRef=" + gridRef
                + ", cragType=" + cragType + ", guideBook=" + guideBook + ", favourite=" + favourite
                + ", weatherProviderCode=" + weatherProviderCode + ", weatherProviderName=" + weatherProviderName
                + ", enabled=" + enabled + ", generalInfo=" + generalInfo + ", parkingInfo=" + parkingInfo
                + ", accessNotes=" + accessNotes + ", approach map id=" + approachMap + "]";
    }

}
