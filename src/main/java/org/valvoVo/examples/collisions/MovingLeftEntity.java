/*
 * Collision-example walker that tries a forward step every 50 ms and, when blocked, keeps turning
 * the same way with RotateLeftEntityMover until a forward step succeeds. draw shows it with a
 * half-scale male image.
 */
package org.valvoVo.examples.collisions;

import java.awt.Image;

import org.valvoVo.components.entities.LivingEntity;
import org.valvoVo.components.entities.MoveForwardEntityMover;
import org.valvoVo.components.entities.RotateLeftEntityMover;
import org.valvoVo.components.map.ALMap;
import org.valvoVo.components.map.ALPoint;
import org.valvoVo.tools.common.ImageToolkit;

public class MovingLeftEntity extends LivingEntity {

    /**
     * Shared by all instances of this class; loaded and scaled on the first draw only.
     */
    private static Image image;

    /**
     * Creates a new default instance of MovingLeftEntity.
     * */
    public MovingLeftEntity() {
        super("Moving left");
    }

    protected void run() {
        while (!stopRequested()) {
            try {
                // An interrupt during the pause is swallowed; only stopRequested ends the loop.
                Thread.sleep(50);
            } catch (Exception e) {
            }
            if (!move(new MoveForwardEntityMover())) {
                // se réorienter
                for (int i = 0; i < 7; i++) {
                    // At most seven rotations, each followed by a forward try; if none succeeds,
                    // the next tick starts over.
                    move(new RotateLeftEntityMover());
                    if (move(new MoveForwardEntityMover())) {
                        break;
                    }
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
