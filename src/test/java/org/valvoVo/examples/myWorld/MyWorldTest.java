/*
 * Tests the example world: before each test an MWEnvironmentService is started and a food location
 * 50 cells in from minX and maxY is noted. Processes started through start(), or added to started
 * by hand, are all stopped after the test and awaited before the environment stops. The tests
 * cover the layout of walls and food, the colony's size, stopping, the food tank, finding and
 * reaching food, death of a starving entity and the rules for reproduction.
 */
package org.valvoVo.examples.myWorld;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.valvoVo.Await;
import org.valvoVo.components.entities.ColonyEntity;
import org.valvoVo.components.entities.LocalizableEntity;
import org.valvoVo.components.entities.Orientation;
import org.valvoVo.components.map.ALMap;
import org.valvoVo.components.map.ALPoint;
import org.valvoVo.components.map.Location;
import org.valvoVo.components.map.PlanLimits;
import org.valvoVo.kernel.ALProcess;
import org.valvoVo.kernel.ProcessList;
import org.valvoVo.messenger.PointToPointMessage;

public class MyWorldTest {

    private final MWEnvironmentService environment = new MWEnvironmentService();
    /**
     * Processes stopAll must stop; children made by a colony are added by hand.
     */
    private final ArrayList<ALProcess> started = new ArrayList<ALProcess>();
    private PlanLimits limits;
    private Location food;

    @Before
    public void startEnvironment() {
        environment.start();
        limits = environment.getLimits();
        // Expected spot of a FoodDistributor, used as the target in the food tests.
        food = new Location(limits.getMinX() + 50, limits.getMaxY() - 50);
    }

    @After
    public void stopAll() throws Exception {
        // Requests every stop first, then waits, so the processes wind down together rather than
        // one after another.
        for (ALProcess process : started) {
            process.stop();
        }
        for (ALProcess process : started) {
            assertTrue(Await.until(() -> !process.isRunning()));
        }
        environment.stop();
    }

    private <T extends ALProcess> T start(T process) {
        // Registered before start so stopAll still covers it if start throws.
        started.add(process);
        process.start();
        return process;
    }

    private static boolean holds(ALMap map, Location location, Class<?> type) {
        for (ALPoint point : map.getPoints(location)) {
            // Any point at the location whose object is of the type or a subtype counts.
            if (type.isInstance(point.getObject())) return true;
        }
        return false;
    }

    private static MaleEntity male(int maturity, int generation) {
        MaleEntity male = new MaleEntity();
        male.setMaturityLevel(maturity);
        male.setGeneration(generation);
        return male;
    }

    private static void ask(FemaleEntity female, MaleEntity male) {
        // A message from the male to the female carrying the male itself; calling receiveMessage
        // directly needs no running messenger.
        PointToPointMessage message = new PointToPointMessage(male.getMessenger(), female.getMessenger());
        message.setContent(male);
        female.receiveMessage(message);
    }

    @Test
    public void environmentLaysOutFoodBetweenWallsOnce() throws Exception {
        ArrayList<LocalizableEntity> objects = environment.getEnvironment().getObjects();
        // Four distributors and eight walls: twelve objects.
        assertEquals(4, objects.stream().filter(o -> o instanceof FoodDistributor).count());
        assertEquals(8, objects.stream().filter(o -> o instanceof Wall).count());
        ALMap map = environment.getEnvironment().getMap();
        assertTrue(holds(map, food, FoodDistributor.class));
        for (int i = 0; i < 75; i++) {
            // The wall at minX + 100 covers the 75 rows from maxY - 26 down to maxY - 100; row
            // maxY - 101 is free.
            assertTrue(holds(map, new Location(limits.getMinX() + 100, limits.getMaxY() - 26 - i), Wall.class));
        }
        assertFalse(holds(map, new Location(limits.getMinX() + 100, limits.getMaxY() - 101), Wall.class));
        for (ALPoint point : map.getPoints()) {
            Location l = point.getLocation();
            assertTrue(l.toString(), l.getX() >= limits.getMinX() && l.getX() <= limits.getMaxX()
                    && l.getY() >= limits.getMinY() && l.getY() <= limits.getMaxY());
        }

        // A restart must not lay everything out again: the same twelve objects, and 4 + 8 * 75 =
        // 604 map points, one per distributor and 75 per wall.
        environment.stop();
        assertTrue(Await.until(() -> !environment.isRunning()));
        environment.start();
        assertEquals(12, objects.size());
        assertEquals(4 + 8 * 75, environment.getEnvironment().getMap().getPoints().size());
    }

    @Test
    public void colonyStartsFourPairsAndIsTrimmedToItsSize() throws Exception {
        MWColonyService service = start(new MWColonyService());
        ProcessList list = service.getColony().getProcessList();
        // Right after start the colony holds eight entities, four of them male.
        assertEquals(8, list.size());
        int males = 0;
        for (int i = 0; i < 8; i++) {
            MWLivingEntity entity = (MWLivingEntity) list.get(i);
            if (entity instanceof MaleEntity) males++;
            // The location is set by the entity's own thread, so it is awaited.
            assertTrue(Await.until(() -> entity.getLocation() != null));
            assertTrue(entity.isRunning());
            assertFalse(holds(environment.getEnvironment().getMap(), entity.getLocation(), Wall.class));
        }
        assertEquals(4, males);

        ProcessList crowd = new ProcessList();
        FemaleEntity mother = new FemaleEntity();
        // Both at maturity 21 and the male of generation 0, so the mother starts reproducing and
        // the trim must keep her.
        mother.setMaturityLevel(21);
        ask(mother, male(21, 0));
        assertTrue(mother.isReproducing());
        crowd.add(mother);
        for (int i = 0; i < 32; i++) {
            crowd.add(i % 2 == 0 ? new MaleEntity() : new FemaleEntity());
        }
        // 33 entities go in, 30 remain, with the reproducing mother still first.
        service.checkAndResizeColony(crowd);
        assertEquals(30, crowd.size());
        assertSame(mother, crowd.get(0));

        service.stop();
        assertTrue(Await.until(() -> list.size() == 0));
    }

    @Test
    public void entityStopsOnRequestWhileSearching() throws Exception {
        MaleEntity male = new MaleEntity();
        male.setLocation(new Location(150, 150));
        start(male);
        assertTrue(male.isRunning());
        // Waits until the male is on the map, then lets it search for 50 ms before asking it to
        // stop.
        assertTrue(Await.until(() -> holds(environment.getEnvironment().getMap(), male.getLocation(), MaleEntity.class)));
        Thread.sleep(50);
        male.stop();
        assertTrue(Await.until(() -> !male.isRunning()));
    }

    @Test
    public void tankEmptiesEachTickAndTheEntityHearsIt() throws Exception {
        MaleEntity male = new MaleEntity();
        FoodTank tank = male.getFoodTank();
        FoodConsumer consumer = new FoodConsumer(tank);
        consumer.setRefreshRate(5);
        start(consumer);
        assertTrue(Await.until(() -> tank.getLevel() <= 990));
        consumer.stop();
        assertTrue(Await.until(() -> !consumer.isRunning()));
        // Each unit eaten raised the male's maturity by one, so the amount used equals his
        // maturity level.
        assertEquals(tank.getCapacity() - tank.getLevel(), male.getMaturityLevel());
        assertFalse(male.isRunningOutOfFood());
    }

    @Test
    public void entityInSightOfFoodRemembersItAndEats() throws Exception {
        MaleEntity male = new MaleEntity();
        male.setLocation(new Location(food.getX() + 5, food.getY()));
        for (int i = 0; i < 500; i++) {
            // 500 consume calls lower the level before the male starts.
            male.getFoodTank().consume();
        }
        start(male);
        assertTrue(Await.until(() -> male.getFoodTank().getLevel() > 900));
        // From five cells away the male sees the distributor and records exactly its location.
        assertEquals(Arrays.asList(food), male.getEntityLocations().get(FoodDistributor.class));
    }

    @Test
    public void hungryEntityWalksTheShortestPathBackToFood() throws Exception {
        MaleEntity male = new MaleEntity();
        // Ten cells east and eleven north of food, so the route takes max(10, 11) = 11 steps.
        male.setLocation(new Location(food.getX() + 10, food.getY() + 11));
        male.getEntityLocations().put(FoodDistributor.class, new ArrayList<Location>(Arrays.asList(
                new Location(limits.getMaxX() - 50, limits.getMinY() + 50), food)));
        // the closer of the two, 11 diagonal and straight steps away
        LinkedList<Location> path = male.getClosestPathToEntity(FoodDistributor.class);
        // The path counts the steps after the start cell, ending on the food.
        assertEquals(11, path.size());
        assertEquals(food, path.getLast());

        // 950 consume calls bring the tank below the hungry threshold.
        for (int i = 0; i < 950; i++) {
            male.getFoodTank().consume();
        }
        assertTrue(male.isRunningOutOfFood());
        start(male);
        assertTrue(Await.until(() -> male.getFoodTank().getLevel() > 900));
        Location at = male.getLocation();
        // After eating the male is within five cells of the food on each axis.
        assertTrue(at.toString(), Math.abs(at.getX() - food.getX()) <= 5 && Math.abs(at.getY() - food.getY()) <= 5);
    }

    @Test
    public void noPathToWalledInFood() throws Exception {
        Location inside = new Location(150, 150);
        // Walls of length 5: East ones at y 148 and 152 from x 148, South ones at x 148 and 152
        // from y 152, closing a box round (150, 150).
        for (Orientation side : new Orientation[] {Orientation.East, Orientation.South}) {
            for (int offset : new int[] {-2, 2}) {
                Wall wall = new Wall();
                wall.setOrientation(side);
                wall.setLength(5);
                wall.setLocation(side == Orientation.East ? new Location(148, 150 + offset)
                        : new Location(150 + offset, 152));
                wall.draw(environment.getEnvironment().getMap());
            }
        }
        MaleEntity male = new MaleEntity();
        male.setLocation(new Location(100, 100));
        male.getEntityLocations().put(FoodDistributor.class, new ArrayList<Location>(Arrays.asList(inside)));
        // An unreachable target gives an empty path.
        assertTrue(male.getClosestPathToEntity(FoodDistributor.class).isEmpty());
    }

    @Test
    public void emptyTankEndsTheEntityWhichLeavesColonyAndMap() throws Exception {
        ColonyEntity colony = new ColonyEntity();
        // Starting the list makes each entity added later start at once.
        colony.getProcessList().start();
        MaleEntity male = new MaleEntity();
        male.setLocation(new Location(150, 150));
        // A tank of 2 with 5 ms ticks empties in a few ticks, which sets off the out-of-food
        // killer.
        male.setFoodTank(new FoodTank(2));
        male.setFoodConsumerRefreshRate(5);
        male.setOutOfFoodProcessKillerRefreshRate(5);
        started.add(male);
        colony.addEntity(male);
        assertTrue(Await.until(() -> !male.isRunning()));
        // The ended entity leaves both the colony and every map point.
        assertEquals(0, colony.getEntitySize());
        for (ALPoint point : environment.getEnvironment().getMap().getPoints()) {
            assertNotSame(male, point.getObject());
        }
        colony.getProcessList().stop();
    }

    @Test
    public void maleSeeingAnAdultFemaleOfHisGenerationFathersAChild() throws Exception {
        ColonyEntity colony = new ColonyEntity();
        colony.getProcessList().start();
        FemaleEntity female = new FemaleEntity();
        female.setMaturityLevel(21);
        female.setWaitState(1000);
        female.setReproductionTime(300);
        female.setLocation(new Location(150, 150));
        started.add(female);
        colony.addEntity(female);
        assertTrue(Await.until(() -> holds(environment.getEnvironment().getMap(), female.getLocation(), FemaleEntity.class)));

        MaleEntity male = male(21, 0);
        male.setLocation(new Location(152, 150));
        // The male is not started; one scan finds the female two cells away and asks her.
        male.scanLocation();
        assertTrue(Await.until(() -> colony.getEntitySize() == 2 && female.getNumberOfReproductions() == 1));
        // The child is the second entry, added after the female.
        MWLivingEntity child = (MWLivingEntity) colony.getProcessList().get(1);
        started.add(child);
        assertEquals(1, child.getGeneration());
        colony.getProcessList().stop();
    }

    @Test
    public void femaleRefusesYoungOtherGenerationAndFourthRequests() {
        FemaleEntity female = new FemaleEntity();
        female.setMaturityLevel(21);
        // Refusals: maturity 20, a different generation, and a fourth request once three
        // reproductions are done; with two done she accepts.
        ask(female, male(20, 0));
        assertFalse(female.isReproducing());
        ask(female, male(21, 1));
        assertFalse(female.isReproducing());
        female.setNumberOfReproductions(3);
        ask(female, male(21, 0));
        assertFalse(female.isReproducing());
        female.setNumberOfReproductions(2);
        ask(female, male(21, 0));
        assertTrue(female.isReproducing());

        FemaleEntity young = new FemaleEntity();
        young.setMaturityLevel(20);
        // A female at maturity 20 refuses even an adult male.
        ask(young, male(21, 0));
        assertFalse(young.isReproducing());
    }
}
