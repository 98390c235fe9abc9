package org.valvoVo.system;

/**
 * System-wide services of the framework.
 */
public class ALSystem {

    /** Where components report their errors. */
    public static final Logs logs = new Logs();

    /**
     * Writes each log to standard error.
     */
    public static class Logs {

        public void log(ErrorLog log) {
            // Locking System.err keeps one log's line and stack trace together when several
            // threads log at once.
            synchronized (System.err) {
                System.err.println("[" + log.getSource() + "] " + log.getException());
                log.getException().printStackTrace();
            }
        }
    }
}
