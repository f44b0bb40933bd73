package com.torterex.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.net.wifi.ScanResult;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torterex.passenger.activity.HomeMenuActivity;
import com.torterex.passenger.database.PassengerSharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.controller.ControllerStandIn;

/**
 * The connection jobs from the app's start (J2, J3, J5, J6, J7, J11, J19): the phone (PhoneHost)
 * sees the controller's Wi-Fi and answers DNS-SD with the controller stand-in's CAC port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = PhoneHost.SCREEN)
public class ControllerJobsTest {

    private static final String SSID = PhoneHost.CONTROLLER_SSID;
    private static final String PASSWORD = PhoneHost.CONTROLLER_PASSWORD;

    /** Command ids of the frames the controller read, in order. */
    private final List<Integer> frames = new CopyOnWriteArrayList<>();
    private final List<byte[]> payloads = new CopyOnWriteArrayList<>();
    private final ControllerStandIn controller = new ControllerStandIn(InetAddress.getLoopbackAddress(), 0,
            new ControllerStandIn.Listener() {
                @Override
                public void onFrame(int command, byte[] payload) {
                    payloads.add(payload);
                    frames.add(command);
                }
            });
    private PhoneHost phone;

    @Before
    public void setUp() throws IOException {
        controller.start();
        phone = new PhoneHost();
        phone.controllerServices(controller.getPort());
    }

    @After
    public void tearDown() {
        phone.close();
        controller.stop();
    }

    /** J2: the one controller network in range, joined before: joined, discovered, video granted. */
    @Test
    public void oneControllerInRangeIsJoinedAndConnected() {
        HomeMenuActivity home = connect(SSID);

        assertEquals(SSID, phone.joined());
        assertEquals("VIDEO requested", 0, ByteBuffer.wrap(payloads.get(frames.indexOf(ControllerStandIn.SERVICE_ACCESS_REQUEST)))
                .order(ByteOrder.LITTLE_ENDIAN).getShort());
        assertEquals(1f, home.findViewById(R.id.iv_karma_logo).getAlpha(), 0f);
    }

    /** J3: several controllers: the list; pulling it down rescans; picking one connects to it. */
    @Test
    public void severalControllersArePickedFromTheList() {
        phone.controllers(PASSWORD, SSID, "Harbor-5G");
        phone.knownNetwork("Harbor-5G", PASSWORD);
        phone.launch();
        assertTrue(phone.runUntil(() -> list() != null && list().getCount() == 2, Duration.ofSeconds(10)));

        phone.controllers(PASSWORD, SSID, "Harbor-5G", "Ridge-5G");
        int[] at = centre(list());
        phone.drag(at[0], at[1] - 150, at[1] + 250);
        assertTrue("rescanned", phone.runUntil(() -> list().getCount() == 3, Duration.ofSeconds(5)));

        ListView list = list();
        for (int i = 0; i < list.getCount(); i++) {
            if (((ScanResult) list.getItemAtPosition(i)).SSID.equals("Harbor-5G")) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        assertTrue(phone.runUntil(() -> ("Connected to Harbor-5G").equals(phone.toast()), Duration.ofSeconds(10)));
        assertEquals("Harbor-5G", phone.joined());
    }

    /** J5: a new network asks for its password: too short refused, a wrong one reopens, the right one joins. */
    @Test
    public void newNetworkTakesItsPassword() {
        phone.controllers(PASSWORD, SSID);
        phone.launch();
        assertTrue(phone.runUntil(() -> list() != null && list().getCount() == 1, Duration.ofSeconds(10)));
        list().performItemClick(list().getChildAt(0), 0, 0);
        assertTrue(phone.runUntil(() -> fragment("InputPasswordFragment") != null, Duration.ofSeconds(5)));

        enterPassword("seven77");
        assertEquals("Enter at least 8 characters.", banner());
        assertNull(phone.joined());

        enterPassword("wrong-password");
        assertTrue(phone.runUntil(() -> fragment("InputPasswordFragment") != null
                && "Wrong password. Please try again.".equals(banner()), Duration.ofSeconds(5)));

        enterPassword(PASSWORD);
        assertTrue(phone.runUntil(() -> ("Connected to " + SSID).equals(phone.toast()), Duration.ofSeconds(10)));
    }

    /** J6: a refusal, and no answer within 20 s, each end on the no-connection screen. */
    @Test
    public void refusalShowsNoConnection() {
        controller.setAnswer(ControllerStandIn.Answer.REFUSE);
        launchWithController(SSID);
        assertTrue(phone.runUntil(() -> fragment("NoConnectionFragment") != null, Duration.ofSeconds(15)));
        assertTrue(frames.contains(ControllerStandIn.SERVICE_ACCESS_REQUEST));
    }

    @Test
    public void noAnswerWithin20sShowsNoConnection() {
        controller.setAnswer(ControllerStandIn.Answer.NONE);
        launchWithController(SSID);
        assertTrue(phone.runUntil(() -> frames.contains(ControllerStandIn.SERVICE_ACCESS_REQUEST), Duration.ofSeconds(15)));
        phone.run(Duration.ofSeconds(19));
        assertNull(fragment("NoConnectionFragment"));
        phone.run(Duration.ofSeconds(2));
        assertTrue(fragment("NoConnectionFragment").isVisible());
    }

    /** J6: granted: camera-and-pitch enables the HUD controls, keep-alives each second, device info kept. */
    @Test
    public void grantedSessionKeepsAliveAndEnablesControls() {
        HomeMenuActivity home = connect(SSID);
        int keepAlives = count(ControllerStandIn.KEEP_ALIVE);
        phone.run(Duration.ofSeconds(3));
        assertEquals(3, count(ControllerStandIn.KEEP_ALIVE) - keepAlives, 1);

        assertTrue(home.findViewById(R.id.seekBar_gimbal).isEnabled());
        assertEquals(View.VISIBLE, home.findViewById(R.id.vertical_seek_bar).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.button_camera_settings).getVisibility());

        PassengerSharedPreference prefs = PassengerSharedPreference.getInstance(home);
        assertEquals(1, prefs.getPilotModel());
        assertEquals("0x00000102", prefs.getPilotFirmwareVersion());
        assertEquals("SN0001", prefs.getBuckhornAppVersion());
    }

    /** J7 and J11: swipe up to the HUD, a tap hides its controls and the next shows them, swipe back down. */
    @Test
    public void swipeToTheHudAndToggleItsControls() {
        HomeMenuActivity home = connect(SSID);
        View homeLayer = home.findViewById(R.id.layout_home_parent_fl);
        phone.drag(640, 650, 100);
        assertEquals(View.GONE, homeLayer.getVisibility());

        View infoBar = home.findViewById(R.id.top_bar_rl_container);
        phone.tap(640, 360);
        assertNotEquals(0f, infoBar.getTranslationY(), 0f);
        phone.tap(640, 360);
        assertEquals(0f, infoBar.getTranslationY(), 0f);

        phone.drag(640, 20, 650);
        assertEquals(View.VISIBLE, homeLayer.getVisibility());
        assertFalse(home.findViewById(R.id.layout_flight_parent).isEnabled());
    }

    /** J19: the pilot ends the session: the "session ended" toast over the home screen. */
    @Test
    public void pilotEndingTheSessionIsToldAndHomeComesBack() throws IOException {
        HomeMenuActivity home = connect(SSID);
        controller.endSession();
        assertTrue(phone.runUntil(() -> "The pilot ended the session.".equals(phone.toast()), Duration.ofSeconds(5)));
        assertEquals(0.3f, home.findViewById(R.id.iv_karma_logo).getAlpha(), 0.01f);
    }

    /** J19: the Wi-Fi goes away: the "check your Wi-Fi settings" toast, and the session is closed. */
    @Test
    public void losingTheWifiIsTold() {
        HomeMenuActivity home = connect(SSID);
        phone.loseWifi();
        assertTrue(phone.runUntil(() -> "Wi-Fi connection lost. Please check your settings.".equals(phone.toast()), Duration.ofSeconds(5)));
        assertEquals(0.3f, home.findViewById(R.id.iv_karma_logo).getAlpha(), 0.01f);
        int sent = frames.size();
        phone.run(Duration.ofSeconds(3));
        assertEquals("no keep-alive after the loss", sent, frames.size());
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** The controller's network in range and known to the phone; the app started. */
    private void launchWithController(String ssid) {
        phone.controllers(PASSWORD, ssid);
        phone.knownNetwork(ssid, PASSWORD);
        phone.launch();
    }

    /** Started until the "connected to" toast shows. */
    private HomeMenuActivity connect(String ssid) {
        launchWithController(ssid);
        assertTrue(phone.runUntil(() -> ("Connected to " + ssid).equals(phone.toast()), Duration.ofSeconds(15)));
        return (HomeMenuActivity) phone.front();
    }

    private Fragment fragment(String tag) {
        Activity front = phone.front();
        Fragment fragment = front == null ? null : front.getFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible() ? fragment : null;
    }

    private ListView list() {
        Fragment wifi = fragment("GpWifiFragment");
        return wifi == null ? null : (ListView) wifi.getView().findViewById(R.id.wifi_ssid_list_view);
    }

    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    private void enterPassword(String password) {
        EditText field = fragment("InputPasswordFragment").getView().findViewById(R.id.et_password);
        field.setText(password);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        phone.run(Duration.ofMillis(500));
    }

    private String banner() {
        Fragment password = fragment("InputPasswordFragment");
        View container = password == null ? null : password.getView().findViewById(R.id.jit_container);
        return container == null || container.getVisibility() != View.VISIBLE ? null
                : ((TextView) password.getView().findViewById(R.id.jit_msg_txt)).getText().toString();
    }

    private int count(int command) {
        int n = 0;
        for (int f : frames) {
            n += f == command ? 1 : 0;
        }
        return n;
    }
}
