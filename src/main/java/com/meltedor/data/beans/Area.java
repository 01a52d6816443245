/*
 * Holds one area's values: each setter stores its argument unchanged with no checks, and each
 * getter returns it. SQLInsertBuilder.buildAreaInsertString reads the getters into the area table.
 */
package com.meltedor.data.beans;

/**
 * One climbing area (a centre), as JSONParser.readArea fills it.
 */
public class Area {

    /**
     * Also used as the row ID when stored, so two Area objects with the same id end up as one row,
     * the later one winning.
     */
    private int areaId;
    private String areaName;
    private String city;
    private String generalInfo;
    private String detailedInfo;
    /**
     * Latitude and longitude start at 0.0 until set, and are written into the SQL in their Java
     * decimal form.
     */
    private double latitude;
    private double longitude;
    private int mapZoom;
    /**
     * An int, so it is written as a bare number into SORT_ORDER and the database compares it
     * numerically rather than as text.
     */
    private int sortOrder;
    private String mapName;
    private boolean enabled;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getGeneralInfo() {
        return generalInfo;
    }

    public void setGeneralInfo(String generalInfo) {
        this.generalInfo = generalInfo;
    }

    public String getDetailedInfo() {
        return detailedInfo;
    }

    public void setDetailedInfo(String detailedInfo) {
        this.detailedInfo = detailedInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getMapZoom() {
        return mapZoom;
    }

    public void setMapZoom(int mapZoom) {
        this.mapZoom = mapZoom;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
