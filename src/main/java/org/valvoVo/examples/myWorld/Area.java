/*
 * Value object wrapping a boolean mask, with equality and hashing based on the mask's contents
 * rather than array identity, so scans with the same flags compare equal.
 */
package org.valvoVo.examples.myWorld;

import java.util.Arrays;

public class Area {

    private boolean[] mask;

    public Area(boolean[] mask) {
        this.mask = mask;
    }

    public boolean[] getMask() {
        return mask;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Area)) return false;
        Area a = (Area)obj;
        if (!Arrays.equals(mask, a.mask)) return false;
        return true;
    }

    public int hashCode() {
        int hash = 5;
        hash = 53 * hash + Arrays.hashCode(this.mask);
        return hash;
    }

    /**
     * Prints the class name then the flags, e.g. a two-element mask gives
     * ...Area[mask=true,false], while an empty mask gives ...Area[].
     */
    public String toString() {
        String str = getClass().getName() + "[";
        for (int i = 0; i < mask.length; i++) {
            if (i == 0) {
                str += "mask=";
            } else {
                str += ",";
            }
            str += mask[i];
        }
        str += "]";
        return str;
    }
}
