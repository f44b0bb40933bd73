/*
 * Checks that CustomMessageQueueHandler holds the messages sent while it is paused and hands them
 * to its activity in sending order once resumed, then delivers new ones at once. A subclass of the
 * home activity records which screen each message asks for, together with the bundle flag it
 * received.
 */
package com.torterex.passenger.handler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.torterex.passenger.activity.HomeMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomMessageQueueHandlerTest {

    /** Records the screen changes the handler asks of the home activity. */
    public static class RecordingActivity extends HomeMenuActivity {
        /**
         * One entry per screen change, in the order the handler called for them.
         */
        final List<String> screens = new ArrayList<>();

        @Override
        public void showHomeView() {
            screens.add("home");
        }

        @Override
        public void launchHowToConnectFragment(Bundle bundle) {
            screens.add("howTo bind=" + bundle.getBoolean("bind_utc_with_htc"));
        }

        @Override
        public void launchNoConnectionFragment(Bundle bundle) {
            screens.add("noConnection back=" + bundle.getBoolean("has_back_icon"));
        }
    }

    @Test
    public void messagesSentWhilePausedWaitAndArriveInOrderOnResume() {
        // The activity is only constructed, not created, so the overrides record calls without any
        // of the real screens' set-up.
        RecordingActivity activity = Robolectric.buildActivity(RecordingActivity.class).get();
        CustomMessageQueueHandler handler = new CustomMessageQueueHandler();
        handler.setActivity(activity);
        handler.resume();
        // Resuming first and then pausing puts the handler in the paused state this test is about.
        handler.pause();

        handler.sendMessage(handler.obtainMessage(4609089, 3, 1));
        handler.sendMessageDelayed(handler.obtainMessage(4609089, 4, 5), 75);
        handler.sendMessage(handler.obtainMessage(4609089, 1, 0));
        // Idling past the 75 ms delay shows that even messages that are due stay held while the
        // handler is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(new ArrayList<String>(), activity.screens);

        handler.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The delayed message keeps its place between the other two; the test expects arg1 values
        // 3, 4 and 1 to pick these screens and arg2 1 to set the flags true.
        assertEquals(Arrays.asList("howTo bind=true", "home", "noConnection back=true"), activity.screens);

        // Once resumed, messages go straight through.
        handler.sendMessage(handler.obtainMessage(4609089, 3, 2));
        shadowOf(Looper.getMainLooper()).idle();
        // With arg2 2 the same screen gets its flag false.
        assertEquals("howTo bind=false", activity.screens.get(3));
    }
}
