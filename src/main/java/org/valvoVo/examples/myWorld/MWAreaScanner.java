/*
 * Builds an eight-flag Area from the cells around an entity, flagging each cell that holds an
 * obstacle, meaning any entity that is neither a FoodDistributor nor a LivingEntity.
 */
package org.valvoVo.examples.myWorld;

import java.util.ArrayList;

import org.valvoVo.components.entities.LivingEntity;
import org.valvoVo.components.entities.LocalizableEntity;
import org.valvoVo.components.map.Location;

public class MWAreaScanner implements AreaScanner {

    public Area scan(LivingEntity entity) {
        boolean[] mask = new boolean[8];

        // scanner les 8 cases autour de l'entité
        Location location = entity.getLocation().duplicate();

        // The cursor is a duplicate, so walking it never moves the entity; from (x, y) the flags
        // cover (x-1,y), (x-1,y+1), (x,y+1), (x+1,y+1), (x+1,y), (x+1,y-1), (x,y-1), (x-1,y-1) in
        // that order.
        location.setX(location.getX() - 1);
        // scanner à gauche
        mask[0] = scanLocation(location, entity);

        // scanner en bas à gauche
        location.setY(location.getY() + 1);
        mask[1] = scanLocation(location, entity);

        // scanner en bas
        for (int i = 0; i < 2; i++) {
            location.setX(location.getX() + 1);
            mask[2 + i] = scanLocation(location, entity);
        }

        // scanner à droite
        for (int i = 0; i < 2; i++) {
            location.setY(location.getY() - 1);
            mask[4 + i] = scanLocation(location, entity);
        }

        // scanner en haut
        for (int i = 0; i < 2; i++) {
            location.setX(location.getX() - 1);
            mask[6 + i] = scanLocation(location, entity);
        }

        return new Area(mask);
    }

    private boolean scanLocation(Location location, LivingEntity entity) {
        ArrayList<LocalizableEntity> entities = entity.scanLocation(location);
        // An empty cell, or one holding only food or living entities, yields false.
        for (int i = 0; i < entities.size(); i++) {
            LocalizableEntity e = entities.get(i);
            if (!(e instanceof FoodDistributor) && !(e instanceof LivingEntity)) {
                return true;
            }
        }
        return false;
    }
}
