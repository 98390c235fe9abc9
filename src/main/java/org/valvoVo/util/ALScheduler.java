package org.valvoVo.util;

import org.valvoVo.kernel.ALProcess;
import org.valvoVo.system.ALSystem;
import org.valvoVo.system.ErrorLog;

/**
 * Runs execute() every refreshRate milliseconds until stopped. An exception out of one execute()
 * is logged and the next tick still comes.
 */
public abstract class ALScheduler extends ALProcess {

    /**
     * volatile, so a rate set from another thread is used from the next sleep on.
     */
    private volatile int refreshRate;

    public ALScheduler(int refreshRate) {
        this.refreshRate = refreshRate;
    }

    public void setRefreshRate(int refreshRate) {
        this.refreshRate = refreshRate;
    }

    protected abstract void execute();

    protected void run() {
        while (!stopRequested()) {
            try {
                // The loop sleeps before executing, so the first tick comes refreshRate ms after
                // start.
                Thread.sleep(refreshRate);
            } catch (InterruptedException e) {
                // An interrupt skips this tick and goes back to the stopRequested() check.
                continue;
            }
            try {
                execute();
            } catch (Exception e) {
                ALSystem.logs.log(new ErrorLog(toString(), e));
            }
        }
    }
}
