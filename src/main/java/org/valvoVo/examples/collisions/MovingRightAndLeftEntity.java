/*
 * Collision-example walker that tries a forward step every 50 ms and, when blocked, turns until a
 * step succeeds, alternating the turning side at each obstacle and starting with the right. A
 * false result from move counts as blocked, and draw shows the entity with a half-scale female
 * image.
 */
package org.valvoVo.examples.collisions;

import java.awt.Image;

import org.valvoVo.components.entities.LivingEntity;
import org.valvoVo.components.entities.MoveForwardEntityMover;
import org.valvoVo.components.entities.RotateLeftEntityMover;
import org.valvoVo.components.entities.RotateRightEntityMover;
import org.valvoVo.components.map.ALMap;
import org.valvoVo.components.map.ALPoint;
import org.valvoVo.tools.common.ImageToolkit;

public class MovingRightAndLeftEntity extends LivingEntity {

    /**
     * Shared by all instances of this class; loaded and scaled on the first draw only.
     */
    private static Image image;

    /**
     * Creates a new default instance of MovingRightAndLeftEntity.
     * */
    public MovingRightAndLeftEntity() {
        super("Moving right and left");
    }

    protected void run() {
        // Starts false, so the first obstacle is met with right turns, the next with left turns,
        // and so on.
        boolean left = false;
        while (!stopRequested()) {
            try {
                Thread.sleep(50);
            } catch (Exception e) {
            }
            if (!move(new MoveForwardEntityMover())) {
                // se réorienter
                if (left) {
                    // tourner à gauche
                    for (int i = 0; i < 7; i++) {
                        move(new RotateLeftEntityMover());
                        if (move(new MoveForwardEntityMover())) {
                            break;
                        }
                    }
                    left = false;
                } else {
                    // tourner à droite
                    for (int i = 0; i < 7; i++) {
                        // At most seven rotations, each followed by a forward try; the first
                        // successful step ends the search.
                        move(new RotateRightEntityMover());
                        if (move(new MoveForwardEntityMover())) {
                            break;
                        }
                    }
                    // The side flips even when all seven tries stayed blocked.
                    left = true;
                }
            }
        }
    }

    public void draw(ALMap map) {
        ALPoint p = new ALPoint(this);
        p.setLocation(getLocation());
        if (image == null) {
            image = ImageToolkit.createImageIcon(getClass(),
                    "images/female.png").getImage();
            image = ImageToolkit.scale(image, 0.5);
        }
        p.setImage(image);
        map.clearAndSetPoint(this, p);
    }
}
