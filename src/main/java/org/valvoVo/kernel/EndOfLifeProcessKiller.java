package org.valvoVo.kernel;

/**
 * Stops its process once the given time has passed since the killer started.
 */
public class EndOfLifeProcessKiller extends ProcessKiller {

    private final long milliseconds;
    private volatile long startTime;

    public EndOfLifeProcessKiller(ALProcess process, long milliseconds) {
        super(process);
        this.milliseconds = milliseconds;
    }

    public void starting() {
        // The clock starts when the killer starts, not when it is built.
        startTime = System.currentTimeMillis();
    }

    protected boolean test() {
        // Tested once per tick, so the process stops up to one period after the time is up.
        return System.currentTimeMillis() - startTime >= milliseconds;
    }
}
