package com.torterex.passenger.appanalytic;

import com.torterex.passenger.PhoneHost;
import com.torterex.passenger.constant.AppConstant;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.GZIPInputStream;

/**
 * The host's part for the analytics log: the upload service's timer ticking (the system restarts
 * the sticky service, whose timer runs at once) and the clock moved on for the log file's age.
 */
public final class AnalyticsHost {

    public static final String LOG_DIR = AppConstant.ANALYTIC_LOG_DIRECTORY_PATH;

    private AnalyticsHost() {
    }

    /** Runs one tick of the upload service, then the main looper, which delivers what it broadcast. */
    public static void tickUploadService(PhoneHost phone) throws InterruptedException {
        long ticks = ticks();
        phone.restartService(UploadLogService.class);
        for (int i = 0; i < 100 && (ticks() == ticks || ticking()); i++) {
            Thread.sleep(50);
        }
        phone.run(Duration.ofMillis(100));
    }

    /** The ticks begun so far: each logs the file size first. */
    private static long ticks() {
        return ShadowLog.getLogsForTag("UploadLogService").stream().filter(log -> log.msg.startsWith("file size")).count();
    }

    /** True while a thread runs the service's timer task. */
    private static boolean ticking() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(UploadLogService.class.getName() + "$")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Makes the current log file this much older. */
    public static void age(PassengerAnalytic analytic, long millis) throws Exception {
        ReflectionHelpers.setField(analytic, "startTimeOfFileInMillis", analytic.getStartTimeOfFileInMillis() - millis);
    }

    public static String gunzip(String path) throws IOException {
        try (InputStream in = new GZIPInputStream(new FileInputStream(path))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
