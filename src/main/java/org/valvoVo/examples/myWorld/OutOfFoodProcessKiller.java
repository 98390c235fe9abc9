/*
 * Kills a process once the food tank it watches is empty, test() supplying that condition to
 * ProcessKiller.
 */
package org.valvoVo.examples.myWorld;

import org.valvoVo.kernel.ALProcess;
import org.valvoVo.kernel.ProcessKiller;

public class OutOfFoodProcessKiller extends ProcessKiller {

  private FoodTank tank;

  public OutOfFoodProcessKiller(ALProcess process, FoodTank tank) {
    super(process);
    this.tank = tank;
  }

  protected boolean test() {
    return tank.isEmpty();
  }
}
