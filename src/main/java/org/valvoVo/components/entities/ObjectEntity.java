package org.valvoVo.components.entities;

/**
 * A fixed object of the environment.
 */
public abstract class ObjectEntity extends LocalizableEntity {

    /**
     * Empty: if started, its thread calls started(), run() and stopped() and ends at once.
     */
    protected void run() {
    }
}
