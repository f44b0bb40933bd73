package com.torterex.passenger;

import com.torterex.passenger.wrapper.JCSManager;
import com.torterex.wsdk.domain.camera.connect.model.GpWifiNetworkConfiguration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import standin.camera.CameraStandIn;
import standin.cloud.CloudStandIn;
import standin.controller.ControllerStandIn;

/**
 * Starts the app the way Android does: the phone (PhoneHost) launches the launcher activity, keeps
 * the main looper going for -Dstart.seconds (default 20) and writes a PNG of the screen each
 * second into -Dstart.shots (default target/shots). The cloud stand-in runs beside it, unless
 * -Dpassenger.cloudEndpoint names a cloud. Not part of the test run; README "Start".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhoneHost.ShadowHostSurface.class)
public class PassengerStart {

    @Rule
    public final PhoneHost phone = new PhoneHost();

    @Test
    public void start() throws Exception {
        long seconds = Long.getLong("start.seconds", 20);
        long hud = Long.getLong("start.hud", 0);
        File shots = new File(System.getProperty("start.shots", "target/shots"));
        if (System.getProperty(JCSManager.CLOUD_ENDPOINT_PROPERTY) == null) {
            System.setProperty(JCSManager.CLOUD_ENDPOINT_PROPERTY, new CloudStandIn().start(0).endpoint());
        }
        phone.realTime = true;
        Drone drone = startDrone(phone);
        CameraStandIn camera = startCamera();
        try {
            phone.launch();
            for (long s = 1; s <= seconds && phone.front() != null; s++) {
                if (s == hud) {
                    phone.swipeUpToHud();
                }
                phone.run(Duration.ofSeconds(1));
                if (phone.front() != null) {
                    String name = String.format("%03ds-%s.png", s, phone.front().getClass().getSimpleName());
                    phone.screenshot(new File(shots, name));
                    System.out.println("start: " + new File(shots, name));
                }
            }
        } finally {
            drone.stop();
            camera.stop();
        }
    }

    /** The drone's camera beside the app, at the app's camera address (-Dwsdk.camera.ip). */
    private static CameraStandIn startCamera() throws IOException {
        CameraStandIn camera = new CameraStandIn(GpWifiNetworkConfiguration.DEFAULT_IP_ADDRESS, "HD6.01.01.60.00");
        camera.start();
        System.out.println("start: camera on " + GpWifiNetworkConfiguration.DEFAULT_IP_ADDRESS + ":80 and :8080");
        return camera;
    }

    /**
     * The drone beside the app (-Dstart.controller=grant|refuse|none: how its controller answers the
     * access request): its Wi-Fi in range and known to the phone, its CAC service on a loopback port
     * that the phone's DNS-SD answers give; once it grants video it streams to the phone.
     */
    private static Drone startDrone(PhoneHost phone) throws IOException {
        Drone drone = new Drone();
        drone.controller.setAnswer(ControllerStandIn.Answer.valueOf(System.getProperty("start.controller", "grant").toUpperCase()));
        drone.start(phone);
        System.out.println("start: controller " + PhoneHost.CONTROLLER_SSID + ", CAC on 127.0.0.1:" + drone.controller.getPort());
        return drone;
    }
}
