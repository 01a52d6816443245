/*
 * Holds one sector read from XML with the Simple XML framework. The thirteen annotated fields are
 * filled from the named child elements, other elements are skipped because the root is not strict,
 * and only sector_info and sector_info_short may be missing, which leaves them null. The scale
 * field is the one value not read from XML and is set separately through setScale.
 */
package com.meltedor.data.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Sector {
    @Element(name = "sector_id")
    private int sectorId;

    @Element(name = "crag_id")
    private int cragId;

    /**
     * Read from map_id, the same element name that Crag reads into cragMapId.
     */
    @Element(name = "map_id")
    private int mapId;

    @Element(name = "sort_order")
    private int sortOrder;

    @Element(name = "sector_name")
    private String sectorName;

    @Element(name = "is_enabled")
    private boolean enabled;

    @Element(name = "sector_info", required = false)
    private String sectorInfo;

    @Element(name = "sector_info_short", required = false)
    private String sectorInfoShort;

    /**
     * Together, map_rect_x, map_rect_y, map_rect_w and map_rect_h give the sector's rectangle as
     * whole numbers; all four are required, so a sector element lacking any of them fails to read.
     */
    @Element(name = "map_rect_x")
    private int mapXcoord;

    @Element(name = "map_rect_y")
    private int mapYcoord;

    @Element(name = "map_rect_w")
    private int mapWidth;

    @Element(name = "map_rect_h")
    private int mapHeight;

    /**
     * A required int, passed through without any check of its value.
     */
    @Element(name = "topo_type_id")
    private int topoTypeId;

    /**
     * Has no annotation, so it is 0 after every read until setScale runs.
     */
    private int scale;



    public int getSectorId() {
        return sectorId;
    }

    public void setSectorId(int sectorId) {
        this.sectorId = sectorId;
    }

    public int getCragId() {
        return cragId;
    }

    public void setCragId(int cragId) {
        this.cragId = cragId;
    }

    public int getMapId() {
        return mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getSectorName() {
        return sectorName;
    }

    public void setSectorName(String sectorName) {
        this.sectorName = sectorName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getSectorInfo() {
        return sectorInfo;
    }

    public void setSectorInfo(String sectorInfo) {
        this.sectorInfo = sectorInfo;
    }

    public String getSectorInfoShort() {
        return sectorInfoShort;
    }

    public void setSectorInfoShort(String sectorInfoShort) {
        this.sectorInfoShort = sectorInfoShort;
    }

    public int getMapXcoord() {
        return mapXcoord;
    }

    public void setMapXcoord(int mapXcoord) {
        this.mapXcoord = mapXcoord;
    }

    public int getMapYcoord() {
        return mapYcoord;
    }

    public void setMapYcoord(int mapYcoord) {
        this.mapYcoord = mapYcoord;
    }

    public int getMapWidth() {
        return mapWidth;
    }

    public void setMapWidth(int mapWidth) {
        this.mapWidth = mapWidth;
    }

    public int getMapHeight() {
        return mapHeight;
    }

    public void setMapHeight(int mapHeight) {
        this.mapHeight = mapHeight;
    }

    public int getTopoTypeId() {
        return topoTypeId;
    }

    public void setTopoTypeId(int topoTypeId) {
        this.topoTypeId = topoTypeId;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    @Override
    public String toString() {
        // Covers all thirteen XML-mapped fields but leaves out scale; a missing sector_info prints
        // as the text null.
        return "Sector [sectorId=" + sectorId + ", cragId=" + cragId + ", mapId=" + mapId + ", sortOrder=" + sortOrder
                + ", sectorName=" + sectorName + ", enabled=" + enabled + ", sectorInfo=" + sectorInfo
                + ", sectorInfoShort=" + sectorInfoShort + ", mapXcoord=" + mapXcoord + ", mapYcoord=" + mapYcoord
                + ", mapWidth=" + mapWidth + ", mapHeight=" + mapHeight + ", topoTypeId=" + topoTypeId + "]";
    }


}
