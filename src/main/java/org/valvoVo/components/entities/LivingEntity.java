package org.valvoVo.components.entities;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

import org.valvoVo.components.map.ALMap;
import org.valvoVo.components.map.ALPoint;
import org.valvoVo.components.map.Location;
import org.valvoVo.components.map.PlanLimits;
import org.valvoVo.components.map.PointList;
import org.valvoVo.kernel.ALComponent;
import org.valvoVo.kernel.ProcessList;
import org.valvoVo.messenger.Message;
import org.valvoVo.messenger.Messenger;

/**
 * An entity that moves, sees and receives messages in the running plan environment.
 */
public abstract class LivingEntity extends LocalizableEntity {

    /** How many cells around itself an entity sees. */
    private static final int SIGHT = 5;
    /**
     * Shared by all living entities to pick starting cells.
     */
    private static final Random random = new Random();

    /**
     * Created once, so every call returns the same address for this entity.
     */
    private final Messenger messenger = this::receiveMessage;

    public LivingEntity(String processType) {
        super(processType);
    }

    /**
     * The address that delivers messages to this entity's receiveMessage.
     */
    public Messenger getMessenger() {
        return messenger;
    }

    protected void receiveMessage(Message message) {
    }

    /**
     * Tells whether the entity may go to the location, given the other objects' points there; by
     * default only an empty cell is accepted.
     */
    protected boolean moving(Location to, PointList points) {
        // points already leaves out this entity's own points, so its current cell does not count
        // as taken.
        return points.isEmpty();
    }

    /**
     * Applies the mover: a turn always succeeds, a step only onto an accepted cell inside the
     * limits. The entity then redraws itself.
     */
    public boolean move(EntityMover mover) {
        // Both values are read before the move, from the entity's current location and
        // orientation.
        return moveTo(mover.getLocation(this), mover.getOrientation(this));
    }

    /**
     * Steps along the path, pausing waitState ms before each step, until it ends, a step is blocked
     * or a stop is requested.
     */
    protected void move(LinkedList<Location> path, int waitState) {
        for (Location to : path) {
            try {
                // The pause comes before each step, the first one included; an interrupt, as sent
                // by stop(), ends the walk at once.
                Thread.sleep(waitState);
            } catch (InterruptedException e) {
                return;
            }
            // Each step faces the cell it enters. A blocked cell ends the walk and the rest of the
            // path is dropped.
            if (stopRequested() || !moveTo(to, directionTo(to))) return;
        }
    }

    /**
     * A shortest path over accepted cells, from the first step to the target; empty when the
     * target cannot be reached.
     */
    protected LinkedList<Location> findPath(Location target) {
        // Breadth-first over the eight orientations, so the target is first reached by a path with
        // the fewest steps; a diagonal counts as one step.
        PlanEnvironment environment = environment();
        Location start = getLocation();
        HashMap<Location, Location> previous = new HashMap<Location, Location>();
        ArrayDeque<Location> queue = new ArrayDeque<Location>();
        // The start maps to itself, which marks it visited and lets the walk back stop there.
        previous.put(start, start);
        queue.add(start);
        while (!queue.isEmpty()) {
            Location location = queue.poll();
            // When the target is the start, the path is empty, the same as for an unreachable
            // target.
            if (location.equals(target)) {
                LinkedList<Location> path = new LinkedList<Location>();
                // Walks back from the target through previous, adding at the front so the path
                // runs from the first step to the target.
                for (; !location.equals(start); location = previous.get(location)) {
                    path.addFirst(location);
                }
                return path;
            }
            for (Orientation o : Orientation.values()) {
                Location next = LocationToolkit.moveForward(o, location);
                // A cell is marked when queued, so it is queued at most once; cells outside the
                // limits or refused by moving are never queued.
                if (!previous.containsKey(next) && accepts(environment, next)) {
                    previous.put(next, location);
                    queue.add(next);
                }
            }
        }
        return new LinkedList<Location>();
    }

    /**
     * The entities with a point at the location, this one included.
     */
    public ArrayList<LocalizableEntity> scanLocation(Location location) {
        ArrayList<LocalizableEntity> entities = new ArrayList<LocalizableEntity>();
        for (ALPoint point : environment().getMap().getPoints(location)) {
            Object object = point.getObject();
            // An entity with several points at the location is listed once.
            if (object instanceof LocalizableEntity && !entities.contains(object)) {
                entities.add((LocalizableEntity) object);
            }
        }
        return entities;
    }

    /**
     * The entities seen within five cells around this one.
     */
    public ArrayList<LocalizableEntity> scanLocation() {
        ArrayList<LocalizableEntity> entities = new ArrayList<LocalizableEntity>();
        Location center = getLocation();
        // An 11 × 11 square centred on the entity, SIGHT = 5 cells each side; cells outside the
        // plan hold no points.
        for (int dx = -SIGHT; dx <= SIGHT; dx++) {
            for (int dy = -SIGHT; dy <= SIGHT; dy++) {
                Location l = new Location(center.getX() + dx, center.getY() + dy);
                for (LocalizableEntity entity : scanLocation(l)) {
                    if (!entities.contains(entity)) entities.add(entity);
                }
            }
        }
        return entities;
    }

    /**
     * Puts an entity with no location on a random free cell, then draws it.
     */
    public void started() {
        PlanEnvironment environment = environment();
        ALMap map = environment.getMap();
        // The empty-cell check, setLocation and draw happen under the map's lock, so two entities
        // starting together cannot take the same cell.
        synchronized (map) {
            PlanLimits limits = environment.getLimits();
            // An entity that already has a location keeps it and is only drawn.
            while (getLocation() == null) {
                // +1 because the limits are inclusive: 0 to 299 gives 300 possible values.
                Location l = new Location(
                        limits.getMinX() + random.nextInt(limits.getMaxX() - limits.getMinX() + 1),
                        limits.getMinY() + random.nextInt(limits.getMaxY() - limits.getMinY() + 1));
                if (map.getPoints(l).isEmpty()) setLocation(l);
            }
            draw(map);
        }
    }

    /**
     * Leaves the map and the process list that holds the entity.
     */
    public void stopped() {
        // Read directly rather than through environment(), which throws once the service has
        // stopped; then there is no map to clear.
        PlanEnvironment environment = PlanEnvironmentService.getRunningEnvironment();
        if (environment != null) environment.getMap().removePoints(this);
        ALComponent parent = getParentALComponent();
        // Taking the entity out of its list keeps the colony's size in step with the entities
        // still running.
        if (parent instanceof ProcessList) ((ProcessList) parent).remove(this);
    }

    private boolean moveTo(Location to, Orientation orientation) {
        PlanEnvironment environment = environment();
        ALMap map = environment.getMap();
        // Under the map's lock the check, the new location and the redraw happen together, so no
        // other entity can take the cell in between.
        synchronized (map) {
            // A target equal to the current location is a turn: it skips the check and always
            // succeeds.
            if (!to.equals(getLocation())) {
                if (!accepts(environment, to)) return false;
                setLocation(to);
            }
            setOrientation(orientation);
            draw(map);
        }
        return true;
    }

    private boolean accepts(PlanEnvironment environment, Location to) {
        PlanLimits limits = environment.getLimits();
        if (to.getX() < limits.getMinX() || to.getX() > limits.getMaxX()
                || to.getY() < limits.getMinY() || to.getY() > limits.getMaxY()) {
            return false;
        }
        PointList others = environment.getMap().getPoints(to);
        // getPoints returns a copy, so this leaves the map untouched; without it the entity's own
        // cell would look taken.
        others.removeIf(p -> p.getObject() == this);
        return moving(to, others);
    }

    /**
     * The orientation whose one-cell step reaches to; for a cell that is not adjacent the current
     * orientation is kept.
     */
    private Orientation directionTo(Location to) {
        for (Orientation o : Orientation.values()) {
            if (LocationToolkit.moveForward(o, getLocation()).equals(to)) return o;
        }
        return getOrientation();
    }

    private PlanEnvironment environment() {
        PlanEnvironment environment = PlanEnvironmentService.getRunningEnvironment();
        // Every move, scan and start of a living entity needs a running environment.
        if (environment == null) throw new IllegalStateException("No environment is running");
        return environment;
    }
}
