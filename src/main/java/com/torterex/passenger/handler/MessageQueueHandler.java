package com.torterex.passenger.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * A main-thread handler that holds its messages while paused and delivers them, in the order they
 * arrived, on resume. It starts paused, so messages sent before the first resume are kept.
 */
public abstract class MessageQueueHandler extends Handler {

    private final List<Message> messageQueueBuffer = new ArrayList<>();
    private boolean paused = true;

    public MessageQueueHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * Re-sends the held messages in order and lets new ones through.
     */
    public final void resume() {
        paused = false;
        while (!messageQueueBuffer.isEmpty()) {
            sendMessage(messageQueueBuffer.remove(0));
        }
    }

    public final void pause() {
        paused = true;
    }

    /**
     * Whether a message arriving while paused is kept for resume (true) or dropped (false).
     */
    protected abstract boolean storeMessage(Message msg);

    protected abstract void processMessage(Message msg);

    @Override
    public final void handleMessage(Message msg) {
        if (paused) {
            if (storeMessage(msg)) {
                messageQueueBuffer.add(Message.obtain(msg));
            }
        } else {
            processMessage(msg);
        }
    }
}
