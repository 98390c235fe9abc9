/*
 * Turns an entity 45° counterclockwise without moving it, so LivingEntity.move always accepts it.
 */
package org.valvoVo.components.entities;

import org.valvoVo.components.map.Location;

/** A 45° turn to the left. */
public class RotateLeftEntityMover implements EntityMover {

    public Location getLocation(LocalizableEntity entity) {
        return entity.getLocation();
    }

    public Orientation getOrientation(LocalizableEntity entity) {
        // One step counterclockwise: North becomes NorthWest.
        return OrientationToolkit.rotateRight(entity.getOrientation(), -1);
    }
}
