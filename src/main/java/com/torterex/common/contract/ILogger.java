/*
 * Log sink with Android-style levels: verbose, debug, info, warn and error. Each takes a tag and a
 * message, with an optional throwable, and warn also accepts a throwable alone.
 */
package com.torterex.common.contract;

/**
 * A log sink; LoggerManager hands one out to {@link com.torterex.common.Log}.
 */
public interface ILogger
{
    void v(String tag, String msg);

    void v(String tag, String msg, Throwable throwable);

    void d(String tag, String msg);

    void d(String tag, String msg, Throwable throwable);

    void i(String tag, String msg);

    void i(String tag, String msg, Throwable throwable);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable throwable);

    void w(String tag, Throwable throwable);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);
}
