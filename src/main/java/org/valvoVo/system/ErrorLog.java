package org.valvoVo.system;

/**
 * An exception and the name of the component it came from.
 */
public class ErrorLog {

    private final String source;
    private final Exception exception;

    /**
     * source is the process type when ALProcess logs.
     */
    public ErrorLog(String source, Exception exception) {
        this.source = source;
        this.exception = exception;
    }

    public String getSource() {
        return source;
    }

    public Exception getException() {
        return exception;
    }
}
