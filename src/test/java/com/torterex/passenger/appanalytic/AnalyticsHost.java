package com.torterex.passenger.appanalytic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.torterex.passenger.database.PassengerSharedPreference;
import com.torterex.passenger.wrapper.JCSManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * The host's part for the analytics log: a fresh process (the app's singletons cleared, as a new
 * process would have them), the upload service started as Android would start it, and the clock
 * moved for the log file's age.
 */
public final class AnalyticsHost {

    public static final String LOG_DIR = "/data/data/com.torterex.passenger/files/";

    private AnalyticsHost() {
    }

    /** Clears the singletons a new process would not have. */
    public static void newProcess() throws Exception {
        for (Object[] f : new Object[][] {{PassengerAnalytic.class, "instance"}, {UploadLogUtil.class, "uploadLog"},
                {JCSManager.class, "sInstance"}, {PassengerSharedPreference.class, "passengerSharedPreference"},
                {LocalBroadcastManager.class, "mInstance"}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * Runs one tick of the upload service the app started (its timer's first run) and delivers
     * what it broadcast.
     */
    public static void tickUploadService() throws InterruptedException {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        assertTrue("the app started no upload service",
                started != null && UploadLogService.class.getName().equals(started.getComponent().getClassName()));
        int queries = ShadowLog.getLogsForTag("LogDataHandler").size();
        ServiceController<UploadLogService> service = Robolectric.buildService(UploadLogService.class, started).create();
        // The tick ends with its query for pending logs.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("LogDataHandler").size() == queries; i++) {
            Thread.sleep(50);
        }
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes the current log file this much older. */
    public static void age(PassengerAnalytic analytic, long millis) throws Exception {
        Field start = PassengerAnalytic.class.getDeclaredField("startTimeOfFileInMillis");
        start.setAccessible(true);
        start.setLong(analytic, start.getLong(analytic) - millis);
    }

    public static String gunzip(String path) throws IOException {
        try (InputStream in = new GZIPInputStream(new FileInputStream(path))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /** Removes the log files this test's app wrote (the folder is the app's fixed one). */
    public static void deleteLogs(String... names) {
        for (String name : names) {
            new File(LOG_DIR + name).delete();
            new File(LOG_DIR + name + ".gz").delete();
        }
    }
}
