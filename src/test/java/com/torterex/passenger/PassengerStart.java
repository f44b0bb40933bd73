package com.torterex.passenger;

import com.torterex.passenger.wrapper.JCSManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import standin.cloud.CloudStandIn;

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
        File shots = new File(System.getProperty("start.shots", "target/shots"));
        if (System.getProperty(JCSManager.CLOUD_ENDPOINT_PROPERTY) == null) {
            System.setProperty(JCSManager.CLOUD_ENDPOINT_PROPERTY, new CloudStandIn().start(0).endpoint());
        }
        phone.realTime = true;
        phone.launch();
        for (long s = 1; s <= seconds && phone.front() != null; s++) {
            phone.run(Duration.ofSeconds(1));
            if (phone.front() != null) {
                String name = String.format("%03ds-%s.png", s, phone.front().getClass().getSimpleName());
                phone.screenshot(new File(shots, name));
                System.out.println("start: " + new File(shots, name));
            }
        }
    }
}
