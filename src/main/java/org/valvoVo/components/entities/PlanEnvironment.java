/*
 * Groups a plan's inclusive limits, its object list and its map; PlanEnvironmentService swaps in a
 * fresh map at each start and draws the objects on it.
 */
package org.valvoVo.components.entities;

import java.util.ArrayList;

import org.valvoVo.components.map.ALMap;
import org.valvoVo.components.map.PlanLimits;

/**
 * A bounded plan: its map and the fixed objects drawn on it.
 */
public class PlanEnvironment {

    private final PlanLimits limits;
    private final ArrayList<LocalizableEntity> objects = new ArrayList<LocalizableEntity>();
    /**
     * Not final and volatile, so entity threads see the map that the service swaps in.
     */
    volatile ALMap map = new ALMap();

    public PlanEnvironment(PlanLimits limits) {
        this.limits = limits;
    }

    public PlanLimits getLimits() {
        return limits;
    }

    public ArrayList<LocalizableEntity> getObjects() {
        return objects;
    }

    public ALMap getMap() {
        return map;
    }
}
