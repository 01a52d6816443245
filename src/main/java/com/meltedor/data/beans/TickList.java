/*
 * Names a tick list and holds its items. Both start null until set, and setItems keeps the list
 * object it is given rather than a copy.
 */
package com.meltedor.data.beans;

import java.util.List;

public class TickList {

    private String name;
    private List<TickListItem> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TickListItem> getItems() {
        return items;
    }

    public void setItems(List<TickListItem> items) {
        this.items = items;
    }
}
