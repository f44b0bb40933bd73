package com.torterex.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.torterex.passenger.activity.HomeMenuActivity;
import com.torterex.passenger.activity.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The jobs of the home screen that need no device, each from the app's
 * start: the phone launches the launcher activity and the user looks, taps and presses back.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Rule
    public final PhoneHost phone = new PhoneHost();

    /** Launches the app and waits for the home screen: the splash lasts 3 s. */
    private HomeMenuActivity home() {
        phone.launch();
        assertTrue(phone.until(() -> phone.front() instanceof HomeMenuActivity, Duration.ofSeconds(4)));
        return (HomeMenuActivity) phone.front();
    }

    @Test
    public void splashThenHomeWithHeaderLogoMenuAndBackgroundVideo() {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        Activity splash = phone.launch();
        assertTrue(splash instanceof SplashActivity);
        phone.run(Duration.ofMillis(2900));
        assertTrue(phone.front() instanceof SplashActivity);
        phone.run(Duration.ofMillis(200));
        HomeMenuActivity home = (HomeMenuActivity) phone.front();
        assertTrue(splash.isDestroyed());

        assertTrue(home.findViewById(R.id.header_view).isShown());
        assertTrue(phone.shows("Menu"));
        assertTrue(home.findViewById(R.id.iv_karma_logo).isShown());

        // The background video (the asset, on the home screen's texture view) starts 250 ms after
        // the home screen resumes, looping.
        phone.run(Duration.ofMillis(300));
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        assertTrue(players.get(0).isLooping());
    }

    /** A view of the fragment shown under the given tag. */
    private View in(HomeMenuActivity home, String tag, int id) {
        return home.getFragmentManager().findFragmentByTag(tag).getView().findViewById(id);
    }

    @Test
    public void noControllerInTheScanLeadsToHowToConnectThenNoConnectionAndBackHome() {
        HomeMenuActivity home = home();
        phone.run(Duration.ofMillis(200));
        assertTrue(phone.shows("Searching for the controller"));

        // The scan sees only a neighbour's network: the toast goes, the how-to screen comes.
        assertTrue(phone.until(() -> phone.shows("How to connect"), Duration.ofSeconds(3)));
        assertFalse(phone.shows("Searching for the controller"));
        assertFalse(phone.shows("Menu"));

        // Its info button opens the no-connection screen over it; OK steps back to it.
        phone.tap(in(home, "HowToConnectFragment", R.id.iv_common_header_information));
        phone.run(Duration.ofMillis(200));
        assertTrue(phone.shows("No connection"));
        assertFalse(phone.shows("How to connect"));
        phone.tap(in(home, "NoConnectionFragment", R.id.no_connection_screen_ok_button_iv));
        phone.run(Duration.ofMillis(200));
        assertTrue(phone.shows("How to connect"));
        assertFalse(phone.shows("No connection"));

        // Its close button leads home.
        phone.tap(in(home, "HowToConnectFragment", R.id.iv_common_header_exit));
        phone.run(Duration.ofMillis(200));
        assertFalse(phone.shows("How to connect"));
        assertTrue(phone.shows("Menu"));
        assertTrue(home.findViewById(R.id.iv_karma_logo).isShown());
    }

    /** Opens the home menu with the menu icon, as the user does once the searching toast shows. */
    private HomeMenuActivity menu() {
        HomeMenuActivity home = home();
        phone.run(Duration.ofMillis(500));
        phone.tap(phone.find("Menu"));
        phone.run(Duration.ofMillis(1000));
        return home;
    }

    @Test
    public void menuIconOpensHomeMenuAndAboutWithVersionClosedByTapOrFlingOutside() {
        HomeMenuActivity home = menu();
        assertFalse(phone.shows("Searching for the controller"));
        assertTrue(phone.texts().containsAll(Arrays.asList("Menu", "Connect", "Support", "Shop", "About")));

        phone.tap(phone.find("About"));
        phone.run(Duration.ofMillis(1000));
        assertTrue(phone.texts().containsAll(Arrays.asList("About", "Version 1.0", "Terms of use", "License agreement", "Privacy policy")));
        assertFalse(phone.shows("Shop"));

        // A tap outside the list steps back to the home menu; a fling there closes the menu,
        // and the search for the controller starts again.
        phone.tap(home.findViewById(R.id.rl_menu_close_layout));
        phone.run(Duration.ofMillis(1000));
        assertTrue(phone.shows("Shop"));
        assertFalse(phone.shows("Privacy policy"));
        phone.swipe(home.findViewById(R.id.rl_menu_close_layout), -200, 0, 60);
        phone.run(Duration.ofMillis(1000));
        assertFalse(phone.shows("Shop"));
        assertTrue(phone.shows("Menu"));
        assertTrue(phone.shows("Searching for the controller"));
    }

    /** Taps the menu item and returns the address the browser opened; back returns to the app. */
    private String browse(String item) {
        phone.tap(phone.find(item));
        phone.run(Duration.ofMillis(200));
        Intent browser = phone.otherApp;
        assertNull(phone.front());
        phone.pressBack();
        phone.run(Duration.ofMillis(200));
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        return browser.getDataString();
    }

    @Test
    public void supportShopAndLegalItemsOpenTheBrowser() {
        menu();
        assertEquals("https://shop.acme.example/care", browse("Support"));
        assertEquals("https://shop.acme.example/", browse("Shop"));
        phone.tap(phone.find("About"));
        phone.run(Duration.ofMillis(1000));
        assertEquals("https://acme.example/legal/terms", browse("Terms of use"));
        assertEquals("https://acme.example/legal/mobileeula", browse("License agreement"));
        assertEquals("https://acme.example/legal/privacy-policy?embedded=1", browse("Privacy policy"));
    }

    @Test
    public void backClosesNoConnectionThenHowToThenAboutThenMenuThenLeavesTheApp() {
        HomeMenuActivity home = home();
        assertTrue(phone.until(() -> phone.shows("How to connect"), Duration.ofSeconds(3)));
        phone.tap(in(home, "HowToConnectFragment", R.id.iv_common_header_information));
        phone.run(Duration.ofMillis(200));
        assertTrue(phone.shows("No connection"));

        phone.pressBack();
        phone.run(Duration.ofMillis(200));
        assertTrue(phone.shows("How to connect"));
        assertFalse(phone.shows("No connection"));
        phone.pressBack();
        phone.run(Duration.ofMillis(200));
        assertFalse(phone.shows("How to connect"));
        assertTrue(phone.shows("Menu"));

        phone.tap(phone.find("Menu"));
        phone.run(Duration.ofMillis(1000));
        phone.tap(phone.find("About"));
        phone.run(Duration.ofMillis(1000));
        phone.pressBack();
        phone.run(Duration.ofMillis(1000));
        assertTrue(phone.shows("Shop"));
        assertFalse(phone.shows("Privacy policy"));
        phone.pressBack();
        phone.run(Duration.ofMillis(1000));
        assertFalse(phone.shows("Shop"));

        // Home again, searching: once the search ends on the how-to screen, back leads home and
        // back again leaves the app, which stays alive behind.
        assertTrue(phone.until(() -> phone.shows("How to connect"), Duration.ofSeconds(3)));
        phone.pressBack();
        phone.run(Duration.ofMillis(200));
        assertTrue(phone.shows("Menu"));
        phone.pressBack();
        assertNull(phone.front());
        assertFalse(home.isFinishing());
    }

    @Test
    public void backDuringTheSearchEndsItAndLeavesTheApp() {
        HomeMenuActivity home = home();
        phone.run(Duration.ofMillis(200));
        assertTrue(phone.shows("Searching for the controller"));
        phone.pressBack();
        phone.run(Duration.ofMillis(200));
        assertNull(phone.front());
        assertFalse(phone.shows("Searching for the controller"));
        assertFalse(home.isFinishing());
    }
}
