package com.torterex.passenger.appanalytic;

import static com.torterex.passenger.appanalytic.AnalyticsHost.LOG_DIR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torterex.passenger.PhoneHost;
import com.torterex.passenger.R;
import com.torterex.passenger.activity.HomeMenuActivity;
import com.torterex.passenger.beans.LogData;
import com.torterex.passenger.database.LogDataHandler;
import com.torterex.passenger.wrapper.JCSManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.cloud.CloudStandIn;

/** The upload of pending logs when the cloud refuses the device's token. */
@RunWith(RobolectricTestRunner.class)
public class UploadLogUtilTest {

    private final List<String> mLogNames = new ArrayList<>();
    private CloudStandIn mCloud;

    @After
    public void tearDown() {
        AnalyticsHost.deleteLogs(mLogNames);
        System.clearProperty(JCSManager.CLOUD_ENDPOINT_PROPERTY);
        mCloud.stop();
    }

    @Test
    public void refusedUploadShowsTheErrorAndKeepsTheLogs() throws Exception {
        mCloud = new CloudStandIn().start(0);
        System.setProperty(JCSManager.CLOUD_ENDPOINT_PROPERTY, mCloud.endpoint());
        PhoneHost phone = new PhoneHost();
        phone.launch();
        phone.run(Duration.ofSeconds(4));
        assertTrue(phone.front() instanceof HomeMenuActivity);
        PassengerAnalytic analytic = PassengerAnalytic.getInstance(null);
        for (int i = 0; i < 2; i++) {
            mLogNames.add(analytic.getCurrentLogFileName());
            AnalyticsHost.age(analytic, 60 * 60 * 1000);
            AnalyticsHost.tickUploadService(phone);
        }
        mLogNames.add(analytic.getCurrentLogFileName());

        // Two pending logs: the device registers; then the cloud restarts and forgets it.
        AnalyticsHost.tickUploadService(phone);
        for (int i = 0; i < 100 && JCSManager.getInstance().getDeviceToken() == null; i++) {
            Thread.sleep(50);
        }
        mCloud.stop();
        mCloud = new CloudStandIn().start(URI.create(mCloud.endpoint()).getPort());

        Application app = phone.app;
        PopupWindow toast = null;
        for (int i = 0; i < 100 && (toast == null || !toast.isShowing()); i++) {
            Thread.sleep(50);
            phone.run(Duration.ofMillis(200));
            toast = shadowOf(app).getLatestPopupWindow();
        }
        assertTrue(toast != null && toast.isShowing());
        assertEquals(app.getString(R.string.error_occured_contact_customer_care_try_again_after_few_minutes),
                ((TextView) toast.getContentView().findViewById(R.id.tv_toast_message)).getText().toString());
        List<LogData> pending = LogDataHandler.getAllLogDataList(app, 0);
        assertEquals(2, pending.size());
        for (LogData log : pending) {
            assertTrue(new File(log.getLogFilePath()).exists());
        }
    }
}
