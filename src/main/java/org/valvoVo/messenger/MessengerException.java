/*
 * Unchecked error that MessageHandler.send throws when the handler isn't running.
 */
package org.valvoVo.messenger;

public class MessengerException extends RuntimeException {

    public MessengerException(String message) {
        super(message);
    }
}
