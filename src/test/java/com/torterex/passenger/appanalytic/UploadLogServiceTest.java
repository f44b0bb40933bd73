/*
 * Drives the analytics log through the upload service's timer in a Robolectric app. The first test
 * checks the size and age limits at which a tick gzips the current log, deletes it, records the
 * .gz path as pending in the log database and opens a new file. The second ends the process with a
 * log still open and checks that the next launch queues that log the same way. Each step ages the
 * log or saves events, then ticks the service through AnalyticsHost and reads the result back from
 * disk and the database.
 */
package com.torterex.passenger.appanalytic;

import static com.torterex.passenger.appanalytic.AnalyticsHost.LOG_DIR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.content.LocalBroadcastManager;

import com.torterex.passenger.PhoneHost;
import com.torterex.passenger.beans.LogData;
import com.torterex.passenger.database.LogDataHandler;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** The upload service's rollover rules, on the log the app opens at its start. */
@RunWith(RobolectricTestRunner.class)
public class UploadLogServiceTest {

    @Rule
    public final PhoneHost phone = new PhoneHost();

    @Test
    public void logRollsOverAtTwoMegabytesOrAfterAnHour() throws Exception {
        phone.launch();
        // Runs the main looper for 100 ms after the launch so the app's start-up work is done
        // before the test touches the log.
        phone.run(Duration.ofMillis(100));
        PassengerAnalytic analytic = PassengerAnalytic.getInstance(null);
        analytic.setIsAnalyticsEnable(true);
        String first = analytic.getCurrentLogFileName();
        // 100,000 copies of 'x', so each event carries about 100 KB and twenty-one of them pass
        // two megabytes.
        String hundredKilobytes = new String(new char[100_000]).replace('\0', 'x');

        // 100 KB, 59 minutes old: kept.
        analytic.saveEvent(1000, AnalyticEventEnum.HOME_NAVIGATION_SWIPE_EVENT, hundredKilobytes);
        // At 59 minutes the log is under the hour limit, and at 100 KB it is under the size limit,
        // so this tick must keep the same file.
        AnalyticsHost.age(analytic, 59 * 60 * 1000);
        AnalyticsHost.tickUploadService(phone);
        assertEquals(first, analytic.getCurrentLogFileName());

        // 2.1 MB: gzipped and recorded as pending, a new log opened.
        for (int i = 0; i < 20; i++) {
            analytic.saveEvent(2000 + i, AnalyticEventEnum.HOME_NAVIGATION_SWIPE_EVENT, hundredKilobytes);
        }
        AnalyticsHost.tickUploadService(phone);
        String second = analytic.getCurrentLogFileName();
        assertFalse(first.equals(second));
        assertFalse(new File(LOG_DIR + first).exists());
        JSONObject log = new JSONObject(AnalyticsHost.gunzip(LOG_DIR + first + ".gz"));
        assertEquals("App Log File", log.getString("logs"));
        // One event from the first step plus the twenty from the loop.
        assertEquals(21, log.getJSONArray("events").length());
        // The last event was saved with 2019 and is written as "2.019", the value divided by 1000
        // with three decimals.
        assertEquals("2.019", log.getJSONArray("events").getJSONObject(20).getString("tS"));
        List<LogData> pending = LogDataHandler.getAllLogDataList(phone.app, 0);
        assertEquals(LOG_DIR + first + ".gz", pending.get(0).getLogFilePath());

        // An hour old, with only its header: rolled over too.
        AnalyticsHost.age(analytic, 60 * 60 * 1000);
        AnalyticsHost.tickUploadService(phone);
        assertFalse(second.equals(analytic.getCurrentLogFileName()));
        // Both rolled-over logs are now pending.
        assertEquals(2, LogDataHandler.getAllLogDataList(phone.app, 0).size());
    }

    @Test
    public void logLeftByAnEndedProcessIsQueuedAtTheNextStart() throws Exception {
        phone.launch();
        phone.run(Duration.ofMillis(100));
        PassengerAnalytic analytic = PassengerAnalytic.getInstance(null);
        analytic.setIsAnalyticsEnable(true);
        analytic.saveEvent(1000, AnalyticEventEnum.HOME_NAVIGATION_SWIPE_EVENT, "before the end");
        String first = analytic.getCurrentLogFileName();

        // The process ends with its log open, and the app starts again.
        phone.close();
        // Dropping the singletons makes the relaunch behave like a new process; without it the old
        // instance and its open file would be reused instead of the file being found on disk.
        ReflectionHelpers.setStaticField(PassengerAnalytic.class, "instance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        phone.launch();
        phone.run(Duration.ofMillis(100));

        // At the relaunch the leftover file was gzipped with its single event and queued, just as
        // a rollover would do.
        assertFalse(new File(LOG_DIR + first).exists());
        assertEquals(1, new JSONObject(AnalyticsHost.gunzip(LOG_DIR + first + ".gz")).getJSONArray("events").length());
        assertEquals(LOG_DIR + first + ".gz", LogDataHandler.getAllLogDataList(phone.app, 0).get(0).getLogFilePath());
    }
}
