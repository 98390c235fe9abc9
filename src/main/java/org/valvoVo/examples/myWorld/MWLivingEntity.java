/*
 * Abstract base for the example world's creatures that gives each one a food tank, a limited
 * lifespan, a message handler and a cache of where food distributors have been seen. Every
 * notification from the tank runs checkFoodLevel, which raises maturity by one and calls the
 * runningOutOfFood hook when the level is low. started() launches three background workers
 * (end-of-life killer, out-of-food killer, food consumer), and stopped() stops them in reverse
 * order before the message handler. scanLocation fills the cache and refills the tank whenever a
 * distributor is in view, and getClosestPathToEntity reads that cache to plan a route.
 */
package org.valvoVo.examples.myWorld;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

import org.valvoVo.components.entities.LivingEntity;
import org.valvoVo.components.entities.LocalizableEntity;
import org.valvoVo.components.map.ALPoint;
import org.valvoVo.components.map.Location;
import org.valvoVo.components.map.PointList;
import org.valvoVo.kernel.ALProperty;
import org.valvoVo.kernel.EndOfLifeProcessKiller;
import org.valvoVo.messenger.MessageHandler;
import org.valvoVo.system.ALSystem;
import org.valvoVo.system.ErrorLog;

public abstract class MWLivingEntity extends LivingEntity {

  private MessageHandler messageHandler = new MessageHandler();

  /**
   * Maps an entity type to the locations where that type has been seen; scanLocation fills the
   * FoodDistributor entry and getClosestPathToEntity reads it.
   */
  private ConcurrentHashMap<Class <? extends LocalizableEntity>, ArrayList<Location>> entityLocations;
  private EndOfLifeProcessKiller endOfLifeProcessKiller;
  /**
   * Read only when the end-of-life killer is built, so a change after start takes effect only when
   * the killer is next created.
   */
  private long endOfLifeTimeInMilliseconds = 1000 * 60 * 60; // 1h

  private int endOfLifeProcessKillerRefreshRate = 1000;

  private FoodTank foodTank = new FoodTank(1000);
  /**
   * Exceptions are logged rather than rethrown so a failure here does not escape into the tank's
   * notification call.
   */
  private Observer foodTankObserver = new Observer() {
    public void update(Observable sender, Object object) {
      try {
      checkFoodLevel();
      } catch (Exception e) {
        ALSystem.logs.log(new ErrorLog("Artificial Life", e));
      }
    }
  };

  private OutOfFoodProcessKiller outOfFoodProcessKiller;

  private int outOfFoodProcessKillerRefreshRate;
  /**
   * Fraction of tank capacity; with capacity 1000 and 0.1 the entity counts as running out of food
   * at a level of 100 or below.
   */
  private Double outOfFoodWarningLevel;

  private FoodConsumer foodConsumer;
  private int foodConsumerRefreshRate;

  private int waitState;
  private int generation;

  /**
   * Raised by one on every tank notification and compared with adulthoodLevel in isAdult.
   */
  private int maturityLevel;
  private int adulthoodLevel;

  public MWLivingEntity(String processType) {
    super(processType);

    // Ties maturity and the low-food hook to this tank; setFoodTank moves the observer when the
    // tank is replaced.
    foodTank.addObserver(foodTankObserver);

    outOfFoodProcessKillerRefreshRate = 1000;
    outOfFoodWarningLevel = 0.1;
    foodConsumerRefreshRate = 1000;
    adulthoodLevel = 20;
    waitState = 10;
    entityLocations = new ConcurrentHashMap<Class<? extends LocalizableEntity>, ArrayList<Location>>();
  }

  public MessageHandler getMessageHandler() {
    return messageHandler;
  }

  @ALProperty(displayName = "Entity Locations")
  public ConcurrentHashMap<Class <? extends LocalizableEntity>, ArrayList<Location>> getEntityLocations() {
    return entityLocations;
  }

  public void setEntityLocations(ConcurrentHashMap<Class <? extends LocalizableEntity>, ArrayList<Location>> entityLocations) {
    this.entityLocations = entityLocations;
  }

  @ALProperty(displayName = "End Of Life In Milliseconds")
  public long getEndOfLifeTimeInMilliseconds() {
    return endOfLifeTimeInMilliseconds;
  }

  public void setEndOfLifeTimeInMilliseconds(long endOfLifeTimeInMilliseconds) {
    this.endOfLifeTimeInMilliseconds = endOfLifeTimeInMilliseconds;
  }

  @ALProperty(displayName = "End Of Life Process Killer Refresh Rate")
  public int getEndOfLifeProcessKillerRefreshRate() {
    return endOfLifeProcessKillerRefreshRate;
  }

  public void setEndOfLifeProcessKillerRefreshRate(int endOfLifeProcessKillerRefreshRate) {
    this.endOfLifeProcessKillerRefreshRate = endOfLifeProcessKillerRefreshRate;
  }

  @ALProperty(displayName = "Food Tank")
  public FoodTank getFoodTank() {
    return foodTank;
  }

  /**
   * Detaches from the old tank before attaching to the new one, so only the new tank drives
   * maturity; workers already started keep the tank they were built with until they are recreated.
   */
  public void setFoodTank(FoodTank foodTank) {
    this.foodTank.deleteObserver(foodTankObserver);
    this.foodTank = foodTank;
    this.foodTank.addObserver(foodTankObserver);
  }

  @ALProperty(displayName = "Out Of Food Process Killer Refresh Rate")
  public int getOutOfFoodProcessKillerRefreshRate() {
    return outOfFoodProcessKillerRefreshRate;
  }

  public void setOutOfFoodProcessKillerRefreshRate(int outOfFoodProcessKillerRefreshRate) {
    this.outOfFoodProcessKillerRefreshRate = outOfFoodProcessKillerRefreshRate;
  }

  @ALProperty(displayName = "Out Of Food Warning Level")
  public Double getOutOfFoodWarningLevel() {
    return outOfFoodWarningLevel;
  }

  public void setOutOfFoodWarningLevel(Double outOfFoodWarningLevel) {
    this.outOfFoodWarningLevel = outOfFoodWarningLevel;
  }

  @ALProperty(displayName = "Food Consumer Refresh Rate")
  public int getFoodConsumerRefreshRate() {
    return foodConsumerRefreshRate;
  }

  public void setFoodConsumerRefreshRate(int foodConsumerRefreshRate) {
    this.foodConsumerRefreshRate = foodConsumerRefreshRate;
  }

  @ALProperty(displayName = "Wait State")
  public int getWaitState() {
    return waitState;
  }

  public void setWaitState(int waitState) {
    this.waitState = waitState;
  }

  @ALProperty(displayName = "Adulthood Level")
  public int getAdulthoodLevel() {
    return adulthoodLevel;
  }

  public void setAdulthoodLevel(int adulthoodLevel) {
    this.adulthoodLevel = adulthoodLevel;
  }

  @ALProperty(displayName = "Maturity Level")
  public int getMaturityLevel() {
    return maturityLevel;
  }

  public void setMaturityLevel(int maturityLevel) {
    this.maturityLevel = maturityLevel;
  }

  @ALProperty
  public int getGeneration() {
    return generation;
  }

  public void setGeneration(int generation) {
    this.generation = generation;
  }

  @Override
  public void starting() {
    // The handler is started before the base class's starting work and stopped last in stopped(),
    // so it covers the whole active period.
    messageHandler.start();
    super.starting();
  }

  @Override
  public void started() {
    super.started();
    startEndOfLifeProcessKiller();
    startOutOfFoodProcessKiller();
    startFoodConsumer();
  }

  @Override
  public void stopped() {
    super.stopped();
    stopFoodConsumer();
    stopOutOfFoodProcessKiller();
    stopEndOfLifeProcessKiller();
    messageHandler.stop();
  }

  protected void startEndOfLifeProcessKiller() {
    // The null check makes repeated starts a no-op; the stop method clears the field so a later
    // start builds a fresh killer with the current settings.
    if (endOfLifeProcessKiller == null) {
      endOfLifeProcessKiller = new EndOfLifeProcessKiller(this, endOfLifeTimeInMilliseconds);
      endOfLifeProcessKiller.setRefreshRate(endOfLifeProcessKillerRefreshRate);
      endOfLifeProcessKiller.start();
    }
  }

  protected void stopEndOfLifeProcessKiller() {
    if (endOfLifeProcessKiller != null) {
      endOfLifeProcessKiller.stop();
      endOfLifeProcessKiller = null;
    }
  }

  protected void startFoodConsumer() {
    if (foodConsumer == null) {
      // The consumer takes the tank reference at construction, so it keeps using that tank even if
      // setFoodTank is called later.
      foodConsumer = new FoodConsumer(foodTank);
      foodConsumer.setRefreshRate(foodConsumerRefreshRate);
      foodConsumer.start();
    }
  }

  protected void stopFoodConsumer() {
    if (foodConsumer != null) {
      foodConsumer.stop();
      foodConsumer = null;
    }
  }

  protected void startOutOfFoodProcessKiller() {
    if (outOfFoodProcessKiller == null) {
      outOfFoodProcessKiller = new OutOfFoodProcessKiller(this, foodTank);
      outOfFoodProcessKiller.setRefreshRate(outOfFoodProcessKillerRefreshRate);
      outOfFoodProcessKiller.start();
    }
  }

  protected void stopOutOfFoodProcessKiller() {
    if (outOfFoodProcessKiller != null) {
      outOfFoodProcessKiller.stop();
      outOfFoodProcessKiller = null;
    }
  }

  @Override
  public ArrayList<LocalizableEntity> scanLocation(Location location) {
    ArrayList<Location> foodDistributorLocations;

    if (entityLocations.containsKey(FoodDistributor.class)) {
      foodDistributorLocations = entityLocations.get(FoodDistributor.class);
    } else {
      foodDistributorLocations = new ArrayList<Location>();
      entityLocations.put(FoodDistributor.class, foodDistributorLocations);
    }

    ArrayList<LocalizableEntity> entities = super.scanLocation(location);

    // update cache locations for food distributors
    for (int i=0; i<entities.size();i++) {
      LocalizableEntity entity = entities.get(i);
      if ((entity instanceof FoodDistributor)) {
        if (!foodDistributorLocations.contains(entity.getLocation())) {
          foodDistributorLocations.add(entity.getLocation());
        }
        foodTank.fill();
      }
    }

    return entities;
  }

  /**
   * Returns true only if every point's object is another living entity or a food distributor; any
   * other object, such as a wall, makes it false, and an empty list gives true.
   */
  protected boolean moving(Location to, PointList points) {
    for (int i=0;i<points.size();i++) {
      ALPoint point = points.get(i);
      if (!((point.getObject() instanceof MWLivingEntity) || (point.getObject() instanceof FoodDistributor))) {
        return false;
      }
    }
    return true;    
  }

  protected LinkedList<Location> getClosestPathToEntity(Class<? extends LocalizableEntity> entityType) {
    // Returns null when the type was never cached or its list is empty, so callers must check for
    // null.
    if (!entityLocations.containsKey(entityType)) {
      return null;
    }

    ArrayList<Location> locations = entityLocations.get(entityType);
    if (locations.size() == 0) {
      return null;
    } else if (locations.size() == 1) {
      return findPath(locations.get(0));
    }

    // Picks the cached location with the smallest Manhattan distance; from (0,0), candidates (3,4)
    // at 7 and (5,1) at 6 give (5,1), and a tie keeps the earlier entry.
    Location closestLocation = locations.get(0);
    int closestDistance = Math.abs(getLocation().getX()- closestLocation.getX()) + Math.abs(getLocation().getY()-closestLocation.getY());
    for (int i=1; i<locations.size();i++)  {
      Location location = locations.get(i);
      int d = Math.abs(getLocation().getX()- location.getX()) + Math.abs(getLocation().getY()-location.getY());
      if (d < closestDistance) {
        closestLocation = location;
        closestDistance = d;
      }
    }

    return findPath(closestLocation);
  }

  public boolean isRunningOutOfFood() {
    // Uses <=, so a level exactly at the threshold already counts as running out.
    return (foodTank.getLevel() <= foodTank.getCapacity()*outOfFoodWarningLevel);
  }

  private void checkFoodLevel() {
    // Runs on every tank notification, so maturity counts tank changes rather than time.
    maturityLevel ++;
    if (isRunningOutOfFood()) {
      runningOutOfFood();
    }
  }

  /**
   * Empty hook called from checkFoodLevel; subclasses override it to react to low food.
   */
  protected void runningOutOfFood() {
  }

  public boolean isAdult() {
    // Strictly greater: with adulthoodLevel 20 the entity becomes adult at maturity 21.
    if (maturityLevel > adulthoodLevel) {
      return true;
    }
    return false;
  }
}
