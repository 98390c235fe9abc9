/*
 * Random walk that looks for an entity of a given type near a living entity. search() first scans
 * the current spot; if nothing is found it repeatedly turns right a random 0–9 steps, takes the
 * first free direction from an area scan, and walks forward up to a random 0–999 steps, sleeping
 * the entity's wait state and scanning after each step. It returns the found entity, or null when
 * interrupted or when no direction is free. The volatile interrupted flag can be set from another
 * thread and is reset at the start of each search.
 */
package org.valvoVo.examples.myWorld;

import java.util.ArrayList;

import org.valvoVo.components.entities.EntityMover;
import org.valvoVo.components.entities.LocalizableEntity;
import org.valvoVo.components.entities.MoveForwardEntityMover;
import org.valvoVo.components.entities.Orientation;
import org.valvoVo.components.entities.OrientationToolkit;
import org.valvoVo.components.entities.Searcher;
import org.valvoVo.components.map.Location;
import org.valvoVo.util.ClassToolkit;

public class RandomSearcher implements Searcher {
  private LocalizableEntity searchedEntity;
  /**
   * Entities standing at these locations are ignored by scan; null means nothing is excluded.
   */
  private ArrayList<Location> excludedLocations;
  private MWLivingEntity entity;
  private volatile boolean interrupted;

  public RandomSearcher(MWLivingEntity entity) {
    this.entity = entity;
  }

  public RandomSearcher(MWLivingEntity entity, ArrayList<Location> excludedLocations) {
    this(entity);
    this.excludedLocations = excludedLocations;
  }

  public boolean isInterrupted() {
    return interrupted;
  }

  public void interrupt() {
    interrupted = true;
  }

  public LocalizableEntity search(Class<? extends LocalizableEntity> entityType) {
    interrupted = false;
    searchedEntity = null;

    LocalizableEntity le = scan(entityType);
    if ((le == null) && !interrupted) {
      while (!interrupted) {
        // rotate orientation
        entity.setOrientation(OrientationToolkit.rotateRight(entity.getOrientation(), (int) (Math.random() * 10)));

        // scan area to find a direction that allows to move
        Orientation orientation = findDirection();

        if (orientation == null) {
          return null;
        }

        // move
        entity.setOrientation(orientation);
        // A random step budget of 0 to 999; zero skips walking and the loop turns again.
        int maxDistance = (int) (Math.random() * 1000);
        for (int distance = 0; (distance < maxDistance) && !interrupted; distance++) {
          if (!move(new MoveForwardEntityMover(), entityType)) {
            // A blocked or cut-short step ends this leg and the outer loop picks a new direction.
            break;
          }

          if ((searchedEntity != null) || interrupted) {
            return searchedEntity;
          }
        }
      }
    } else {
      return le;
    }

    return null;
  }

  private Orientation findDirection() {
    Orientation orientation = entity.getOrientation();
    boolean[] mask = new MWAreaScanner().scan(entity).getMask();
    if (interrupted) {
      return null;
    }

    // Checks the current orientation and then each of the eight right turns in turn, returning the
    // first one whose mask entry is false; null if all are true.
    for (int i = 0; i < 8; i++) {
      if (mask[i] == false) {
        return orientation;
      }
      orientation = OrientationToolkit.rotateRight(orientation);
    }

    return null;
  }

  private boolean move(EntityMover mover, Class<? extends LocalizableEntity> entityType) {
    try {
      Thread.sleep(entity.getWaitState());
    } catch (InterruptedException e) {
      // A thread interrupt during the wait is treated like a blocked step.
      return false;
    }

    if (!entity.move(mover)) {
      return false;
    }

    LocalizableEntity le = scan(entityType);
    if (le != null) {
      searchedEntity = le;
    }

    return true;
  }

  private LocalizableEntity scan(Class<? extends LocalizableEntity> entityType) {
    if (interrupted) {
      return null;
    }

    ArrayList<LocalizableEntity> entities = entity.scanLocation();
    for (int i = 0; i < entities.size(); i++) {
      LocalizableEntity le = entities.get(i);

      // The searching entity may appear in its own scan and is skipped.
      if (le != entity) {
        if (ClassToolkit.isTypeOf(le.getClass(), entityType)) {
          if (excludedLocations == null) {
            return le;
          } else if (!excludedLocations.contains(le.getLocation())) {
            return le;
          }
        }
      }
    }

    return null;
  }
}
