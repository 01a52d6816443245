/*
 * Holds one route read from XML with the Simple XML framework, plus values the app fills in
 * afterwards. The fifteen annotated fields come from the child elements named in their
 * annotations; with strict=false any other element is ignored, and only route_info, fa_name and
 * fa_date may be missing, which leaves them null. The seven unannotated fields stay null or 0
 * after a read until their setters are called, and toString prints none of them.
 */
package com.meltedor.data.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Route {

    /**
     * Filled from sector_id.
     */
    @Element(name = "sector_id")
    private int sectorId;

    @Element(name = "route_id")
    private int modelRouteId;

    @Element(name = "sort_order")
    private int routeSortOrder;

    @Element(name = "route_name")
    private String routeName;

    @Element(name = "is_enabled")
    private boolean enabled;

    @Element(name = "route_info", required = false)
    private String routeInfo;

    /**
     * Parsed into an int, so the average_rating text must be a whole number for the read to
     * succeed.
     */
    @Element(name = "average_rating")
    private int routeRating;

    /**
     * The crag_id element fills routeTypeId, not the cragId field further down; cragId has no
     * annotation and stays 0 after a read unless setCragId is called, so the crag id from XML is
     * reachable only through getRouteTypeId.
     */
    @Element(name = "crag_id")
    private int routeTypeId;

    @Element(name = "route_type")
    private String routeType;

    /**
     * Grade names are held as text; ordering by grade relies on routeGradeNameSortOrder and
     * routeTechGradeSortOrder, which XML does not fill.
     */
    @Element(name = "grade_name")
    private String routeGradeName;

    @Element(name = "tech_grade")
    private String routeTechGrade;

    @Element(name = "fa_name", required = false)
    private String routeFirstAscent;

    /**
     * Kept as raw text from fa_date with no date parsing, and null when the element is missing.
     */
    @Element(name = "fa_date", required = false)
    private String firstAscentDate;

    /**
     * The start point of the route, stored as whole numbers from x_coordinate and y_coordinate
     * without any scaling in this class.
     */
    @Element(name = "x_coordinate")
    private int routeStartX;

    @Element(name = "y_coordinate")
    private int routeStartY;

    /**
     * Null after every read, so code that switches on it must handle null first, because switching
     * on a null enum throws NullPointerException.
     */
    private TickListStatus status;
    private String routeLength;
    private String cragName;

    /**
     * Set only through setters; while both are still 0, every route compares equal by grade, so
     * sorting on them needs them filled first.
     */
    private int routeGradeNameSortOrder;
    private int routeTechGradeSortOrder;
    private int cragId;
    /**
     * An int bucket, unlike Gradeband's String grade bucket id; it stays 0 until setGradeBucket is
     * called.
     */
    private int gradeBucket;

    public int getSectorId() {
        return sectorId;
    }

    public void setSectorId(int sectorId) {
        this.sectorId = sectorId;
    }

    public int getModelRouteId() {
        return modelRouteId;
    }

    public void setModelRouteId(int modelRouteId) {
        this.modelRouteId = modelRouteId;
    }

    public int getRouteSortOrder() {
        return routeSortOrder;
    }

    public void setRouteSortOrder(int routeSortOrder) {
        this.routeSortOrder = routeSortOrder;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getRouteInfo() {
        return routeInfo;
    }

    public void setRouteInfo(String routeInfo) {
        this.routeInfo = routeInfo;
    }

    public int getRouteRating() {
        return routeRating;
    }

    public void setRouteRating(int routeRating) {
        this.routeRating = routeRating;
    }

    public int getRouteTypeId() {
        return routeTypeId;
    }

    public void setRouteTypeId(int routeTypeId) {
        this.routeTypeId = routeTypeId;
    }

    public String getRouteType() {
        return routeType;
    }

    public void setRouteType(String routeType) {
        this.routeType = routeType;
    }

    public String getRouteGradeName() {
        return routeGradeName;
    }

    public void setRouteGradeName(String routeGradeName) {
        this.routeGradeName = routeGradeName;
    }

    public String getRouteTechGrade() {
        return routeTechGrade;
    }

    public void setRouteTechGrade(String routeTechGrade) {
        this.routeTechGrade = routeTechGrade;
    }

    public String getRouteFirstAscent() {
        return routeFirstAscent;
    }

    public void setRouteFirstAscent(String routeFirstAscent) {
        this.routeFirstAscent = routeFirstAscent;
    }

    public String getFirstAscentDate() {
        return firstAscentDate;
    }

    public void setFirstAscentDate(String firstAscentDate) {
        this.firstAscentDate = firstAscentDate;
    }

    public int getRouteStartX() {
        return routeStartX;
    }

    public void setRouteStartX(int routeStartX) {
        this.routeStartX = routeStartX;
    }

    public int getRouteStartY() {
        return routeStartY;
    }

    public void setRouteStartY(int routeStartY) {
        this.routeStartY = routeStartY;
    }

    public TickListStatus getStatus() {
        return status;
    }

    public void setStatus(TickListStatus status) {
        this.status = status;
    }

    public String getRouteLength() {
        return routeLength;
    }

    public void setRouteLength(String routeLength) {
        this.routeLength = routeLength;
    }

    public String getCragName() {
        return cragName;
    }

    public void setCragName(String cragName) {
        this.cragName = cragName;
    }

    public int getRouteGradeNameSortOrder() {
        return routeGradeNameSortOrder;
    }

    public void setRouteGradeNameSortOrder(int routeGradeNameSortOrder) {
        this.routeGradeNameSortOrder = routeGradeNameSortOrder;
    }

    public int getRouteTechGradeSortOrder() {
        return routeTechGradeSortOrder;
    }

    public void setRouteTechGradeSortOrder(int routeTechGradeSortOrder) {
        this.routeTechGradeSortOrder = routeTechGradeSortOrder;
    }

    public int getCragId() {
        return cragId;
    }

    public void setCragId(int cragId) {
        this.cragId = cragId;
    }

    public int getGradeBucket() {
        return gradeBucket;
    }

    public void setGradeBucket(int gradeBucket) {
        this.gradeBucket = gradeBucket;
    }

    @Override
    public String toString() {
        // Prints only the 15 XML-mapped fields; a missing route_info or first ascent appears as
        // the text null.
        return "Route [sectorId=" + sectorId + ", modelRouteId=" + modelRouteId + ", routeSortOrder=" + routeSortOrder
                + ", routeName=" + routeName + ", enabled=" + enabled + ", routeInfo=" + routeInfo + ", routeRating="
                + routeRating + ", routeTypeId=" + routeTypeId + ", routeType=" + routeType + ", routeGradeName="
                + routeGradeName + ", routeTechGrade=" + routeTechGrade + ", routeFirstAscent=" + routeFirstAscent
                + ", firstAscentDate=" + firstAscentDate + ", routeStartX=" + routeStartX + ", routeStartY="
                + routeStartY + "]";
    }

    /**
     * The two values a route's status can take, besides null when it was never set.
     */
    public enum TickListStatus {
        TODO, SENT;
    }
}
