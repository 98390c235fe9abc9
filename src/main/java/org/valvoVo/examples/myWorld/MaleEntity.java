/*
 * Male creature whose run loop first finds a food distributor by random search, walks to the
 * closest known one to refill when low on food, and otherwise searches randomly for females. Every
 * scan sends the male itself as a point-to-point message to each female in view that is not
 * stopping. The current searcher is kept in a volatile field so stopping() and the low-food hook
 * can interrupt it from other threads. Its image is scaled to 0.4 while young and rebuilt once at
 * 0.5 when it becomes adult.
 */
package org.valvoVo.examples.myWorld;

import java.awt.Image;
import java.util.ArrayList;
import java.util.LinkedList;

import org.valvoVo.components.entities.LocalizableEntity;
import org.valvoVo.components.entities.Searcher;
import org.valvoVo.components.map.ALMap;
import org.valvoVo.components.map.ALPoint;
import org.valvoVo.components.map.Location;
import org.valvoVo.messenger.MessengerException;
import org.valvoVo.messenger.PointToPointMessage;
import org.valvoVo.tools.common.ImageToolkit;

public class MaleEntity extends MWLivingEntity {

  private Image image;
  private volatile Searcher searcher;

  private boolean searchingFood;
  private boolean drawnAsAdult;


  public MaleEntity() {
    super("Male");
  }

  @Override
  public void stopping() {
    super.stopping();
    // Copies the field first because run() may set it to null at the same time.
    Searcher s = searcher;
    if (s != null) {
      s.interrupt();
    }
  }

  protected void run() {

    while (!stopRequested()) {
      ArrayList<Location> locations = getEntityLocations().get(FoodDistributor.class);
      if ((locations == null) || (locations.size() == 0)) {
        searchingFood = true;
        // The list passed is null or empty here, so no location is excluded from the search.
        searcher = new RandomSearcher(this, locations);
        searcher.search(FoodDistributor.class);
        searcher = null;
        searchingFood = false;
        // Restarts the loop so the distributor locations cached during the search are checked
        // again.
        continue;
      }

      if (isRunningOutOfFood()) {
        LinkedList<Location> path = getClosestPathToEntity(FoodDistributor.class);
        if (path.size() > 0) {
          move(path, getWaitState());
          // The tank is filled only after moving along a non-empty path.
          getFoodTank().fill();
        }
      }

      // Searching for females is the default activity; runningOutOfFood interrupts it so the loop
      // returns to the food check.
      searcher = new RandomSearcher(this);
      searcher.search(FemaleEntity.class);
      searcher = null;
    }
  }

  @Override
  public ArrayList<LocalizableEntity> scanLocation(Location location) {
    ArrayList<LocalizableEntity> entities = super.scanLocation(location);

    for (int i=0; i < entities.size(); i++) {
      LocalizableEntity entity = entities.get(i);

      if ((entity instanceof FemaleEntity)) {
        FemaleEntity female = (FemaleEntity)entity;
        // Females already asked to stop are skipped.
        if (!female.stopRequested()) {
          try {
            PointToPointMessage message = new PointToPointMessage(this.getMessenger(), female.getMessenger());
            message.setContent(this);
            female.getMessageHandler().send(message);
          } catch (MessengerException e) {
            // The send failure is ignored only when the female's handler is no longer running;
            // otherwise it is rethrown.
            if (female.getMessageHandler().isRunning()) {
              throw e;
            }
          }
        }
      }
    }

    return entities;
  }

  public void draw(ALMap map) {
    ALPoint point = new ALPoint(this);
    point.setLocation(getLocation());

    if (image == null) {
      createImage();
    } else {
      // drawnAsAdult stays true, so the image is rebuilt only once, at the switch to adulthood.
      if (!drawnAsAdult && isAdult()) {
        createImage();
        drawnAsAdult = true;
      }
    }
    point.setImage(image);
    map.clearAndSetPoint(this, point);
  }

  private void createImage() {
    image = ImageToolkit.createImageIcon(getClass(), "images/male.png").getImage();
    if (isAdult()) {
      image = ImageToolkit.scale(image, 0.5);
    } else {
      image = ImageToolkit.scale(image, 0.4);
    }
  }

  @Override
  protected void runningOutOfFood() {
    super.runningOutOfFood();
    Searcher s = searcher;
    // searchingFood keeps the hook from interrupting the search for food itself.
    if ((s !=null) && !searchingFood) {
      s.interrupt();
    }    
  }
}
