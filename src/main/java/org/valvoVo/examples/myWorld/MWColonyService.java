/*
 * Seeds the colony with male and female pairs and trims surplus entities once the process list
 * outgrows the colony size of 30.
 */
package org.valvoVo.examples.myWorld;

import org.valvoVo.components.entities.ColonyEntity;
import org.valvoVo.components.entities.ColonyService;
import org.valvoVo.kernel.ALProcess;
import org.valvoVo.kernel.ProcessList;

public class MWColonyService extends ColonyService {

    public MWColonyService() {
        setColonySize(30);
    }

    protected void initialize() {
        ColonyEntity colony = getColony();
        colony.setEditing(true);
        // One pair per pass until there are at least 8 entities, so an empty colony gets four
        // pairs.
        while (colony.getEntitySize() < 8) {
            colony.addEntity(new MaleEntity());
            colony.addEntity(new FemaleEntity());
        }
        colony.setEditing(false);
    }

    protected void checkAndResizeColony(ProcessList processes) {
        // Removes males and non-reproducing females in list order, stepping i back as entries
        // shift, until the surplus is gone; with 32 processes the first two eligible ones go.
        if (processes.size() - getColonySize() > 0) {
            for (int i = 0; i < processes.size(); i++) {
                ALProcess p = processes.get(i);
                if (p instanceof FemaleEntity) {
                    // on ne sacrifie pas l'entité si elle est en train de se
                    // reproduire
                    if (((FemaleEntity)p).isReproducing()) continue;
                    processes.remove(p);
                    i--;
                } else if (p instanceof MaleEntity) {
                    processes.remove(p);
                    i--;
                }
                if (processes.size() - getColonySize() <= 0) return;
            }
        }
    }

}
