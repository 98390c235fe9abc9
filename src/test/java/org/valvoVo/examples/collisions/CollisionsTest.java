/*
 * Tests entity movement in the collision example. Each test gets a fresh environment service and
 * colony service, started before it and stopped after it, and the stop waits until the colony has
 * no entities left. One test walls four entities into pockets and checks which way each turns when
 * blocked; the other makes single moves by hand to check that steps fail at the map limits and on
 * occupied cells while turns succeed.
 */
package org.valvoVo.examples.collisions;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.valvoVo.Await;
import org.valvoVo.components.entities.LivingEntity;
import org.valvoVo.components.entities.MoveForwardEntityMover;
import org.valvoVo.components.entities.Orientation;
import org.valvoVo.components.entities.PlanEnvironmentService;
import org.valvoVo.components.entities.RotateLeftEntityMover;
import org.valvoVo.components.map.ALMap;
import org.valvoVo.components.map.Location;
import org.valvoVo.examples.myWorld.Wall;

public class CollisionsTest {

    private final PlanEnvironmentService environment = new PlanEnvironmentService();
    private final CollisionColonyService colony = new CollisionColonyService();

    @Before
    public void startServices() {
        environment.start();
        colony.start();
    }

    @After
    public void stopServices() throws Exception {
        colony.stop();
        // Entities leave the colony on other threads, so the test waits up to ten seconds for the
        // count to reach zero.
        assertTrue(Await.until(() -> colony.getColony().getEntitySize() == 0));
        environment.stop();
    }

    private void wall(int x, int y, Orientation orientation, int length) {
        Wall wall = new Wall();
        wall.setLocation(new Location(x, y));
        wall.setOrientation(orientation);
        wall.setLength(length);
        // The wall is drawn straight onto the map and is not part of any colony.
        wall.draw(environment.getEnvironment().getMap());
    }

    /**
     * Puts the entity facing North under the top of a pocket 21 cells wide and 11 deep, open at
     * the bottom, and adds it to the colony.
     */
    private LivingEntity inPocket(LivingEntity entity, int x) {
        // For x = 50: the top runs East from (40, 151) to (60, 151), the sides run South from y
        // 151 to 141 at x 40 and 60, and the entity starts just under the top at (50, 150).
        wall(x - 10, 151, Orientation.East, 21);
        wall(x - 10, 151, Orientation.South, 11);
        wall(x + 10, 151, Orientation.South, 11);
        entity.setLocation(new Location(x, 150));
        colony.getColony().addEntity(entity);
        return entity;
    }

    @Test
    public void entitiesTurnTheirOwnWayWhenBlocked() throws Exception {
        // Pockets 50 apart, each 21 wide, so they never touch.
        LivingEntity left = inPocket(new MovingLeftEntity(), 50);
        LivingEntity right = inPocket(new MovingRightEntity(), 100);
        LivingEntity leftRight = inPocket(new MovingLeftAndRightEntity(), 150);
        LivingEntity rightLeft = inPocket(new MovingRightAndLeftEntity(), 200);

        // the top sends each to one side, the side wall turns it a second time
        assertTrue(Await.until(() -> left.getOrientation() == Orientation.South));
        // Going West from 50 it stops beside the side wall at x 40, so it turns South at x 41; the
        // right-moving one stops at 109, beside the wall at 110.
        assertEquals(41, left.getLocation().getX());
        assertTrue(Await.until(() -> right.getOrientation() == Orientation.South));
        assertEquals(109, right.getLocation().getX());
        assertTrue(Await.until(() -> leftRight.getOrientation() == Orientation.East));
        assertTrue(leftRight.getLocation().getX() < 150);
        assertTrue(Await.until(() -> rightLeft.getOrientation() == Orientation.West));
        assertTrue(rightLeft.getLocation().getX() > 200);
        // The alternating entities turn while still on the row just under the top.
        assertEquals(150, leftRight.getLocation().getY());
        assertEquals(150, rightLeft.getLocation().getY());
    }

    @Test
    public void stepsStopAtTheLimitsAndOtherEntitiesButTurnsAlwaysSucceed() {
        ALMap map = environment.getEnvironment().getMap();
        LivingEntity entity = new MovingLeftEntity();
        entity.setLocation(new Location(0, 5));
        entity.setOrientation(Orientation.West);
        // The step West from x 0 would leave the map limits, so the move reports false.
        assertFalse(entity.move(new MoveForwardEntityMover()));
        assertTrue(entity.move(new RotateLeftEntityMover()));
        // One left turn from West gives SouthWest, an eighth of a full turn.
        assertEquals(Orientation.SouthWest, entity.getOrientation());

        LivingEntity other = new MovingRightEntity();
        other.setLocation(new Location(1, 5));
        // The other entity is only drawn on the map, not added to the colony, so it just fills the
        // cell (1, 5).
        other.draw(map);
        entity.setOrientation(Orientation.East);
        assertFalse(entity.move(new MoveForwardEntityMover()));
        assertEquals(new Location(0, 5), entity.getLocation());

        entity.setOrientation(Orientation.North);
        assertTrue(entity.move(new MoveForwardEntityMover()));
        assertEquals(new Location(0, 6), entity.getLocation());
        // After the step the map holds the entity at its new cell.
        assertSame(entity, map.getPoints(new Location(0, 6)).get(0).getObject());
    }
}
