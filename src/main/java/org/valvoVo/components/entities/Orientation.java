package org.valvoVo.components.entities;

/**
 * The eight directions, clockwise from North; North is y + 1 and East is x + 1.
 */
public enum Orientation {
    /**
     * Order matters: OrientationToolkit turns by ordinal, so each constant must be 45° clockwise
     * from the one before.
     */
    North(0, 1), NorthEast(1, 1), East(1, 0), SouthEast(1, -1),
    South(0, -1), SouthWest(-1, -1), West(-1, 0), NorthWest(-1, 1);

    final int dx;
    final int dy;

    Orientation(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
    }
}
