/*
 * Food object placed in the world; each draw clears its map position and sets a point carrying a
 * shared half-scale food image.
 */
package org.valvoVo.examples.myWorld;

import java.awt.Image;

import org.valvoVo.components.entities.ObjectEntity;
import org.valvoVo.components.map.ALMap;
import org.valvoVo.components.map.ALPoint;
import org.valvoVo.tools.common.ImageToolkit;

public class FoodDistributor extends ObjectEntity {

    /**
     * Shared by all distributors and loaded only on the first draw.
     */
    private static Image image;

    public void draw(ALMap map) {
        ALPoint p = new ALPoint(this);
        p.setLocation(getLocation());
        if (image == null) {
            image = ImageToolkit.createImageIcon(getClass(),
                    "images/food.png").getImage();
            image = ImageToolkit.scale(image, 0.5);
        }
        p.setImage(image);
        // effacer la position de l'objet et y placer son point
        map.clearAndSetPoint(this, p);
    }
}
