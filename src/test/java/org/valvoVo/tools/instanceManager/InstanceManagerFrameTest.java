/*
 * Tests that drive InstanceManagerFrame on the Swing event thread, checking that class names
 * create processes shown as top-level tree nodes, that startOrStop starts and stops them, and that
 * an entity created while a colony runs joins the colony and appears under its node. As the
 * asserts show, newInstance and startOrStop return null when they succeed and a non-null value
 * when they refuse. After each test every top-level process is stopped and awaited, then the frame
 * is disposed.
 */
package org.valvoVo.tools.instanceManager;

import static org.junit.Assert.*;

import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Test;
import org.valvoVo.Await;
import org.valvoVo.components.entities.ColonyService;
import org.valvoVo.components.entities.PlanEnvironmentService;
import org.valvoVo.examples.collisions.MovingLeftEntity;
import org.valvoVo.examples.myWorld.MaleEntity;
import org.valvoVo.kernel.ALProcess;

public class InstanceManagerFrameTest {

    private InstanceManagerFrame frame;

    /** Runs the action on the event thread, as a click would. */
    private <T> T click(Callable<T> action) throws Exception {
        // Wrapping the action in a FutureTask lets its result, or its exception wrapped by get(),
        // reach the test thread once invokeAndWait has returned.
        FutureTask<T> task = new FutureTask<T>(action);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    private Object top(int index) {
        return ((DefaultMutableTreeNode) frame.getRoot().getChildAt(index)).getUserObject();
    }

    @After
    public void stopAll() throws Exception {
        // Counts down from the last top-level node; each node's user object must be an ALProcess
        // or the cast fails.
        for (int i = frame.getRoot().getChildCount() - 1; i >= 0; i--) {
            ALProcess process = (ALProcess) top(i);
            process.stop();
            assertTrue(Await.until(() -> !process.isRunning()));
        }
        frame.dispose();
    }

    @Test
    public void createsStartsAndStopsInstancesAndFillsTheColony() throws Exception {
        frame = click(InstanceManagerFrame::new);
        assertNull(click(() -> frame.newInstance(PlanEnvironmentService.class.getName())));
        assertNull(click(() -> frame.startOrStop(true)));
        assertTrue(((ALProcess) top(0)).isRunning());

        assertNull(click(() -> frame.newInstance("org.valvoVo.examples.collisions.CollisionColonyService")));
        ColonyService colony = (ColonyService) top(1);
        click(() -> frame.startOrStop(true));
        assertNull(click(() -> frame.newInstance(MovingLeftEntity.class.getName())));
        // The entity adds no top-level node: the count stays at two, the environment and the
        // colony.
        assertEquals(2, frame.getRoot().getChildCount());
        ALProcess entity = colony.getColony().getProcessList().get(0);
        assertTrue(entity instanceof MovingLeftEntity);
        assertTrue(Await.until(entity::isRunning));
        DefaultMutableTreeNode colonyNode = (DefaultMutableTreeNode) frame.getRoot().getChildAt(1);
        assertSame(entity, ((DefaultMutableTreeNode) colonyNode.getChildAt(0)).getUserObject());

        assertNull(click(() -> frame.startOrStop(false)));
        // Stopping is asynchronous, so the test polls until the colony is empty and no longer
        // running.
        assertTrue(Await.until(() -> colony.getColony().getEntitySize() == 0 && !colony.isRunning()));
        click(() -> {
            // The tree only shows the emptied colony after a refresh.
            frame.refresh();
            return null;
        });
        assertEquals(0, colonyNode.getChildCount());
    }

    @Test
    public void emptyOrUnknownNamesAreRefused() throws Exception {
        frame = click(InstanceManagerFrame::new);
        assertNotNull(click(() -> frame.newInstance("")));
        assertNotNull(click(() -> frame.newInstance("org.valvoVo.NoSuchClass")));
        // With no instance created, starting is refused as well.
        assertNotNull(click(() -> frame.startOrStop(true)));
        assertEquals(0, frame.getRoot().getChildCount());
    }

    @Test
    public void propertiesShowTheAnnotatedGettersByDisplayName() throws Exception {
        frame = click(InstanceManagerFrame::new);
        // The map is keyed by display name and its values are strings, so a full tank reads
        // "1000/1000".
        TreeMap<String, String> properties = InstanceManagerFrame.properties(new MaleEntity());
        assertEquals("1000/1000", properties.get("Food Tank"));
        assertEquals("0", properties.get("Maturity Level"));
        assertEquals("0", properties.get("Generation"));
        assertEquals("North", properties.get("Orientation"));
    }
}
