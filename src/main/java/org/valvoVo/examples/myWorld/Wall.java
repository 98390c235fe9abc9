/*
 * Fixed obstacle drawn as a line of length green points, starting at the wall's location and
 * stepping forward along its orientation.
 */
package org.valvoVo.examples.myWorld;

import java.awt.Color;

import org.valvoVo.components.entities.LocationToolkit;
import org.valvoVo.components.entities.ObjectEntity;
import org.valvoVo.components.map.ALMap;
import org.valvoVo.components.map.ALPoint;
import org.valvoVo.components.map.Location;
import org.valvoVo.components.map.PointList;

public class Wall extends ObjectEntity {
  private int length = 1;

  public int getLength() {
    return length;
  }

  public void setLength(int length) {
    this.length = length;
  }

  public void draw(ALMap map) {
    PointList points = new PointList();

    // Duplicated so the drawn points do not share the wall's own Location object.
    Location location = getLocation().duplicate();
    // A length of zero or less adds no points, so the map receives an empty list.
    for (int i=0; i<length;i++) {
      ALPoint point = new ALPoint(this);
      point.setLocation(location);
      point.setColor(Color.GREEN);
      points.add(point);

      location = LocationToolkit.moveForward(getOrientation(), location);
    }

    map.clearAndSetPoints(this, points);
  }
}
