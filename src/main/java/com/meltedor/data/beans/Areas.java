/*
 * Wraps the parsed Area list, keeping the same list object rather than a copy.
 */
package com.meltedor.data.beans;

import java.util.List;

public class Areas {

    private List<Area> areas;

    public Areas(List<Area> areas) {
        this.areas = areas;
    }

    public List<Area> getAreas() {
        return areas;
    }
}
