/*
 * Moves an entity one cell the way it faces, without turning it.
 */
package org.valvoVo.components.entities;

import org.valvoVo.components.map.Location;

/** One cell ahead. */
public class MoveForwardEntityMover implements EntityMover {

    public Location getLocation(LocalizableEntity entity) {
        // Facing East at (3, 4) gives (4, 4).
        return LocationToolkit.moveForward(entity.getOrientation(), entity.getLocation());
    }

    public Orientation getOrientation(LocalizableEntity entity) {
        return entity.getOrientation();
    }
}
