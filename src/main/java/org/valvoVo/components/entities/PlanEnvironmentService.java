package org.valvoVo.components.entities;

import org.valvoVo.components.map.ALMap;
import org.valvoVo.components.map.PlanLimits;
import org.valvoVo.kernel.ALProcess;

/**
 * Holds a plan environment; once started, it is the environment that living entities move in,
 * scan and are drawn on, until it stops.
 */
public class PlanEnvironmentService extends ALProcess {

    /**
     * Static: one environment at a time is the one all living entities use.
     */
    private static volatile PlanEnvironment runningEnvironment;

    /**
     * 300 × 300 cells, 0 to 299 inclusive on each axis.
     */
    private final PlanEnvironment environment = new PlanEnvironment(new PlanLimits(0, 0, 299, 299));

    /**
     * The environment of the service started last, or null when it has stopped.
     */
    public static PlanEnvironment getRunningEnvironment() {
        return runningEnvironment;
    }

    public PlanEnvironment getEnvironment() {
        return environment;
    }

    public PlanLimits getLimits() {
        return environment.getLimits();
    }

    /**
     * Prepares a fresh map; subclasses add their objects after calling it.
     */
    protected void initializeEnvironment() {
        // A new map drops every point left from the previous run.
        environment.map = new ALMap();
    }

    public void starting() {
        initializeEnvironment();
        // Objects are drawn before the environment is published below, so entities placed
        // afterwards avoid their cells.
        for (LocalizableEntity object : environment.getObjects()) {
            object.draw(environment.getMap());
        }
        runningEnvironment = environment;
    }

    protected void run() {
        while (!stopRequested()) {
            try {
                // Only waits for a stop; the interrupt from stop() cuts the sleep short.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
    }

    public void stopped() {
        // Cleared only if no service started later has replaced it.
        if (runningEnvironment == environment) runningEnvironment = null;
    }
}
