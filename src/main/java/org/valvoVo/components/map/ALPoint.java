package org.valvoVo.components.map;

import java.awt.Color;
import java.awt.Image;

/**
 * What an object shows at one location of the map: an image or a coloured dot.
 */
public class ALPoint {

    /**
     * The owner of the point; ALMap.removePoints and LivingEntity.accepts match points to objects
     * by it.
     */
    private final Object object;
    /**
     * Must be set before the point is given to ALMap, which indexes it by this location.
     */
    private Location location;
    private Image image;
    private Color color;

    public ALPoint(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }
}
