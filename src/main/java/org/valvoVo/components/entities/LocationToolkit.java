package org.valvoVo.components.entities;

import org.valvoVo.components.map.Location;

public class LocationToolkit {

    /** The location one cell ahead in the orientation; the given one is left unchanged. */
    public static Location moveForward(Orientation orientation, Location location) {
        // North (0, 1) from (3, 4) gives (3, 5); the result is not checked against the plan
        // limits.
        return new Location(location.getX() + orientation.dx, location.getY() + orientation.dy);
    }
}
