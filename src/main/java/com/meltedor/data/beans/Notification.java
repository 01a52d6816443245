/*
 * Holds one update-check entry: a type string and a count, stored as set with no checks. The count
 * starts at 0 and the type at null.
 */
package com.meltedor.data.beans;

/**
 * One entry of an update check: the kind of record (such as "routes_modified") and how many changed.
 */
public class Notification {

    private String type;
    private int number;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
