/*
 * Static logging calls that forward to the LoggerManager singleton. Each call whose message is
 * null is dropped before the singleton is looked up. For the tag-and-throwable warning, the call
 * is dropped when the throwable is null instead. Tags and throwables are passed on without any
 * check.
 */
package com.torterex.common;

@Deprecated
public class Log
{
    // Verbose
    public static void v(String tag, String msg)
    {
        if(msg != null) LoggerManager.getInstance().v(tag, msg);
    }

    // Debug
    public static void d(String tag, String msg)
    {
        if(msg != null) LoggerManager.getInstance().d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr)
    {
        // A non-null throwable is not enough: with a null msg, nothing is logged and the throwable
        // is lost too.
        if(msg != null) LoggerManager.getInstance().d(tag, msg, tr);
    }

    // Information
    public static void i(String tag, String msg)
    {
        if(msg != null) LoggerManager.getInstance().i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable throwable)
    {
        if(msg != null) LoggerManager.getInstance().i(tag, msg, throwable);
    }

    // Warning
    public static void w(String tag, String msg)
    {
        if(msg != null) LoggerManager.getInstance().w(tag, msg);
    }

    /**
     * This is the only overload that checks the throwable rather than a message.
     */
    public static void w(String tag, Throwable tr)
    {
        if(tr != null) LoggerManager.getInstance().w(tag, tr);
    }

    public static void w(String tag, String msg, Throwable tr)
    {
        if(msg != null) LoggerManager.getInstance().w(tag, msg, tr);
    }

    // Error
    public static void e(String tag, String msg)
    {
        if(msg != null) LoggerManager.getInstance().e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr)
    {
        if(msg != null) LoggerManager.getInstance().e(tag, msg, tr);
    }
}
