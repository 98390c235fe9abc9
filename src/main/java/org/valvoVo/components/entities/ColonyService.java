package org.valvoVo.components.entities;

import org.valvoVo.kernel.ALProperty;
import org.valvoVo.kernel.ProcessList;
import org.valvoVo.util.ALScheduler;

/**
 * Runs a colony: on start it initializes the colony and starts its entities, then every second,
 * unless the colony is being edited, it checks the colony's size.
 */
public abstract class ColonyService extends ALScheduler {

    private final ColonyEntity colony = new ColonyEntity();
    private int colonySize;

    public ColonyService() {
        // 1000 ms, the one-second period of the size check.
        super(1000);
        // The colony's parent is this service.
        colony.setParentALComponent(this);
    }

    public ColonyEntity getColony() {
        return colony;
    }

    @ALProperty(displayName = "Colony Size")
    public int getColonySize() {
        return colonySize;
    }

    public void setColonySize(int colonySize) {
        this.colonySize = colonySize;
    }

    /** Adds the colony's first entities. */
    protected abstract void initialize();

    /**
     * Does nothing unless a subclass overrides it.
     */
    protected void checkAndResizeColony(ProcessList processes) {
    }

    public void starting() {
        // initialize runs before the list starts, so its entities are started just below; entities
        // added later start as they are added.
        initialize();
        colony.getProcessList().start();
    }

    public void stopping() {
        colony.getProcessList().stop();
    }

    protected void execute() {
        if (!colony.isEditing()) {
            checkAndResizeColony(colony.getProcessList());
        }
    }
}
