package org.valvoVo.components.entities;

import org.valvoVo.kernel.ALComponent;
import org.valvoVo.kernel.ProcessList;

/**
 * The living entities of a colony, held in a process list.
 */
public class ColonyEntity extends ALComponent {

    /**
     * The entities' list; ProcessList.add makes the list each entity's parent, and this colony is
     * the list's parent.
     */
    private final ProcessList processList = new ProcessList();
    /**
     * Volatile so a change made on one thread is seen by another reading isEditing without
     * locking.
     */
    private volatile boolean editing;

    public ColonyEntity() {
        processList.setParentALComponent(this);
    }

    public ProcessList getProcessList() {
        return processList;
    }

    /**
     * While editing, the colony service leaves the colony's size alone.
     */
    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void addEntity(LivingEntity entity) {
        processList.add(entity);
    }

    public int getEntitySize() {
        return processList.size();
    }
}
