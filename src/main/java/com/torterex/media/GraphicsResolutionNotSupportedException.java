/*
 * Graphics failure for an unsupported output size. Its constructors are protected, so only this
 * package or subclasses can create it.
 */
package com.torterex.media;

public class GraphicsResolutionNotSupportedException extends GraphicsException
{
    /**
     * The message carries the size; 1920 by 1080 gives resolution not supported, w/h,1920,1080.
     */
    protected GraphicsResolutionNotSupportedException(int width, int height)
    {
        super("resolution not supported, w/h,"+width+","+height);
    }

    protected GraphicsResolutionNotSupportedException(String detailMessage) {
        super(detailMessage);
    }

    protected GraphicsResolutionNotSupportedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    protected GraphicsResolutionNotSupportedException(Throwable throwable) {
        super(throwable);
    }
}
