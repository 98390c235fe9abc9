/*
 * Scheduler task, built with 1000 as its ALScheduler argument, whose every execution calls consume
 * on the given food tank.
 */
package org.valvoVo.examples.myWorld;

import org.valvoVo.util.ALScheduler;

public class FoodConsumer extends ALScheduler {

    private FoodTank tank;

    public FoodConsumer(FoodTank tank) {
        super(1000);
        this.tank = tank;
    }

    protected void execute() {
        tank.consume();
    }
}
