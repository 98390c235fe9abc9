package org.valvoVo.components.map;

import java.util.HashMap;

/**
 * Thread-safe map of the points each object shows, indexed by object and by location.
 */
public class ALMap {

    /**
     * Two indexes of the same points, kept in step: each point listed for an object is also listed
     * under its location.
     */
    private final HashMap<Object, PointList> objectPoints = new HashMap<Object, PointList>();
    private final HashMap<Location, PointList> locationPoints = new HashMap<Location, PointList>();

    /**
     * Replaces all the points of the object by this one.
     */
    public synchronized void clearAndSetPoint(Object object, ALPoint point) {
        PointList points = new PointList();
        points.add(point);
        clearAndSetPoints(object, points);
    }

    /**
     * Replaces all the points of the object by these.
     */
    public synchronized void clearAndSetPoints(Object object, PointList points) {
        // The old points go first, so an object never keeps points from its previous draw.
        removePoints(object);
        // The list is copied but the points are not: a point's location must not change while it
        // is here, as locationPoints is keyed by it.
        PointList copy = new PointList();
        copy.addAll(points);
        objectPoints.put(object, copy);
        for (ALPoint point : copy) {
            locationPoints.computeIfAbsent(point.getLocation(), l -> new PointList()).add(point);
        }
    }

    /**
     * Takes all the points of the object off the map.
     */
    public synchronized void removePoints(Object object) {
        PointList points = objectPoints.remove(object);
        // An object with no points leaves the map unchanged.
        if (points == null) return;
        for (ALPoint point : points) {
            PointList here = locationPoints.get(point.getLocation());
            if (here == null) continue;
            here.remove(point);
            // Empty lists are dropped, so a cell with no points has no entry.
            if (here.isEmpty()) locationPoints.remove(point.getLocation());
        }
    }

    /**
     * The points at the location.
     */
    public synchronized PointList getPoints(Location location) {
        // A copy: callers may change it, as LivingEntity.accepts does, without touching the map.
        PointList points = new PointList();
        PointList here = locationPoints.get(location);
        if (here != null) points.addAll(here);
        return points;
    }

    /**
     * Every point of the map.
     */
    public synchronized PointList getPoints() {
        // Built from objectPoints, so each point appears once.
        PointList points = new PointList();
        for (PointList list : objectPoints.values()) {
            points.addAll(list);
        }
        return points;
    }
}
