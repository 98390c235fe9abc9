package org.valvoVo.messenger;

/**
 * An address: what is delivered to it reaches its owner.
 */
public interface Messenger {

    /**
     * Runs on the thread that delivers; with MessageHandler, the handler's own thread.
     */
    void receive(Message message);
}
