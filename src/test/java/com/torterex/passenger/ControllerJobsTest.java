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
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.controller.ControllerStandIn;

/**
 * The connection jobs from the app's start: the phone (PhoneHost)
 * sees the controller's Wi-Fi and answers DNS-SD with the controller stand-in's CAC port.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllerJobsTest {

    /**
     * Taken from PhoneHost so that the scan results, the saved configuration and the password
     * PhoneHost compares when joining all agree.
     */
    private static final String SSID = PhoneHost.CONTROLLER_SSID;
    private static final String PASSWORD = PhoneHost.CONTROLLER_PASSWORD;

    /** Command ids of the frames the controller read, in order. */
    private final List<Integer> frames = new CopyOnWriteArrayList<>();
    /**
     * Kept parallel to frames: index i of both lists is the same frame, so
     * payloads.get(frames.indexOf(cmd)) is the payload of the first frame with that command.
     * Copy-on-write lists let one thread append while another reads or counts.
     */
    private final List<byte[]> payloads = new CopyOnWriteArrayList<>();
    private final ControllerStandIn controller = new ControllerStandIn(InetAddress.getLoopbackAddress(), 0,
            new ControllerStandIn.Listener() {
                @Override
                public void onFrame(int command, byte[] payload) {
                    // The payload is added before the command, so payloads is never shorter than
                    // frames, and any index found in frames already exists in payloads.
                    payloads.add(payload);
                    frames.add(command);
                }
            });

    /**
     * Constructed with the test instance, so its constructor resets the app's singletons; after
     * each test it closes activities and services and deletes the analytics logs written.
     */
    @Rule
    public final PhoneHost phone = new PhoneHost();

    @Before
    public void setUp() throws IOException {
        controller.start();
        phone.controllerServices(controller.getPort());
    }

    @After
    public void tearDown() {
        controller.stop();
    }

    /** The one controller network in range, joined before: joined, discovered, video granted. */
    @Test
    public void oneControllerInRangeIsJoinedAndConnected() {
        HomeMenuActivity home = connect();

        assertEquals(SSID, phone.joined());
        // The request's payload opens with a 16-bit little-endian value, and 0 is the value this
        // test takes as the video request.
        assertEquals("VIDEO requested", 0, ByteBuffer.wrap(payloads.get(frames.indexOf(ControllerStandIn.SERVICE_ACCESS_REQUEST)))
                .order(ByteOrder.LITTLE_ENDIAN).getShort());
        // The logo is fully opaque while connected; both ending paths tested below bring it to
        // about 0.3.
        assertEquals(1f, home.findViewById(R.id.iv_karma_logo).getAlpha(), 0f);
    }

    /** The access request names the phone by its model, in UTF-8, in a field of 50 bytes. */
    @Test
    public void accessRequestNamesThePhoneInUtf8() {
        // "Téléphone" has 9 characters but 11 UTF-8 bytes, as each é takes 2. The 50-byte field
        // then holds 11 bytes and 39 spaces, and after the 2-byte leading value the request is 52
        // bytes long.
        ShadowBuild.setModel("T\u00e9l\u00e9phone");
        connect();

        byte[] request = payloads.get(frames.indexOf(ControllerStandIn.SERVICE_ACCESS_REQUEST));
        assertEquals(52, request.length);
        assertEquals("T\u00e9l\u00e9phone" + " ".repeat(39), new String(request, 2, 50, StandardCharsets.UTF_8));
    }

    /** The scan's rule: only a 5 GHz WPA-PSK network, without WPS and with a real BSSID, is a controller's. */
    @Test
    public void onlyFiveGhzWpaPskNetworksCountAsControllers() {
        // controllers() records SSID as in range with its password, so join can succeed; the scan
        // call below then replaces what scans see, the neighbour included.
        phone.controllers(PASSWORD, SSID);
        phone.knownNetwork(SSID, PASSWORD);
        // Only the first entry meets the rule. Each other entry differs in one field: WPS in its
        // capabilities, no WPA-PSK, a 2.4 GHz frequency, 5900 MHz, or an all-zero BSSID.
        phone.scan(PhoneHost.network(SSID, "0e:41:96:a0:00:01", 5180, "[WPA2-PSK-CCMP][ESS]", -40),
                PhoneHost.network("Wps-5G", "0e:41:96:a0:00:02", 5200, "[WPA2-PSK-CCMP][WPS][ESS]", -30),
                PhoneHost.network("Open-5G", "0e:41:96:a0:00:03", 5220, "[ESS]", -30),
                PhoneHost.network("Shop-2G", "0e:41:96:a0:00:04", 2437, "[WPA2-PSK-CCMP][ESS]", -30),
                PhoneHost.network("Edge-5G", "0e:41:96:a0:00:05", 5900, "[WPA2-PSK-CCMP][ESS]", -30),
                PhoneHost.network("Zero-5G", "00:00:00:00:00:00", 5180, "[WPA2-PSK-CCMP][ESS]", -30));
        phone.launch();
        // A known network that is joined with no tap shows that exactly one scan result counted as
        // a controller.
        assertTrue("one controller: joined without asking", phone.until(() -> phone.shows("Connected to " + SSID), Duration.ofSeconds(15)));
    }

    /** Several controllers: the list; pulling it down rescans; picking one connects to it. */
    @Test
    public void severalControllersArePickedFromTheList() {
        phone.controllers(PASSWORD, SSID, "Harbor-5G");
        phone.knownNetwork("Harbor-5G", PASSWORD);
        phone.launch();
        // Two rows, although the scan also holds HomeNet: the neighbour's 2.4 GHz network is left
        // out of the list.
        assertTrue(phone.until(() -> list() != null && list().getChildCount() == 2, Duration.ofSeconds(10)));

        // Ridge-5G is added to what the next scan sees; the 400 px pull-down triggers that scan,
        // and its result arrives SCAN_MILLIS later.
        phone.controllers(PASSWORD, SSID, "Harbor-5G", "Ridge-5G");
        phone.swipe(list(), 0, 400, 300);
        assertTrue("rescanned", phone.until(() -> list().getChildCount() == 3, Duration.ofSeconds(5)));

        ListView list = list();
        // getChildAt(i) is the i-th visible row, which matches adapter item i only while the list
        // is not scrolled.
        for (int i = 0; i < list.getCount(); i++) {
            if (((ScanResult) list.getItemAtPosition(i)).SSID.equals("Harbor-5G")) {
                phone.tap(list.getChildAt(i));
            }
        }
        assertTrue(phone.until(() -> phone.shows("Connected to Harbor-5G"), Duration.ofSeconds(10)));
        assertEquals("Harbor-5G", phone.joined());
    }

    /** A new network asks for its password: too short refused, a wrong one reopens, the right one joins. */
    @Test
    public void newNetworkTakesItsPassword() {
        // knownNetwork is not called here, so the phone has no saved configuration and the app has
        // to ask for the password.
        phone.controllers(PASSWORD, SSID);
        phone.launch();
        assertTrue(phone.until(() -> list() != null && list().getChildCount() == 1, Duration.ofSeconds(10)));
        phone.tap(list().getChildAt(0));
        assertTrue(phone.until(() -> fragment("InputPasswordFragment") != null, Duration.ofSeconds(5)));

        // Seven characters, one short of the minimum: the banner shows and no join is attempted.
        enterPassword("seven77");
        assertEquals("Enter at least 8 characters.", banner());
        assertNull(phone.joined());

        // PhoneHost.join sees the key mismatch and posts ASSOCIATING, FOUR_WAY_HANDSHAKE and
        // DISCONNECTED instead of connecting.
        enterPassword("wrong-password");
        assertTrue(phone.until(() -> fragment("InputPasswordFragment") != null
                && "Wrong password. Please try again.".equals(banner()), Duration.ofSeconds(5)));

        enterPassword(PASSWORD);
        assertTrue(phone.until(() -> phone.shows("Connected to " + SSID), Duration.ofSeconds(10)));
    }

    /** A refusal, and no answer within 20 s, each end on the no-connection screen. */
    @Test
    public void refusalShowsNoConnection() {
        controller.setAnswer(ControllerStandIn.Answer.REFUSE);
        launchWithController();
        assertTrue(phone.until(() -> fragment("NoConnectionFragment") != null, Duration.ofSeconds(15)));
        assertTrue(frames.contains(ControllerStandIn.SERVICE_ACCESS_REQUEST));
    }

    @Test
    public void noAnswerWithin20sShowsNoConnection() {
        controller.setAnswer(ControllerStandIn.Answer.NONE);
        launchWithController();
        assertTrue(phone.until(() -> frames.contains(ControllerStandIn.SERVICE_ACCESS_REQUEST), Duration.ofSeconds(15)));
        phone.run(Duration.ofSeconds(19));
        assertNull(fragment("NoConnectionFragment"));
        // 19 s plus 2 s passes the 20 s limit by about a second.
        phone.run(Duration.ofSeconds(2));
        assertTrue(fragment("NoConnectionFragment").isVisible());
    }

    /** Granted: camera-and-pitch enables the HUD controls, keep-alives each second, device info kept. */
    @Test
    public void grantedSessionKeepsAliveAndEnablesControls() throws InterruptedException {
        HomeMenuActivity home = connect();
        // Keep-alives sent before now are counted here and subtracted, so only the next 3 s are
        // measured.
        int keepAlives = Collections.frequency(frames, ControllerStandIn.KEEP_ALIVE);
        phone.run(Duration.ofSeconds(3));
        Thread.sleep(200); // the last frames on their way (each is written by a thread of its own)
        // One per second over 3 s gives 3; the delta of 1 allows for a frame falling on either
        // edge of the window.
        assertEquals(3, Collections.frequency(frames, ControllerStandIn.KEEP_ALIVE) - keepAlives, 1);

        assertTrue(home.findViewById(R.id.seekBar_gimbal).isEnabled());
        assertEquals(View.VISIBLE, home.findViewById(R.id.vertical_seek_bar).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.button_camera_settings).getVisibility());

        PassengerSharedPreference prefs = PassengerSharedPreference.getInstance(home);
        assertEquals(1, prefs.getPilotModel());
        assertEquals("0x00000102", prefs.getPilotFirmwareVersion());
        assertEquals("SN0001", prefs.getBuckhornAppVersion());
    }

    /** Swipe up to the HUD, a tap hides its controls and the next shows them, swipe back down. */
    @Test
    public void swipeToTheHudAndToggleItsControls() {
        HomeMenuActivity home = connect();
        View homeLayer = home.findViewById(R.id.layout_home_parent_fl);
        View hud = home.findViewById(R.id.layout_flight_parent);
        phone.swipeUpToHud();
        // The swipe's animation runs on the main looper, which needs time before the home layer is
        // GONE.
        phone.run(Duration.ofMillis(500));
        assertEquals(View.GONE, homeLayer.getVisibility());
        assertTrue(hud.isEnabled());

        View infoBar = home.findViewById(R.id.top_bar_rl_container);
        phone.tap(hud);
        phone.run(Duration.ofMillis(500));
        // The first tap slides the info bar away, so its translationY is no longer 0; the second
        // tap puts it back at 0.
        assertNotEquals(0f, infoBar.getTranslationY(), 0f);
        phone.tap(hud);
        phone.run(Duration.ofMillis(500));
        assertEquals(0f, infoBar.getTranslationY(), 0f);

        phone.swipeDownToHome();
        phone.run(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, homeLayer.getVisibility());
        // Back on the home screen, the HUD layer is disabled so that it no longer takes touches.
        assertFalse(hud.isEnabled());
    }

    /** The pilot ends the session: the "session ended" toast over the home screen. */
    @Test
    public void pilotEndingTheSessionIsToldAndHomeComesBack() throws IOException {
        HomeMenuActivity home = connect();
        controller.endSession();
        assertTrue(phone.until(() -> phone.shows("The pilot ended the session."), Duration.ofSeconds(5)));
        assertEquals(0.3f, home.findViewById(R.id.iv_karma_logo).getAlpha(), 0.01f);
    }

    /** The Wi-Fi goes away: the "check your Wi-Fi settings" toast, and the session is closed. */
    @Test
    public void losingTheWifiIsTold() {
        HomeMenuActivity home = connect();
        phone.loseWifi();
        assertTrue(phone.until(() -> phone.shows("Wi-Fi connection lost. Please check your settings."), Duration.ofSeconds(5)));
        assertEquals(0.3f, home.findViewById(R.id.iv_karma_logo).getAlpha(), 0.01f);
        // After the loss no new frame of any kind may arrive, keep-alives included, over 3 s.
        int sent = frames.size();
        phone.run(Duration.ofSeconds(3));
        assertEquals("no keep-alive after the loss", sent, frames.size());
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** The controller's network in range and known to the phone; the app started. */
    private void launchWithController() {
        phone.controllers(PASSWORD, SSID);
        phone.knownNetwork(SSID, PASSWORD);
        phone.launch();
    }

    /** Started until the "connected to" toast shows. */
    private HomeMenuActivity connect() {
        launchWithController();
        assertTrue(phone.until(() -> phone.shows("Connected to " + SSID), Duration.ofSeconds(15)));
        // The front activity is cast to HomeMenuActivity: the toast only shows over the home
        // screen.
        return (HomeMenuActivity) phone.front();
    }

    private Fragment fragment(String tag) {
        Activity front = phone.front();
        Fragment fragment = front == null ? null : front.getFragmentManager().findFragmentByTag(tag);
        // Only visible fragments are returned, so an until condition on a non-null result waits
        // until the fragment is on screen.
        return fragment != null && fragment.isVisible() ? fragment : null;
    }

    private ListView list() {
        Fragment wifi = fragment("GpWifiFragment");
        // Null until GpWifiFragment is visible, which is why the callers' conditions check list()
        // != null first.
        return wifi == null ? null : wifi.getView().findViewById(R.id.wifi_ssid_list_view);
    }

    private void enterPassword(String password) {
        EditText field = fragment("InputPasswordFragment").getView().findViewById(R.id.et_password);
        field.setText(password);
        // This sends the Done action as the soft keyboard would; the 500 ms run lets the app check
        // the password and answer.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        phone.run(Duration.ofMillis(500));
    }

    private String banner() {
        Fragment password = fragment("InputPasswordFragment");
        View container = password == null ? null : password.getView().findViewById(R.id.jit_container);
        // Null when the dialog is closed or its banner container is not VISIBLE; otherwise the
        // message's text.
        return container == null || container.getVisibility() != View.VISIBLE ? null
                : ((TextView) password.getView().findViewById(R.id.jit_msg_txt)).getText().toString();
    }
}
