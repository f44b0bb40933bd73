package com.torterex.common;

import com.torterex.common.contract.ILogger;

/**
 * This class provides utility methods for logging to ADB.
 */
@Deprecated
public class AdbLogger implements ILogger
{
    /**
     * Default constructor for this class (not a singleton).
     */
    public AdbLogger()
    {

    }

    @Override
    public void v(String tag, String msg)
    {
        // A subclass returning false from doLog drops the message before it reaches
        // android.util.Log.
        if (doLog(android.util.Log.VERBOSE))
        {
            android.util.Log.v(tag, msg);
        }
    }

    @Override
    public void v(String tag, String msg, Throwable throwable)
    {
        if (doLog(android.util.Log.VERBOSE))
        {
            android.util.Log.v(tag, msg, throwable);
        }
    }

    @Override
    public void d(String tag, String msg)
    {
        if (doLog(android.util.Log.DEBUG))
        {
            android.util.Log.d(tag, msg);
        }
    }

    @Override
    public void d(String tag, String msg, Throwable throwable)
    {
        if (doLog(android.util.Log.DEBUG))
        {
            android.util.Log.d(tag, msg, throwable);
        }
    }

    @Override
    public void i(String tag, String msg)
    {
        if (doLog(android.util.Log.INFO))
        {
            android.util.Log.i(tag, msg);
        }
    }

    @Override
    public void i(String tag, String msg, Throwable throwable)
    {
        if (doLog(android.util.Log.INFO))
        {
            android.util.Log.i(tag, msg, throwable);
        }
    }

    @Override
    public void w(String tag, String msg)
    {
        if (doLog(android.util.Log.WARN))
        {
            android.util.Log.w(tag, msg);
        }
    }

    @Override
    public void w(String tag, String msg, Throwable throwable)
    {
        if (doLog(android.util.Log.WARN))
        {
            android.util.Log.w(tag, msg, throwable);
        }
    }

    @Override
    public void w(String tag, Throwable throwable)
    {
        if (doLog(android.util.Log.WARN))
        {
            // This overload logs the throwable alone, with no message text.
            android.util.Log.w(tag, throwable);
        }
    }

    @Override
    public void e(String tag, String msg)
    {
        if (doLog(android.util.Log.ERROR))
        {
            android.util.Log.e(tag, msg);
        }
    }

    @Override
    public void e(String tag, String msg, Throwable throwable)
    {
        if (doLog(android.util.Log.ERROR))
        {
            android.util.Log.e(tag, msg, throwable);
        }
    }

    /**
     * Gets whether or not we should log messages of the given priority.
     *
     * @param priority A valid priority value from {@link android.util.Log}.
     * @return Whether or not we should log messages of the given priority.
     */
    protected boolean doLog(int priority)
    {
        // Every priority is logged, and android.util.Log.isLoggable is not consulted. Subclasses
        // override this to filter by priority.
        return true;
    }
}
