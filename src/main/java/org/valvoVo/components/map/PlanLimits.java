/*
 * Immutable inclusive bounds; a cell is inside when minX ≤ x ≤ maxX and minY ≤ y ≤ maxY.
 */
package org.valvoVo.components.map;

/**
 * The bounds of a plan, inclusive.
 */
public class PlanLimits {

    private final int minX;
    private final int minY;
    private final int maxX;
    private final int maxY;

    /**
     * Takes two corners: (0, 0, 299, 299) spans 300 cells on each side.
     */
    public PlanLimits(int minX, int minY, int maxX, int maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    public int getMinX() {
        return minX;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMinY() {
        return minY;
    }

    public int getMaxY() {
        return maxY;
    }
}
