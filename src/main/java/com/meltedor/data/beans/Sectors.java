/*
 * Holds the parsed Sector list as given; getSectors returns that same list object.
 */
package com.meltedor.data.beans;

import java.util.List;

public class Sectors {

    private List<Sector> sectors;

    public Sectors(List<Sector> sectors) {
        this.sectors = sectors;
    }

    public List<Sector> getSectors() {
        return sectors;
    }
}
