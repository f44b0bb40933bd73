package com.torterex.passenger.appanalytic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torterex.passenger.PhoneHost;
import com.torterex.passenger.R;
import com.torterex.passenger.activity.HomeMenuActivity;
import com.torterex.passenger.beans.LogData;
import com.torterex.passenger.database.LogDataHandler;
import com.torterex.passenger.wrapper.JCSManager;
import com.torterex.passenger.wrapper.JCSUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import standin.cloud.CloudStandIn;

/** The upload of pending logs when the cloud refuses the device's token, the next one, and a refusal after the phone turns. */
@RunWith(RobolectricTestRunner.class)
public class UploadLogUtilTest {

    @Rule
    public final PhoneHost phone = new PhoneHost();
    private CloudStandIn mCloud;

    @After
    public void tearDown() {
        System.clearProperty(JCSManager.CLOUD_ENDPOINT_PROPERTY);
        mCloud.stop();
    }

    @Test
    public void refusedUploadShowsTheErrorKeepsTheLogsAndTheNextRegistersAgain() throws Exception {
        mCloud = new CloudStandIn().start(0);
        System.setProperty(JCSManager.CLOUD_ENDPOINT_PROPERTY, mCloud.endpoint());
        phone.launch();
        assertTrue(phone.until(() -> phone.front() instanceof HomeMenuActivity, Duration.ofSeconds(4)));
        PassengerAnalytic analytic = PassengerAnalytic.getInstance(null);
        twoPendingLogs(analytic);

        // Two pending logs: the device registers; then the cloud restarts and forgets it.
        AnalyticsHost.tickUploadService(phone);
        for (int i = 0; i < 100 && JCSManager.getInstance().getDeviceToken() == null; i++) {
            Thread.sleep(50);
        }
        restartCloud();

        String refused = phone.app.getString(R.string.error_occured_contact_customer_care_try_again_after_few_minutes);
        assertTrue(phone.until(() -> phone.shows(refused), Duration.ofSeconds(5)));
        List<LogData> pending = LogDataHandler.getAllLogDataList(phone.app, 0);
        assertEquals(2, pending.size());
        for (LogData log : pending) {
            assertTrue(new File(log.getLogFilePath()).exists());
        }

        // The refused token is dropped: the next upload registers the device again and uploads them.
        AnalyticsHost.tickUploadService(phone);
        assertTrue(phone.until(() -> LogDataHandler.getAllLogDataList(phone.app, 0) == null, Duration.ofSeconds(10)));
        assertEquals(2, mCloud.logs(JCSUtils.getDeviceId()).size());

        // The phone turns, and the cloud forgets the device again: the screen created anew shows the error.
        phone.rotate();
        assertTrue(phone.front() instanceof HomeMenuActivity);
        int shown = Collections.frequency(phone.texts(), refused);
        twoPendingLogs(analytic);
        restartCloud();
        AnalyticsHost.tickUploadService(phone);
        assertTrue(phone.until(() -> Collections.frequency(phone.texts(), refused) > shown, Duration.ofSeconds(5)));
    }

    /** The log file is rolled over by its age twice: two pending logs. */
    private void twoPendingLogs(PassengerAnalytic analytic) throws Exception {
        for (int i = 0; i < 2; i++) {
            AnalyticsHost.age(analytic, 60 * 60 * 1000);
            AnalyticsHost.tickUploadService(phone);
        }
    }

    /** The cloud restarts on its port and forgets the device. */
    private void restartCloud() throws Exception {
        mCloud.stop();
        mCloud = new CloudStandIn().start(URI.create(mCloud.endpoint()).getPort());
    }
}
