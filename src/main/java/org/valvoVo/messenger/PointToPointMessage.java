/*
 * A message addressed from one messenger to another; MessageHandler's thread delivers it by
 * calling receive on the recipient.
 */
package org.valvoVo.messenger;

/**
 * A message from one messenger to another.
 */
public class PointToPointMessage extends Message {

    private final Messenger from;
    private final Messenger to;

    public PointToPointMessage(Messenger from, Messenger to) {
        this.from = from;
        this.to = to;
    }

    public Messenger getFrom() {
        return from;
    }

    public Messenger getTo() {
        return to;
    }
}
