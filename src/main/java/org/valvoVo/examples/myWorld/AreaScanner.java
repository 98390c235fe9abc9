/*
 * Contract for summarising a living entity's surroundings as an Area mask.
 */
package org.valvoVo.examples.myWorld;

import org.valvoVo.components.entities.LivingEntity;

public interface AreaScanner {

    Area scan(LivingEntity e);
}
