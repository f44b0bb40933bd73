package com.torterex.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.torterex.passenger.activity.HomeMenuActivity;
import com.torterex.wsdk.domain.camera.connect.model.GpWifiNetworkConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import standin.camera.CameraStandIn;
import standin.stream.Telemetry;

/**
 * Live video with telemetry, the distance read-out and the gimbal, from the app's start:
 * the phone (PhoneHost) joins the drone controller's network, the controller grants video and
 * streams, the camera answers at the app's camera address.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoTest {

    @Rule
    public final PhoneHost phone = new PhoneHost();
    private final Drone drone = new Drone();
    private final CameraStandIn camera = new CameraStandIn(GpWifiNetworkConfiguration.DEFAULT_IP_ADDRESS, "HD6.01.01.60.00");
    private HomeMenuActivity home;

    @Before
    public void setUp() throws IOException {
        drone.start(phone);
        camera.start();
    }

    @After
    public void tearDown() {
        drone.stop();
        camera.stop();
    }

    /**
     * The stream's access units reach the codec, whose frames go to the preview's surface, sized to the
     * clip's 4:3; the HUD shows the telemetry sent, in feet, mph, m:ss and degrees; a "camera detached"
     * event takes the connection-lost path.
     */
    @Test
    public void liveVideoWithTelemetryOnTheHud() throws Exception {
        connect();
        assertTrue(until(() -> phone.renderedFrames.get() > 20));
        assertTrue(phone.decodedAccessUnits.get() >= phone.renderedFrames.get());
        TextureView preview = home.findViewById(R.id.surface_preview);
        assertSame(preview.getSurfaceTexture(), shadowOf(phone.decoderSurface).getSurfaceTexture());
        assertEquals(320 * preview.getHeight(), 240 * preview.getWidth());

        Telemetry.Sample sent = stopStream();
        assertEquals(String.valueOf((int) (sent.relativeAltitudeMm / 1000f * 3.28084)), text(R.id.infoBar_altitude));
        double speed = Math.sqrt(Math.pow(sent.vx / 100.0, 2) + Math.pow(sent.vy / 100.0, 2) + Math.pow(sent.vz / 100.0, 2));
        assertEquals(String.valueOf((int) ((float) speed * 2.23694f)), text(R.id.infoBar_speed));
        assertEquals(String.format(Locale.US, "%d:%02d", sent.secondsToEmpty / 60, sent.secondsToEmpty % 60),
                text(R.id.infoBar_remaining_flight_time_textView));
        assertEquals(String.format(Locale.US, "%.02f", 57.296f * sent.gimbalPitchRad), text(R.id.tv_sb_middle_value));

        drone.stream.start();
        drone.stream.sendEvent(Telemetry.CAMERA_DETACH);
        assertTrue(until(() -> phone.shows("Wi-Fi connection lost. Please check your settings.")));
        assertNull(home.getFragmentManager().findFragmentByTag("LiveVideoPreviewFragment"));
        assertEquals("--", text(R.id.infoBar_altitude));
    }

    /** The distance from the phone's location to the drone's position, by GPS or network; N/A without a location. */
    @Test
    public void distanceFromThePhonesLocation() throws InterruptedException {
        connect();
        assertTrue(until(() -> !text(R.id.infoBar_altitude).equals("--")));
        assertEquals("N/A", text(R.id.infoBar_distance));

        phone.moveTo(47.3970, 8.5440);
        Telemetry.Sample sent = stopStream();
        Location drone = new Location("drone");
        drone.setLatitude((float) sent.latE7 / 10000000);
        drone.setLongitude((float) sent.lonE7 / 10000000);
        Location here = new Location("phone");
        here.setLatitude(47.3970);
        here.setLongitude(8.5440);
        assertEquals(String.valueOf((int) (drone.distanceTo(here) * 3.28084)), text(R.id.infoBar_distance));

        // The phone moves on: its next fix gives the distance from the new place.
        phone.run(Duration.ofSeconds(1));
        assertTrue(distanceShownAfterFixAt(drone, 47.4000, 8.5500));

        // The GPS is switched off: the network's fixes go on giving the distance.
        phone.gpsOff();
        phone.run(Duration.ofSeconds(1));
        assertTrue(distanceShownAfterFixAt(drone, 47.4100, 8.5600));
    }

    /** The phone's next fix is here: whether the read-out comes to its distance from the drone, in feet. */
    private boolean distanceShownAfterFixAt(Location drone, double latitude, double longitude) throws InterruptedException {
        phone.moveTo(latitude, longitude);
        Location here = new Location("phone");
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        String feet = String.valueOf((int) (drone.distanceTo(here) * 3.28084));
        return until(() -> feet.equals(text(R.id.infoBar_distance)));
    }

    /** The gimbal: disabled until camera-and-pitch is granted; ±1 for small moves, the value beyond, every 50 ms while held; 0 on release. */
    @Test
    public void gimbalSliderSendsPitchWhileHeld() throws InterruptedException {
        phone.launch();
        assertTrue(phone.until(() -> phone.front() instanceof HomeMenuActivity, Duration.ofSeconds(4)));
        View slider = phone.front().findViewById(R.id.seekBar_gimbal);
        assertFalse(slider.isEnabled());
        connect();
        assertTrue(slider.isEnabled());
        phone.swipeUpToHud(); // the HUD's slider then takes drags
        assertTrue(until(() -> home.findViewById(R.id.layout_home_parent_fl).getVisibility() == View.GONE
                && text(R.id.tv_sb_middle_value).equals("-57.30")));

        long t = SystemClock.uptimeMillis();
        touch(slider, MotionEvent.ACTION_DOWN, 102, t);
        touch(slider, MotionEvent.ACTION_MOVE, 105, t);
        phone.run(Duration.ofMillis(200));
        touch(slider, MotionEvent.ACTION_MOVE, 96, t);
        phone.run(Duration.ofMillis(200));
        touch(slider, MotionEvent.ACTION_MOVE, 130, t);
        int before = drone.pitches.size();
        phone.run(Duration.ofMillis(500));
        Thread.sleep(300); // the last frames on their way (each is written by a thread of its own)
        // every 50 ms, or at the next frame the screen draws after that (the display's vsync, 16 ms)
        assertEquals("every 50 ms while held", 9, drone.pitches.size() - before, 1);
        touch(slider, MotionEvent.ACTION_UP, 130, t);
        phone.run(Duration.ofMillis(500));
        Thread.sleep(300);
        int sent = drone.pitches.size();
        phone.run(Duration.ofMillis(500));
        Thread.sleep(300);
        assertEquals("none after the release", sent, drone.pitches.size());

        List<Integer> values = new ArrayList<>(); // the values in the order sent, from the first move
        for (int p : drone.pitches) {
            if (values.isEmpty() ? p != 0 : values.get(values.size() - 1) != p) {
                values.add(p);
            }
        }
        assertEquals(List.of(1, -1, 30, 0), values);
        assertTrue(until(() -> text(R.id.tv_sb_middle_value).equals("0.00")));
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** The app started, until the "connected to" toast shows. */
    private void connect() {
        if (phone.front() == null) {
            phone.launch();
        }
        assertTrue(phone.until(() -> phone.shows("Connected to " + PhoneHost.CONTROLLER_SSID), Duration.ofSeconds(15)));
        home = (HomeMenuActivity) phone.front();
    }

    /** Stops the stream and lets the app take in what was sent; the last telemetry sent. */
    private Telemetry.Sample stopStream() throws InterruptedException {
        drone.stream.stop();
        for (int i = 0; i < 10; i++) {
            phone.run(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return drone.stream.lastTelemetry();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Runs the main looper, the stream's threads going on beside it, until the condition holds (30 s at most). */
    private boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            phone.run(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /** A touch at the height where the slider reads the given progress (0 to 200, bottom up). */
    private void touch(View slider, int action, int progress, long downTime) {
        float y = slider.getHeight() * (200 - progress + 0.5f) / 200;
        slider.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 10, y, 0));
        phone.run(Duration.ofMillis(10));
    }
}
