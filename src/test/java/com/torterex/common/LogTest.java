/*
 * Clears Robolectric's captured log, makes three common.Log calls under one tag, and checks that
 * only the warning with a message reached android.util.Log, with its level, text and throwable.
 */
package com.torterex.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

    /** common.Log writes through LoggerManager's logger to android.util.Log, dropping null messages. */
    @Test
    public void logReachesAndroidLog() {
        // ShadowLog's store is static, so clearing it keeps earlier entries out of the count.
        ShadowLog.clear();
        Exception error = new Exception("boom");

        Log.w("Tag", "warned", error);
        Log.d("Tag", null);
        // The cast picks the overload taking only a Throwable; a null there must add no entry
        // either.
        Log.w("Tag", (Throwable) null);

        assertEquals(1, ShadowLog.getLogsForTag("Tag").size());
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("Tag").get(0);
        assertEquals(android.util.Log.WARN, item.type);
        assertEquals("warned", item.msg);
        assertEquals(error, item.throwable);
    }
}
