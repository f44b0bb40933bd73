package com.torterex.passenger;

import static com.torterex.passenger.appanalytic.AnalyticsHost.LOG_DIR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.torterex.passenger.appanalytic.AnalyticsHost;
import com.torterex.passenger.appanalytic.PassengerAnalytic;
import com.torterex.passenger.database.LogDataHandler;
import com.torterex.passenger.wrapper.JCSManager;
import com.torterex.passenger.wrapper.JCSUtils;
import com.torterex.wsdk.domain.camera.connect.model.GpWifiNetworkConfiguration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.camera.CameraStandIn;
import standin.cloud.CloudStandIn;
import standin.controller.ControllerStandIn;

/**
 * From the app's start: the analytics log of a controller session (a camera setting chosen on
 * the HUD among its events), its rollover, and the upload of the pending logs to the cloud device
 * service (the cloud stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest {

    @Rule
    public final PhoneHost phone = new PhoneHost();
    private final ControllerStandIn controller = new ControllerStandIn(InetAddress.getLoopbackAddress(), 0, new ControllerStandIn.Listener() { });
    private CameraStandIn camera;
    private CloudStandIn cloud;

    @After
    public void tearDown() {
        controller.stop();
        camera.stop();
        cloud.stop();
        System.clearProperty(JCSManager.CLOUD_ENDPOINT_PROPERTY);
    }

    @Test
    public void sessionEventsAreLoggedRolledOverAndUploaded() throws Exception {
        camera = new CameraStandIn(GpWifiNetworkConfiguration.DEFAULT_IP_ADDRESS, "HD6.01.01.60.00");
        camera.start();
        cloud = new CloudStandIn().start(0);
        System.setProperty(JCSManager.CLOUD_ENDPOINT_PROPERTY, cloud.endpoint());
        controller.start();
        phone.controllerInRange(controller.getPort());

        // The user opens the menu (which turns analytics on) and flings it away; the search
        // starts again and finds the controller, which grants video; then up to the HUD, where the
        // camera shows, and back.
        phone.launch();
        assertTrue(phone.until(() -> phone.find("Menu") != null, Duration.ofSeconds(4)));
        phone.tap(phone.find("Menu"));
        phone.run(Duration.ofMillis(1000));
        phone.swipe(phone.front().findViewById(R.id.rl_menu_close_layout), -200, 0, 60);
        assertTrue(phone.until(() -> phone.shows("Connected to " + PhoneHost.CONTROLLER_SSID), Duration.ofSeconds(15)));
        TextView summary = phone.front().findViewById(R.id.camera_setting_detail_tv);
        assertTrue(phone.until(() -> summary.getText().toString().contains("|"), Duration.ofSeconds(40)));
        phone.swipeUpToHud();
        phone.run(Duration.ofMillis(500));
        // On the HUD the user sets the camera's frame rate to 60 fps.
        phone.cameraSettings();
        phone.choose("Frame rate", "60 fps");
        phone.pressBack();
        phone.run(Duration.ofSeconds(1));
        phone.swipeDownToHome();
        phone.run(Duration.ofMillis(500));

        PassengerAnalytic analytic = PassengerAnalytic.getInstance(phone.app);
        String session = analytic.getCurrentLogFileName();
        JSONObject log = new JSONObject(new String(Files.readAllBytes(new File(LOG_DIR + session).toPath()), "UTF-8"));
        assertEquals("App Log File", log.getString("logs"));
        assertEquals(1, log.getJSONArray("devices").length());
        JSONArray events = log.getJSONArray("events");
        assertEquals("1008 enable, 1001 UP, 1005 Camera Settings, 1023 3_5, 1001 DOWN", describe(events));

        // Rolled over (an hour later): gzipped and recorded; the next log names the controller.
        AnalyticsHost.age(analytic, 60 * 60 * 1000);
        AnalyticsHost.tickUploadService(phone);
        assertFalse(new File(LOG_DIR + session).exists());
        assertEquals(LOG_DIR + session + ".gz", LogDataHandler.getAllLogDataList(phone.app, 0).get(0).getLogFilePath());
        String next = analytic.getCurrentLogFileName();
        AnalyticsHost.age(analytic, 60 * 60 * 1000);
        AnalyticsHost.tickUploadService(phone);

        // Two pending logs: the device registers and uploads both; they are marked and deleted.
        AnalyticsHost.tickUploadService(phone);
        assertTrue(phone.until(() -> !new File(LOG_DIR + next + ".gz").exists(), Duration.ofSeconds(10)));
        List<String> uploaded = cloud.logs(JCSUtils.getDeviceId());
        assertEquals(2, uploaded.size());
        assertFalse(new File(LOG_DIR + session + ".gz").exists());
        assertNull(LogDataHandler.getAllLogDataList(phone.app, 0));
        assertNull(LogDataHandler.getAllLogDataList(phone.app, 1));
        assertEquals(describe(events), describe(new JSONObject(uploaded.get(0)).getJSONArray("events")));
        JSONObject device = new JSONObject(uploaded.get(1)).getJSONArray("devices").getJSONObject(0);
        assertEquals("1 0x00000102 SN0001", device.getString("model") + " " + device.getString("fwVer") + " " + device.getString("SN"));
    }

    private static String describe(JSONArray events) throws Exception {
        List<String> all = new ArrayList<>();
        for (int i = 0; i < events.length(); i++) {
            all.add(events.getJSONObject(i).getString("eID") + " " + events.getJSONObject(i).getString("value"));
        }
        return String.join(", ", all);
    }
}
