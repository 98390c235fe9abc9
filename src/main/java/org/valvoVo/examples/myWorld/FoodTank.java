package org.valvoVo.examples.myWorld;

import java.util.Observable;

/**
 * Food held by an entity; observers are notified whenever the level changes.
 */
public class FoodTank extends Observable {

    private final int capacity;
    private int level;

    public FoodTank(int capacity) {
        this.capacity = capacity;
        // A new tank starts full.
        this.level = capacity;
    }

    public int getCapacity() {
        return capacity;
    }

    public synchronized int getLevel() {
        return level;
    }

    /** Fills the tank back to its capacity. */
    public void fill() {
        // The level changes under the lock, but observers are notified after it is released, so an
        // observer may call back into the tank.
        synchronized (this) {
            // Already full: nothing changes and no one is notified.
            if (level == capacity) return;
            level = capacity;
            setChanged();
        }
        notifyObservers();
    }

    /** Takes one unit out of the tank. */
    public void consume() {
        synchronized (this) {
            // The level never goes below zero; consuming from an empty tank notifies no one.
            if (level == 0) return;
            level--;
            setChanged();
        }
        notifyObservers();
    }

    public synchronized boolean isEmpty() {
        return level == 0;
    }

    public String toString() {
        // Level over capacity, as in 3/10.
        return getLevel() + "/" + capacity;
    }
}
