package org.valvoVo.kernel;

import org.valvoVo.system.ALSystem;
import org.valvoVo.system.ErrorLog;

/**
 * A component that runs on a thread of its own, one thread per start. start() calls starting() in
 * the caller's thread, then the new thread calls started(), run() and stopped(). A stopped process
 * can be started again.
 */
public abstract class ALProcess extends ALComponent {

    private final String processType;
    /**
     * Set exactly while a thread exists for this process; guarded by this object's lock.
     */
    private Thread thread;
    /**
     * Volatile: set under the lock, read by the process's own thread without it.
     */
    private volatile boolean stopRequested;

    public ALProcess() {
        // The simple class name names the thread and the error logs.
        this.processType = getClass().getSimpleName();
    }

    public ALProcess(String processType) {
        this.processType = processType;
    }

    /**
     * Starts the process unless it is already running.
     */
    public synchronized void start() {
        // A start while running is ignored, and stays ignored until stopped() has returned, since
        // thread is cleared last.
        if (thread != null) return;
        // Reset so a restarted process does not see the previous stop request.
        stopRequested = false;
        // Runs in the caller's thread, under this lock, before the new thread exists.
        starting();
        thread = new Thread(this::execute, processType);
        // Daemon, so running processes do not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Requests the stop and interrupts the thread; does nothing when not running or already
     * stopping.
     */
    public synchronized void stop() {
        if (thread == null || stopRequested) return;
        stopRequested = true;
        stopping();
        // The interrupt wakes a sleep or wait in run; run must still check stopRequested to end.
        thread.interrupt();
    }

    public boolean stopRequested() {
        return stopRequested;
    }

    public synchronized boolean isRunning() {
        return thread != null;
    }

    public void starting() {
    }

    public void started() {
    }

    public void stopping() {
    }

    public void stopped() {
    }

    protected abstract void run();

    private void execute() {
        try {
            started();
            run();
        } catch (Exception e) {
            ALSystem.logs.log(new ErrorLog(processType, e));
        } finally {
            try {
                stopped();
            } catch (Exception e) {
                ALSystem.logs.log(new ErrorLog(processType, e));
            }
            // Cleared last and under the lock, so isRunning stays true and start stays a no-op
            // until stopped() is done.
            synchronized (this) {
                thread = null;
            }
        }
    }

    public String toString() {
        return processType;
    }
}
