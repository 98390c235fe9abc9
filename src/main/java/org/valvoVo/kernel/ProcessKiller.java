package org.valvoVo.kernel;

import org.valvoVo.util.ALScheduler;

/**
 * Stops its process, and itself, at the first tick where test() is true.
 */
public abstract class ProcessKiller extends ALScheduler {

    private final ALProcess process;

    public ProcessKiller(ALProcess process) {
        // Tests once every 1000 ms.
        super(1000);
        this.process = process;
    }

    protected abstract boolean test();

    protected void execute() {
        if (test()) {
            process.stop();
            // The killer then stops itself, so it acts at most once.
            stop();
        }
    }
}
