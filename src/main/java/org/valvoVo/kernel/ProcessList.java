package org.valvoVo.kernel;

import java.util.ArrayList;

/**
 * Thread-safe list of processes, the parent of each; while the list is started, what it holds
 * runs.
 */
public class ProcessList extends ALComponent {

    private final ArrayList<ALProcess> processes = new ArrayList<ALProcess>();
    /**
     * Guarded by this lock; set by start and stop, read by add.
     */
    private boolean started;

    /**
     * Adds the process and starts it when the list is started.
     */
    public void add(ALProcess process) {
        boolean start;
        synchronized (this) {
            processes.add(process);
            process.setParentALComponent(this);
            start = started;
        }
        // Started after the lock is released, so the process's starting() may call back into this
        // list.
        if (start) process.start();
    }

    /**
     * Removes the process and stops it.
     */
    public void remove(ALProcess process) {
        synchronized (this) {
            processes.remove(process);
        }
        // The process is stopped even if it was not in the list.
        process.stop();
    }

    public synchronized ALProcess get(int index) {
        return processes.get(index);
    }

    public synchronized int size() {
        return processes.size();
    }

    public void start() {
        // Iterates a copy taken with the flag change, so adds and removes during the loop do not
        // disturb it; a process added after the copy is started by add.
        for (ALProcess process : snapshot(true)) {
            process.start();
        }
    }

    public void stop() {
        for (ALProcess process : snapshot(false)) {
            process.stop();
        }
    }

    private synchronized ArrayList<ALProcess> snapshot(boolean started) {
        // Flag and copy change under one lock: a concurrent add either lands in the copy or sees
        // the new flag.
        this.started = started;
        return new ArrayList<ALProcess>(processes);
    }
}
