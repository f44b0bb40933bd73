package com.torterex.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torterex.passenger.activity.HomeMenuActivity;
import com.torterex.wsdk.domain.camera.connect.model.GpWifiNetworkConfiguration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.camera.CameraStandIn;
import standin.controller.ControllerStandIn;

/**
 * The camera jobs from the app's start: the controller stand-in grants
 * access, the camera stand-in answers at the app's camera address; the user swipes up to the
 * flight HUD and uses its camera controls.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {

    /** Firmware versions: the model part picks the app's camera (6th and 5th generation). */
    private static final String HERO6 = "HD6.01.01.60.00";
    private static final String HERO5 = "HD5.02.02.51.00";

    @Rule
    public final PhoneHost phone = new PhoneHost();
    private final ControllerStandIn controller = new ControllerStandIn(InetAddress.getLoopbackAddress(), 0, null);
    private CameraStandIn camera;
    private HomeMenuActivity home;

    @After
    public void tearDown() {
        phone.close();
        controller.stop();
        if (camera != null) {
            camera.stop();
        }
    }

    /** The HUD shows the camera's mode and settings; the SD card's and busy messages follow its status. */
    @Test
    public void cameraStateShowsOnTheHud() {
        start(HERO6);
        assertEquals("1080 | 30 fps | Wide", summary());
        assertEquals(R.drawable.bt_mode_video_selector, drawable(R.id.button_camera_settings));
        ImageView shutter = home.findViewById(R.id.button_shutter);
        assertTrue(shutter.isEnabled());
        assertEquals(255, shutter.getImageAlpha()); // shown whole, not only its background

        camera.setStatus(33, 2); // the card taken out
        assertTrue(phone.until(() -> "No SD card".equals(summary()), Duration.ofSeconds(3)));
        assertFalse(shutter.isEnabled());
        camera.setStatus(33, 1); // another one, full
        assertTrue(phone.until(() -> "SD card full".equals(summary()), Duration.ofSeconds(3)));
        camera.setStatus(33, 0);
        assertTrue(phone.until(() -> "1080 | 30 fps | Wide".equals(summary()), Duration.ofSeconds(3)));
        assertTrue(shutter.isEnabled());

        camera.setStatus(8, 1); // busy, without its preview stream
        camera.setStatus(55, 0);
        assertTrue(phone.until(() -> phone.shows("Camera is busy"), Duration.ofSeconds(3)));
        assertTrue(phone.shows("Live preview is not available with the current camera settings."));
        camera.setStatus(8, 0);
        camera.setStatus(55, 1);
        assertTrue(phone.until(() -> !phone.shows("Camera is busy"), Duration.ofSeconds(3)));
    }

    /** No camera answers at its address: after a second attempt the session ends, told. */
    @Test
    public void noCameraAnsweringEndsTheSession() {
        launch();
        assertTrue(phone.until(() -> phone.shows("Connected to " + PhoneHost.CONTROLLER_SSID), Duration.ofSeconds(20)));
        assertTrue(phone.until(() -> phone.shows("Wi-Fi connection lost. Please check your settings."), Duration.ofSeconds(30)));
        assertEquals(0.3f, phone.front().findViewById(R.id.iv_karma_logo).getAlpha(), 0.01f);
    }

    /** In Video mode the shutter starts recording (icon, timer) and stops it; in Photo mode it takes one photo. */
    @Test
    public void shutterRecordsOrTakesAPhoto() {
        start(HERO6);
        ImageView shutter = home.findViewById(R.id.button_shutter);
        phone.tap(shutter);
        assertTrue(phone.until(() -> drawable(R.id.button_shutter) == R.drawable.bt_shutter_recording, Duration.ofSeconds(3)));
        assertFalse(home.findViewById(R.id.button_camera_settings).isEnabled());
        assertTrue(phone.until(() -> "00:02".equals(text(R.id.recording_animation_text)), Duration.ofSeconds(5)));
        phone.tap(shutter);
        assertTrue(phone.until(() -> drawable(R.id.button_shutter) == R.drawable.bt_shutter_not_recording, Duration.ofSeconds(3)));
        assertTrue(home.findViewById(R.id.button_camera_settings).isEnabled());

        phone.cameraSettings();
        phone.choose("Mode", "Photo");
        assertTrue(phone.until(() -> drawable(R.id.button_camera_settings) == R.drawable.bt_mode_photo_selector, Duration.ofSeconds(3)));
        back();
        phone.tap(shutter);
        assertTrue(phone.until(() -> phone.shows("Camera is busy"), Duration.ofSeconds(3)));
        assertTrue(phone.until(() -> !phone.shows("Camera is busy"), Duration.ofSeconds(3)));
        assertEquals(List.of("shutter?p=1", "shutter?p=0", "mode?p=1", "shutter?p=1"), commands());
    }

    /** The current mode's settings; a toggle flips on the camera; protune reset asks first; spot meter sets exposure select. */
    @Test
    public void settingsListTogglesResetAndSpotMeter() {
        start(HERO5);
        phone.cameraSettings();
        assertTrue(phone.shows("Resolution") && !phone.shows("Megapixels"));
        toggle("Advanced");
        assertTrue(phone.until(() -> value("Advanced").equals("On"), Duration.ofSeconds(3)));
        phone.choose("White balance", "5500K");
        phone.tapUntil(() -> phone.settingsRow("Advanced defaults"), () -> phone.shows("Reset the advanced settings to their defaults?"));
        phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive));
        assertTrue(phone.until(() -> value("White balance").equals("Auto"), Duration.ofSeconds(3)));

        toggle("Spot meter");
        phone.run(Duration.ofSeconds(2)); // the camera's exposure select comes back in its status
        toggle("Spot meter");
        assertEquals(List.of("setting/10/1", "setting/11/2", "video/protune/reset",
                "liveview/exposure_mode?mode=1&x=50&y=50", "liveview/exposure_mode?mode=0&x=0&y=0"), commands());
    }

    /** Sub-modes, a setting value and the mode reach the camera and show; a too long looping interval is refused. */
    @Test
    public void modeSubModeAndValueChanges() {
        start(HERO6);
        phone.cameraSettings();
        phone.choose("Capture mode", "Looping");
        assertTrue(phone.until(() -> drawable(R.id.button_camera_settings) == R.drawable.bt_mode_looping_selector, Duration.ofSeconds(3)));

        camera.setStatus(35, 10 * 60); // ten minutes left on the card
        phone.run(Duration.ofSeconds(1));
        phone.choose("Looping interval", "60 min");
        assertTrue(phone.until(() -> phone.shows("Not enough space on the SD card for this interval."), Duration.ofSeconds(1)));
        phone.choose("Looping interval", "5 min");
        back();
        assertTrue(phone.until(() -> "1080 | 30 fps | 5 min | Wide".equals(summary()), Duration.ofSeconds(3)));

        phone.cameraSettings();
        phone.choose("Mode", "Photo");
        assertTrue(phone.until(() -> drawable(R.id.button_camera_settings) == R.drawable.bt_mode_photo_selector, Duration.ofSeconds(3)));
        back();
        phone.cameraSettings();
        phone.choose("Capture mode", "Continuous");
        assertTrue(phone.until(() -> drawable(R.id.button_camera_settings) == R.drawable.bt_mode_continuous_shot_selector, Duration.ofSeconds(3)));
        assertEquals(List.of("sub_mode?mode=0&sub_mode=3", "setting/6/0", "setting/6/1", "mode?p=1", "sub_mode?mode=1&sub_mode=1"), commands());
    }

    /** The zoom slider sets the camera's zoom and its label follows; without zoom (Linear) a touch tells why. */
    @Test
    public void digitalZoomAndFieldOfView() {
        start(HERO6);
        phone.cameraSettings();
        phone.tapUntil(() -> phone.settingsRow("Field of view"), () -> home.findViewById(R.id.cvs_digital_zoom_slider) != null);
        View slider = home.findViewById(R.id.cvs_digital_zoom_slider);
        phone.run(Duration.ofMillis(300));
        phone.tap(slider); // the middle: half of the zoom range
        assertTrue(phone.until(() -> "50 %".equals(text(R.id.current_zoom_value_tv)), Duration.ofSeconds(3)));

        View fovOptions = home.findViewById(R.id.rl_digital_zoom_second_level_container);
        phone.tapUntil(() -> home.findViewById(R.id.rl_digital_zoom_setting_option_container), fovOptions::isShown);
        phone.tapUntil(() -> phone.find("Linear"), () -> !fovOptions.isShown());
        assertTrue(phone.until(() -> !slider.isEnabled(), Duration.ofSeconds(3)));
        phone.tap(slider);
        assertTrue(phone.until(() -> phone.shows("Digital zoom is not available with Linear."), Duration.ofSeconds(1)));
        phone.run(Duration.ofSeconds(1));
        assertTrue(slider.isShown()); // the touch stays on the disabled slider: the zoom screen stays open
        assertEquals(List.of("digital_zoom?range_pcnt=50", "setting/4/4"), commands());
    }

    // ---- helpers ----------------------------------------------------------------------------

    /**
     * The drone beside the phone: its controller (granting access) and this camera at the app's
     * camera address. The app started, then swiped up to the flight HUD once the camera's
     * settings show on it.
     */
    private void start(String firmware) {
        camera = new CameraStandIn(GpWifiNetworkConfiguration.DEFAULT_IP_ADDRESS, firmware);
        try {
            camera.start();
        } catch (IOException e) {
            throw new IllegalStateException("the camera's ports are taken", e);
        }
        launch();
        assertTrue(phone.until(() -> phone.front() instanceof HomeMenuActivity && summary().contains("|"), Duration.ofSeconds(40)));
        home = (HomeMenuActivity) phone.front();
        phone.swipeUpToHud();
        phone.run(Duration.ofMillis(500));
    }

    /** The controller beside the phone, granting access; the app started. */
    private void launch() {
        try {
            controller.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        phone.realTime = true; // the camera's clock is the wall clock
        phone.controllerInRange(controller.getPort());
        phone.launch();
    }

    /** The back key closes the settings list; the HUD's controls slide back in. */
    private void back() {
        phone.pressBack();
        assertTrue(phone.until(() -> phone.menu("CameraSettingsModeFragment") == null, Duration.ofSeconds(2)));
        phone.run(Duration.ofSeconds(1));
    }

    /** In the settings list, taps a toggle: the camera is sent its new value. */
    private void toggle(String setting) {
        int sent = camera.received().size();
        phone.tapUntil(() -> phone.settingsRow(setting), () -> camera.received().size() > sent);
    }

    /** The value a settings row shows. */
    private String value(String label) {
        return ((TextView) ((View) phone.settingsRow(label).getParent()).findViewById(R.id.listItem_textViewSelected)).getText().toString();
    }

    private String summary() {
        return text(R.id.camera_setting_detail_tv);
    }

    private String text(int id) {
        return ((TextView) phone.front().findViewById(id)).getText().toString();
    }

    private int drawable(int id) {
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The commands and settings the camera received, without their common "/gp/gpControl/" and "command/". */
    private List<String> commands() {
        List<String> commands = new ArrayList<>();
        for (String received : camera.received()) {
            String command = received.replace("/gp/gpControl/", "").replace("command/", "");
            if (!command.startsWith("wireless/") && !command.startsWith("camera/PV")) {
                commands.add(command);
            }
        }
        return commands;
    }
}
