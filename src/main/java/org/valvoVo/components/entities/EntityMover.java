package org.valvoVo.components.entities;

import org.valvoVo.components.map.Location;

/**
 * One move of an entity: where it goes and which way it then faces.
 */
public interface EntityMover {

    /** The location after the move; the entity's own for a turn. */
    Location getLocation(LocalizableEntity entity);

    /**
     * The orientation the entity faces after the move.
     */
    Orientation getOrientation(LocalizableEntity entity);
}
