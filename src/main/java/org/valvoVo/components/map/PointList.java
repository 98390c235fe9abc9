/*
 * An ArrayList of ALPoint, used by the map's point queries.
 */
package org.valvoVo.components.map;

import java.util.ArrayList;

public class PointList extends ArrayList<ALPoint> {
}
