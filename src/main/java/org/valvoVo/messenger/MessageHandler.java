package org.valvoVo.messenger;

import java.util.concurrent.LinkedBlockingQueue;

import org.valvoVo.kernel.ALProcess;

/**
 * Queues messages and delivers each to its recipient on the handler's own thread.
 */
public class MessageHandler extends ALProcess {

    private final LinkedBlockingQueue<PointToPointMessage> queue =
            new LinkedBlockingQueue<PointToPointMessage>();

    public MessageHandler() {
        super("Message handler");
    }

    /**
     * @throws MessengerException when the handler is not running
     */
    public void send(PointToPointMessage message) {
        // Sends are refused once a stop is requested, so nothing is queued for a handler that is
        // ending.
        if (!isRunning() || stopRequested()) {
            throw new MessengerException("The message handler is not running");
        }
        // The queue is unbounded, so add does not block.
        queue.add(message);
    }

    protected void run() {
        while (!stopRequested()) {
            try {
                PointToPointMessage message = queue.take();
                // Delivered on this thread, one at a time in send order; an exception from a
                // receiver ends run and is logged by ALProcess.
                message.getTo().receive(message);
            } catch (InterruptedException e) {
            }
        }
    }
}
