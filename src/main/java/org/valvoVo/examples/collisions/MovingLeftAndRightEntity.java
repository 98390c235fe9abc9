/*
 * Collision-example walker that tries a forward step every 50 ms and, when blocked, turns until a
 * step succeeds, alternating the turning side at each obstacle. A false result from move counts as
 * blocked, and draw shows the entity with a half-scale male image.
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

public class MovingLeftAndRightEntity extends LivingEntity {

    /**
     * Shared by all instances of this class; loaded and scaled on the first draw only.
     */
    private static Image image;

    /**
     * Creates a new default instance of MovingLeftAndRightEntity.
     * */
    public MovingLeftAndRightEntity() {
        super("Moving left and right");
    }

    protected void run() {
        // Starts true, so the first obstacle is met with left turns, the next with right turns,
        // and so on.
        boolean left = true;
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
                        // At most seven rotations, each followed by a forward try; the first
                        // successful step ends the search.
                        move(new RotateLeftEntityMover());
                        if (move(new MoveForwardEntityMover())) {
                            break;
                        }
                    }
                    // The side flips even when all seven tries stayed blocked.
                    left = false;
                } else {
                    // tourner à droite
                    for (int i = 0; i < 7; i++) {
                        move(new RotateRightEntityMover());
                        if (move(new MoveForwardEntityMover())) {
                            break;
                        }
                    }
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
                    "images/male.png").getImage();
            image = ImageToolkit.scale(image, 0.5);
        }
        p.setImage(image);
        map.clearAndSetPoint(this, p);
    }
}
