/*
 * Tests kernel processes: that a started ProcessList starts entries added later and stops removed
 * ones, that killers stop their process, that a failing run or tick is logged to System.err and
 * does not prevent a restart or the next tick, and that sending through a stopped message handler
 * throws. A FoodConsumer ticking every 5 ms serves as a cheap running process.
 */
package org.valvoVo.kernel;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.valvoVo.Await;
import org.valvoVo.examples.myWorld.FemaleEntity;
import org.valvoVo.examples.myWorld.FoodConsumer;
import org.valvoVo.examples.myWorld.FoodTank;
import org.valvoVo.messenger.MessengerException;
import org.valvoVo.messenger.PointToPointMessage;
import org.valvoVo.util.ALScheduler;

public class ProcessTest {

    private static FoodConsumer consumer(FoodTank tank) {
        FoodConsumer consumer = new FoodConsumer(tank);
        consumer.setRefreshRate(5);
        return consumer;
    }

    @Test
    public void startedListStartsLaterAdditionsAndRemovalStops() throws Exception {
        ProcessList list = new ProcessList();
        FoodConsumer before = consumer(new FoodTank(1000));
        list.add(before);
        assertFalse(before.isRunning());
        // Adding sets the list as parent but does not start the process before the list is
        // started.
        assertSame(list, before.getParentALComponent());

        list.start();
        FoodConsumer after = consumer(new FoodTank(1000));
        list.add(after);
        // After list.start, an added process starts at once.
        assertTrue(before.isRunning() && after.isRunning());

        list.remove(before);
        assertEquals(1, list.size());
        assertSame(after, list.get(0));
        // Removing stops the process, which ends on its own thread, so this is awaited.
        assertTrue(Await.until(() -> !before.isRunning()));

        list.stop();
        assertTrue(Await.until(() -> !after.isRunning()));
    }

    @Test
    public void killersStopTheirProcess() throws Exception {
        // A tank of 3 empties after about three ticks; the killer then stops the consumer and ends
        // itself.
        FoodTank tank = new FoodTank(3);
        FoodConsumer eating = consumer(tank);
        ProcessKiller outOfFood = new org.valvoVo.examples.myWorld.OutOfFoodProcessKiller(eating, tank);
        outOfFood.setRefreshRate(5);
        eating.start();
        outOfFood.start();
        assertTrue(Await.until(() -> !eating.isRunning() && !outOfFood.isRunning()));
        assertTrue(tank.isEmpty());

        FoodConsumer living = consumer(new FoodTank(1000));
        ProcessKiller endOfLife = new EndOfLifeProcessKiller(living, 300);
        endOfLife.setRefreshRate(5);
        long start = System.currentTimeMillis();
        living.start();
        endOfLife.start();
        assertTrue(Await.until(() -> !living.isRunning()));
        // The process must not stop earlier than the 300 given to the end-of-life killer, counted
        // here in milliseconds.
        assertTrue(System.currentTimeMillis() - start >= 300);
    }

    @Test
    public void failuresAreLoggedAndProcessesCanRestart() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Captures everything logged to System.err; the original stream comes back in finally.
        System.setErr(new PrintStream(log, true));
        try {
            AtomicInteger runs = new AtomicInteger();
            ALProcess failing = new ALProcess("Failing") {
                protected void run() {
                    runs.incrementAndGet();
                    throw new IllegalStateException("run failed");
                }
            };
            failing.start();
            assertTrue(Await.until(() -> !failing.isRunning()));
            // A process whose run threw can be started again, so runs reaches 2.
            failing.start();
            assertTrue(Await.until(() -> runs.get() == 2 && !failing.isRunning()));
            // The log line holds the process name in brackets followed by the exception.
            assertTrue(log.toString().contains("[Failing] java.lang.IllegalStateException: run failed"));

            AtomicInteger ticks = new AtomicInteger();
            ALScheduler scheduler = new ALScheduler(5) {
                protected void execute() {
                    // Only the first tick throws; reaching three ticks shows the scheduler carries
                    // on after a failure.
                    if (ticks.incrementAndGet() == 1) throw new IllegalStateException("tick failed");
                }
            };
            scheduler.start();
            assertTrue(Await.until(() -> ticks.get() >= 3));
            scheduler.stop();
            assertTrue(log.toString().contains("tick failed"));
        } finally {
            System.setErr(err);
        }
    }

    @Test(expected = MessengerException.class)
    public void sendingThroughAStoppedHandlerFails() {
        FemaleEntity female = new FemaleEntity();
        // Starting then stopping the handler leaves it stopped, so the send below throws
        // MessengerException.
        female.getMessageHandler().start();
        female.getMessageHandler().stop();
        female.getMessageHandler().send(new PointToPointMessage(null, female.getMessenger()));
    }
}
