/*
 * Wraps the parsed Crag list; the same list object is kept and returned.
 */
package com.meltedor.data.beans;

import java.util.List;

public class Crags {

    private List<Crag> crags;

    public Crags(List<Crag> crags) {
        this.crags = crags;
    }

    public List<Crag> getCrags() {
        return crags;
    }
}
