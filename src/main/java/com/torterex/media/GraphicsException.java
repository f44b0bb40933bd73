/*
 * Checked exception for graphics failures, with message, message-and-cause and cause-only
 * constructors.
 */
package com.torterex.media;

public class GraphicsException extends Exception
{

    public GraphicsException(String detailMessage) {
        super(detailMessage);
    }

    public GraphicsException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public GraphicsException(Throwable throwable) {
        super(throwable);
    }
}
