/*
 * Checked exception that the GL rendering code throws so that callers must handle setup and
 * drawing failures. The three constructors pass a message, a cause or both straight to Exception.
 */
package com.torterex.media.gl;

///////////////////////////////////////////////////////////////////////////////////////////////////
/**
 * Checked exception to catch gl errors.
 */
public class GlException extends Exception
{
    public GlException(String string)
    {
        super(string);
    }
    public GlException(String string, Throwable throwable)
    {
        super(string, throwable);
    }
    public GlException(Throwable throwable)
    {
        super(throwable);
    }
}
///////////////////////////////////////////////////////////////////////////////////////////////////
