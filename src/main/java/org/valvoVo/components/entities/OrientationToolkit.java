/*
 * Turns an orientation clockwise in 45° steps, wrapping around the eight Orientation values.
 */
package org.valvoVo.components.entities;

public class OrientationToolkit {

    /** Turns 45° clockwise. */
    public static Orientation rotateRight(Orientation orientation) {
        return rotateRight(orientation, 1);
    }

    /** Turns clockwise by steps of 45°. */
    public static Orientation rotateRight(Orientation orientation, int steps) {
        Orientation[] all = Orientation.values();
        // floorMod keeps negative steps in range: North with -1 gives index 7, NorthWest.
        return all[Math.floorMod(orientation.ordinal() + steps, all.length)];
    }
}
