package org.valvoVo.components.entities;

import org.valvoVo.components.map.ALMap;
import org.valvoVo.components.map.Location;
import org.valvoVo.kernel.ALProcess;
import org.valvoVo.kernel.ALProperty;

/**
 * A process with a place and an orientation on the map, which it draws itself on.
 */
public abstract class LocalizableEntity extends ALProcess {

    /**
     * Volatile because it is read from other threads without locking; null until the entity is
     * placed.
     */
    private volatile Location location;
    /**
     * A new entity faces North.
     */
    private volatile Orientation orientation = Orientation.North;

    public LocalizableEntity() {
    }

    public LocalizableEntity(String processType) {
        super(processType);
    }

    @ALProperty
    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    @ALProperty
    public Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    /**
     * Replaces this entity's points on the map.
     */
    public abstract void draw(ALMap map);
}
