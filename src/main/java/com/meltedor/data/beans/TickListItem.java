/*
 * Holds one tick-list row's values. Each field starts at its default of 0 or null and takes
 * whatever its setter receives, with no checks.
 */
package com.meltedor.data.beans;

/**
 * One route on a tick list, as CragDAO.getTicklists reads it from tick_list_item.
 */
public class TickListItem {

    /**
     * A long, wide enough for an SQLite row ID, which is a 64-bit integer.
     */
    private long id;
    private String crag;
    private String sector;
    private String route;
    /**
     * An int, unlike the long id of the tick-list row itself.
     */
    private int route_id;
    private String style;
    private long date;
    private String comments;
    private String grade;
    private int rating;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCrag() {
        return crag;
    }

    public void setCrag(String crag) {
        this.crag = crag;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setRoute_id(int route_id) {
        this.route_id = route_id;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
