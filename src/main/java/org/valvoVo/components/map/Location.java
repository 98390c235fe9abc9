/*
 * An integer map cell compared by value, so it can key hash maps such as ALMap's location index
 * and the visited set in findPath.
 */
package org.valvoVo.components.map;

/**
 * A cell of the map; two locations are equal when their coordinates are.
 */
public class Location {

    private int x;
    private int y;

    public Location(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public Location duplicate() {
        return new Location(x, y);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Location)) return false;
        Location l = (Location) obj;
        return x == l.x && y == l.y;
    }

    public int hashCode() {
        // (1, 0) and (0, 31) both hash to 31, and equals still tells them apart.
        return 31 * x + y;
    }

    public String toString() {
        // Prints as (3, 4).
        return "(" + x + ", " + y + ")";
    }
}
