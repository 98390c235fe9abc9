package org.valvoVo;

import java.util.function.BooleanSupplier;

/** Waits for what other threads do. */
public final class Await {

    /** True once the condition holds, false when it did not within ten seconds. */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        // The deadline is ten seconds from now. The condition is always checked at least once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            // The condition is polled every 5 ms.
            Thread.sleep(5);
        }
        return true;
    }
}
