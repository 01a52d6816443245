/*
 * Holds the parsed Route list as given; getRoutes returns that same list object.
 */
package com.meltedor.data.beans;

import java.util.List;

public class Routes {

    private List<Route> routes;

    public Routes(List<Route> routes) {
        this.routes = routes;
    }

    public List<Route> getRoutes() {
        return routes;
    }
}
