package com.torterex.common;

import com.torterex.common.contract.ILogger;

/**
 * Hands out the logger that {@link Log} writes to: an {@link AdbLogger}.
 */
public class LoggerManager
{
    private static final ILogger sLogger = new AdbLogger();

    public static ILogger getInstance()
    {
        return sLogger;
    }
}
