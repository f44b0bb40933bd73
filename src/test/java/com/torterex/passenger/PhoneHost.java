package com.torterex.passenger;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.location.Location;
import android.location.LocationManager;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNativeSurface;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNsdManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.ForType;

import com.torterex.passenger.appanalytic.PassengerAnalytic;
import com.torterex.passenger.appanalytic.UploadLogUtil;
import com.torterex.passenger.beans.LogData;
import com.torterex.passenger.constant.AppConstant;
import com.torterex.passenger.database.LogDataHandler;
import com.torterex.passenger.dnssd.BaseSdProbe;
import com.torterex.passenger.wifi.GPLocationManager;
import com.torterex.passenger.wrapper.JCSManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The phone around the app, for the start and the job tests: what Android's services answer
 * (through Robolectric's shadows) and the activity manager's part (launch the launcher activity,
 * start and finish activities, run the services it starts, the back key, touches, screenshots).
 * The screen, a phone held in landscape (1280 x 720 px), and the shadows below are set in this
 * package's robolectric.properties. As a JUnit rule it closes the app's activities and services
 * after each test: the app's singletons outlive a test in Robolectric's sandbox, as they outlive an
 * activity on a phone (but for the analytics log's, see the constructor).
 */
public class PhoneHost extends ExternalResource {

    /** A neighbour's 2.4 GHz network: never a controller's. */
    public static final String HOME_SSID = "HomeNet";
    /** How long a Wi-Fi scan takes. */
    public static final long SCAN_MILLIS = 2000;

    public final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Run the main looper at the wall clock's pace (the start), or as fast as it goes (tests). */
    public boolean realTime;
    private boolean inBackground;
    /** The services the app started and that run, by class name. */
    private final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();
    private int startId;
    /** Another app's activity the app started, in front of it (the browser); null if none. */
    public Intent otherApp;

    /** Access units the phone's H.264 decoder has taken, the frames it rendered, and the surface it renders to. */
    public final AtomicInteger decodedAccessUnits = new AtomicInteger();
    public final AtomicInteger renderedFrames = new AtomicInteger();
    public volatile Surface decoderSurface;

    public PhoneHost() {
        current = this;
        // The display's vsync: a frame each 16 ms on the main looper's clock, which a running
        // animation would otherwise push forward by itself.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // A fresh process: no animation of the app's animation library is left from an earlier
        // test, whose frame messages went with that test's main looper.
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        // A fresh process for the analytics log and its upload: a new log, upload helper and cloud
        // client, and none of an earlier test's local broadcast receivers.
        ReflectionHelpers.setStaticField(PassengerAnalytic.class, "instance", null);
        ReflectionHelpers.setStaticField(UploadLogUtil.class, "uploadLog", null);
        ReflectionHelpers.setStaticField(JCSManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        wifi();
        media();
        location();
        browser();
    }

    // ---- Wi-Fi ----------------------------------------------------------------------------

    private void wifi() {
        WifiManager wifi = wifiManager();
        wifi.setWifiEnabled(true);
        scan(neighbour());
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.serverAddress = 0x0100007f; // the controller's address 127.0.0.1, little-endian as Android gives it
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    /** A Wi-Fi scan takes its time, and ends with the results broadcast even when it saw nothing. */
    @Implements(WifiManager.class)
    public static class ShadowHostWifiManager extends ShadowWifiManager {
        @Implementation
        protected boolean startScan() {
            new Handler(Looper.getMainLooper()).postDelayed(() -> RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION).putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true)),
                    SCAN_MILLIS);
            return true;
        }

        /** Enabling a configured network joins it, if in range. */
        @Implementation
        protected boolean enableNetwork(int netId, boolean attemptConnect) {
            boolean enabled = super.enableNetwork(netId, attemptConnect);
            if (enabled && attemptConnect && current != null) {
                current.join(getWifiConfiguration(netId));
            }
            return enabled;
        }
    }

    /** What the next Wi-Fi scans see. */
    public void scan(ScanResult... results) {
        shadowOf(wifiManager()).setScanResults(new ArrayList<>(Arrays.asList(results)));
    }

    /** The neighbour's 2.4 GHz network, always in range. */
    private static ScanResult neighbour() {
        return network(HOME_SSID, "a4:2b:b0:11:22:33", 2437, "[WPA2-PSK-CCMP][ESS]", -55);
    }

    public static ScanResult network(String ssid, String bssid, int frequency, String capabilities, int level) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.BSSID = bssid;
        r.frequency = frequency;
        r.capabilities = capabilities;
        r.level = level;
        return r;
    }

    // ---- Media: the decoder plays any file the app hands it -------------------------------

    private void media() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // An H.264 decoder whose buffers hold a key frame of the preview stream
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        decodedAccessUnits.incrementAndGet();
                        out.put(in);
                    }

                    @Override
                    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                        decoderSurface = surface;
                    }
                }));
    }

    /** The decoder's output buffers released to its surface: the frames the screen shows. */
    @Implements(MediaCodec.class)
    public static class ShadowHostMediaCodec extends ShadowMediaCodec {
        @Implementation
        protected void releaseOutputBuffer(int index, boolean render) {
            super.releaseOutputBuffer(index, render);
            if (render && current != null) {
                current.renderedFrames.incrementAndGet();
            }
        }

        @Implementation
        protected void releaseOutputBuffer(int index, long renderTimestampNs) {
            super.releaseOutputBuffer(index, renderTimestampNs);
            if (current != null) {
                current.renderedFrames.incrementAndGet();
            }
        }
    }

    // ---- Location: granted to the app earlier; the GPS gives no fix until moveTo ----------

    private void location() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = locationManager();
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** The phone's GPS gets a fix here; with the GPS off, the network does. */
    public void moveTo(double latitude, double longitude) {
        Location fix = new Location(locationManager().isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos()); // else later fixes are dropped as too fast
        shadowOf(locationManager()).simulateLocation(fix);
    }

    /** The user switches the GPS off; the network provider stays on. */
    public void gpsOff() {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    /** The app keeps the LocationManager it got first for its whole process: in one test JVM, maybe an earlier test's. */
    private LocationManager locationManager() {
        return ReflectionHelpers.getField(GPLocationManager.getInstance(), "locationManager");
    }

    /**
     * TextureView gets its surface on the first frame drawn with hardware acceleration, which
     * Robolectric has not: here it gets it once laid out with a size.
     */
    @Implements(TextureView.class)
    public static class ShadowHostTextureView extends ShadowView {
        @RealObject
        private TextureView real;
        private SurfaceTexture surface;

        @Implementation
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            if (w == 0 || h == 0 || surface != null) {
                return;
            }
            surface = new SurfaceTexture(false);
            if (real.getSurfaceTextureListener() != null) {
                real.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, w, h);
            }
        }

        /** Drawn in software, it shows no frame (the host decodes none) instead of an opaque cache. */
        @Implementation
        protected int getLayerType() {
            return View.LAYER_TYPE_NONE;
        }

        @Implementation
        protected void draw(Canvas canvas) {
        }

        @Implementation
        protected boolean isAvailable() {
            return surface != null;
        }

        @Implementation
        protected SurfaceTexture getSurfaceTexture() {
            return surface;
        }
    }

    /**
     * Native graphics (the start): a Surface made on a TextureView's SurfaceTexture gets a native
     * window the renderer counts as valid (an image reader's), as the phone's compositor gives one;
     * without it the video renderer makes no codec.
     */
    @Implements(value = Surface.class, isInAndroidSdk = false)
    public static class ShadowHostSurface extends ShadowNativeSurface {
        private static final List<ImageReader> readers = new ArrayList<>();
        private static final Set<Long> windows = new HashSet<>();

        @Implementation
        protected static long nativeCreateFromSurfaceTexture(SurfaceTexture texture) {
            ImageReader reader = ImageReader.newInstance(16, 16, PixelFormat.RGBA_8888, 2);
            readers.add(reader);
            SurfaceReflector surface = reflector(SurfaceReflector.class, reader.getSurface());
            long window = surface.getNativeObject();
            surface.setNativeObject(0);
            windows.add(window);
            return window;
        }

        @Implementation
        protected static boolean nativeIsValid(long window) {
            return windows.contains(window) || ShadowNativeSurface.nativeIsValid(window);
        }

        @ForType(Surface.class)
        interface SurfaceReflector {
            @Accessor("mNativeObject")
            long getNativeObject();

            @Accessor("mNativeObject")
            void setNativeObject(long window);
        }
    }

    // ---- Other apps: a browser ------------------------------------------------------------

    private void browser() {
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    // ---- The activity manager -------------------------------------------------------------

    @Override
    protected void after() {
        close();
        current = null;
        // The app writes its analytics logs to a fixed folder, the machine's own: this run's go.
        PassengerAnalytic analytic = ReflectionHelpers.getStaticField(PassengerAnalytic.class, "instance");
        if (analytic != null) {
            new File(AppConstant.ANALYTIC_LOG_DIRECTORY_PATH + analytic.getCurrentLogFileName()).delete();
            for (int status = 0; status < 2; status++) {
                List<LogData> logs = LogDataHandler.getAllLogDataList(app, status);
                for (int i = 0; logs != null && i < logs.size(); i++) {
                    new File(logs.get(i).getLogFilePath()).delete();
                }
            }
        }
    }

    /** The app's process ends: every activity is destroyed, top first, and every service. */
    public void close() {
        for (ServiceController<? extends Service> service : running.values()) {
            service.destroy();
        }
        running.clear();
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (i == stack.size() - 1 && front() != null) {
                c.pause();
            }
            c.stop().destroy();
        }
        stack.clear();
        idleFor(Duration.ZERO);
    }

    /** Taps the app's icon: starts the activity the manifest names as launcher. */
    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open(intent);
        return front();
    }

    /** The activity in front, or null once the app has left the screen. */
    public Activity front() {
        if (stack.isEmpty()) {
            return null;
        }
        return inBackground || otherApp != null ? null : stack.get(stack.size() - 1).get();
    }

    /** The back key: to the app in front, or to the other app, which closes and gives the app back. */
    public void pressBack() {
        if (otherApp != null) {
            otherApp = null;
            stack.get(stack.size() - 1).restart().resume();
        } else {
            front().onBackPressed();
        }
        follow();
    }

    /** The phone turns: the activity in front is created again for the other orientation. */
    public void rotate() {
        ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
        Configuration turned = new Configuration(c.get().getResources().getConfiguration());
        turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        c.configurationChange(turned);
        follow();
    }

    /** Runs the main looper for the given time, starting and finishing activities as asked. */
    public void run(Duration duration) {
        long step = 10;
        for (long t = 0; t < duration.toMillis(); t += step) {
            idleFor(Duration.ofMillis(step));
            follow();
            try {
                Thread.sleep(realTime ? step : 1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Runs the main looper until the condition holds, at most for the given time; says whether it held. */
    public boolean until(BooleanSupplier condition, Duration max) {
        for (long t = 0; t < max.toMillis() && !condition.getAsBoolean(); t += 50) {
            run(Duration.ofMillis(50));
        }
        return condition.getAsBoolean();
    }

    // ---- The user: what is on the screen, touches ------------------------------------------

    /** Whether the user sees this text now, in any window. */
    public boolean shows(String text) {
        return texts().contains(text);
    }

    /** The texts the user sees now, in every window of the screen (popups and toasts too). */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            collectTexts(windows.getRootView(name), texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The shown text view with the given text, in any window of the screen; null if none. */
    public TextView find(String text) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            TextView found = find(windows.getRootView(name), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger taps the middle of the view. */
    public void tap(View view) {
        swipe(view, 0, 0, 50);
    }

    /** A finger goes down on the middle of the view and moves by dx, dy in the given time. */
    public void swipe(View view, int dx, int dy, long millis) {
        run(ShadowChoreographer.getFrameDelay()); // the screen as drawn: laid out
        int[] at = new int[2];
        view.getLocationInWindow(at);
        gesture(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, dx, dy, millis);
    }

    /** A finger goes down at (x, y) of the window's root view and moves by dx, dy in five steps. */
    private void gesture(View root, float x, float y, int dx, int dy, long millis) {
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            run(Duration.ofMillis(millis / 5));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    i < 5 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x + dx * i / 5f, y + dy * i / 5f, 0));
        }
        follow();
    }

    /**
     * Runs the main looper's tasks due within the time given. Unlike Robolectric's idleFor, time
     * moves on a little while tasks keep coming due at one instant, as it does on a phone: a task
     * re-posting itself until its animation's time is up (a Scroller) would otherwise never end.
     */
    private static void idleFor(Duration duration) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + duration.toMillis();
        for (int ran = 1; !(main.isIdle() && main.getNextScheduledTaskTime().isZero())
                && main.getNextScheduledTaskTime().toMillis() <= end; ran++) {
            if (ran % 100 == 0) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            }
            main.runOneTask();
        }
        if (end > SystemClock.uptimeMillis()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
        }
    }

    private void follow() {
        idleFor(Duration.ZERO);
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                open(intent);
            } else if (front() != null && app.getPackageManager().resolveActivity(intent, 0) != null) {
                otherApp = intent;
                stack.get(stack.size() - 1).pause().stop();
            }
        }
        // A started service is created once and handed each start command.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (!running.containsKey(name)) {
                running.put(name, Robolectric.buildService(ReflectionHelpers.loadClass(getClass().getClassLoader(), name).asSubclass(Service.class), intent).create());
            }
            running.get(name).withIntent(intent).startCommand(0, ++startId);
        }
        // Finished activities leave, the one below comes back to the front.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                boolean top = i == stack.size() - 1;
                if (top) {
                    c.pause();
                }
                c.stop().destroy();
                stack.remove(i);
                if (top && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
            }
        }
        // The task moved to the back: its activity leaves the screen.
        if (!inBackground && !stack.isEmpty() && shadowOf(stack.get(stack.size() - 1).get()).isTaskMovedToBack()) {
            inBackground = true;
            stack.get(stack.size() - 1).pause().stop();
        }
        idleFor(Duration.ZERO);
    }

    /** The system kills a running service and, as it is sticky, creates it again. */
    public void restartService(Class<? extends Service> type) {
        running.remove(type.getName()).destroy();
        running.put(type.getName(), Robolectric.buildService(type).create().startCommand(0, ++startId));
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent);
        stack.add(next);
        next.setup();
        if (below != null) {
            below.stop();
        }
    }

    // ---- The drone controller's network ---------------------------------------------------

    /** A drone controller's Wi-Fi (5 GHz, WPA-PSK), and its password. */
    public static final String CONTROLLER_SSID = "Skyline-5G";
    public static final String CONTROLLER_PASSWORD = "skyline123";
    /** The camera's HTTP port and the phone's stream port, as the controller advertises them. */
    private static final int WEB_PORT = 80;
    private static final int LTP_PORT = 8554;
    private static final int WIFI_NET_ID = 1;

    /** The host the shadows below answer for, during a test. */
    static PhoneHost current;
    /** Controllers' networks in range, by SSID, and the password each takes. */
    private final Map<String, ScanResult> inRange = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    /** DNS-SD services the controllers advertise on their networks: type to port. */
    private final Map<String, Integer> services = new HashMap<>();
    private volatile String joined;

    /** Controllers' networks in range (beside the neighbour's), each taking this password. */
    public void controllers(String password, String... ssids) {
        List<ScanResult> seen = new ArrayList<>();
        seen.add(neighbour());
        for (int i = 0; i < ssids.length; i++) {
            ScanResult r = network(ssids[i], String.format("0e:41:96:a0:00:%02x", i + 1), 5180 + 20 * i, "[WPA2-PSK-CCMP][ESS]", -40 - 5 * i);
            seen.add(r);
            inRange.put(ssids[i], r);
            passwords.put(ssids[i], password);
        }
        scan(seen.toArray(new ScanResult[0]));
    }

    /** The phone has joined this network before: Android keeps its configuration. */
    public void knownNetwork(String ssid, String password) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        config.preSharedKey = "\"" + password + "\"";
        wifiManager().addNetwork(config);
    }

    /** The controller's services (the app's three DNS-SD types), its CAC service on this port. */
    public void controllerServices(int cacPort) {
        String[] type = ReflectionHelpers.getStaticField(BaseSdProbe.class, "serviceNamesNSD");
        services.put(type[0], WEB_PORT);
        services.put(type[1], LTP_PORT);
        services.put(type[2], cacPort);
    }

    /** The drone controller's network in range and known to the phone, its CAC service on this port. */
    public void controllerInRange(int cacPort) {
        controllers(CONTROLLER_PASSWORD, CONTROLLER_SSID);
        knownNetwork(CONTROLLER_SSID, CONTROLLER_PASSWORD);
        controllerServices(cacPort);
    }

    /** A finger goes down at (x, y) of the screen and moves by dx, dy in the given time. */
    public void swipe(int x, int y, int dx, int dy, long millis) {
        gesture(front().getWindow().getDecorView(), x, y, dx, dy, millis);
    }

    /** The user swipes up from the home screen to the flight HUD below it. */
    public void swipeUpToHud() {
        swipe(640, 650, 0, -550, 300);
    }

    /** The user swipes down from the flight HUD back to the home screen. */
    public void swipeDownToHome() {
        swipe(640, 20, 0, 630, 300);
    }

    /** Taps the flight HUD's camera-settings button: the current mode's settings list. */
    public void cameraSettings() {
        tap(front().findViewById(R.id.button_camera_settings));
        assertTrue(until(() -> shows("Mode"), Duration.ofSeconds(2)));
    }

    /** In the camera settings list, taps a setting and then one of its options. */
    public void choose(String setting, String option) {
        tapUntil(() -> settingsRow(setting), () -> menu("CameraSettingsSubModeFragment") != null && find(option) != null);
        tapUntil(() -> find(option), () -> menu("CameraSettingsSubModeFragment") == null);
    }

    /**
     * Taps the view until the app answers: a camera status update refreshes the settings lists and
     * drops a tap in flight, and the user taps again.
     */
    public void tapUntil(Supplier<View> view, BooleanSupplier answer) {
        for (int i = 0; i < 3 && !answer.getAsBoolean(); i++) {
            assertTrue(until(() -> view.get() != null, Duration.ofSeconds(2)));
            tap(view.get());
            until(answer, Duration.ofSeconds(1));
        }
        assertTrue(answer.getAsBoolean());
    }

    /** The front activity's fragment with this tag, or null. */
    public Fragment menu(String tag) {
        return front().getFragmentManager().findFragmentByTag(tag);
    }

    /** The camera settings list's row with this label, scrolled to if below. */
    public View settingsRow(String label) {
        View list = menu("CameraSettingsModeFragment").getView().findViewById(R.id.list);
        assertTrue(until(list::isEnabled, Duration.ofSeconds(2)));
        for (int i = 0; i < 5 && (find(label) == null || ((View) find(label).getParent()).getBottom() > list.getHeight()); i++) {
            swipe(list, 0, -list.getHeight() / 2, 300);
            run(Duration.ofSeconds(1)); // till the list stops
        }
        return find(label);
    }

    /** The joined network, or null. */
    public String joined() {
        return joined;
    }

    /** The joined network goes away. */
    public void loseWifi() {
        joined = null;
        shadowOf(wifiManager()).setConnectionInfo(ShadowWifiInfo.newInstance());
        wifiNetwork(NetworkInfo.State.DISCONNECTED);
    }

    /** Android asked to join a configured network: it associates, then joins or fails to authenticate. */
    private void join(WifiConfiguration config) {
        String ssid = config.SSID.replace("\"", "");
        ScanResult network = inRange.get(ssid);
        if (network == null) {
            return; // out of range: the app's own time-out ends the attempt
        }
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(network.BSSID);
        shadowOf(wifiManager()).setConnectionInfo(info);
        if (("\"" + passwords.get(ssid) + "\"").equals(config.preSharedKey)) {
            joined = ssid;
            wifiNetwork(NetworkInfo.State.CONNECTED);
        } else {
            supplicant(SupplicantState.ASSOCIATING, SupplicantState.FOUR_WAY_HANDSHAKE, SupplicantState.DISCONNECTED);
        }
    }

    private final Handler mainThread = new Handler(Looper.getMainLooper());

    private WifiManager wifiManager() {
        return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    private void wifiNetwork(NetworkInfo.State state) {
        NetworkInfo.DetailedState detail = state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        NetworkInfo info = ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, true, state);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(WIFI_NET_ID), info);
        mainThread.post(() -> app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info)));
    }

    private void supplicant(SupplicantState... states) {
        for (SupplicantState state : states) {
            mainThread.post(() -> app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_STATE, (Parcelable) state)));
        }
    }

    /** Connectivity: a new callback hears at once of a joined Wi-Fi network. */
    @Implements(ConnectivityManager.class)
    public static class ShadowHostConnectivityManager extends ShadowConnectivityManager {
        @Implementation
        protected void registerNetworkCallback(NetworkRequest request, ConnectivityManager.NetworkCallback callback) {
            super.registerNetworkCallback(request, callback);
            if (current != null && current.joined != null) {
                current.mainThread.post(() -> callback.onAvailable(ShadowNetwork.newInstance(WIFI_NET_ID)));
            }
        }
    }

    /** DNS-SD: the joined controller network answers browses and resolves for its services. */
    @Implements(NsdManager.class)
    public static class ShadowHostNsdManager extends ShadowNsdManager {
        @Implementation
        protected void discoverServices(String serviceType, int protocolType, NsdManager.DiscoveryListener listener) {
            super.discoverServices(serviceType, protocolType, listener);
            String network = current == null ? null : current.joined;
            if (network != null && current.services.containsKey(serviceType)) {
                current.mainThread.post(() -> listener.onServiceFound(service(network, serviceType, 0)));
            }
        }

        @Implementation
        protected void resolveService(NsdServiceInfo info, NsdManager.ResolveListener listener) {
            super.resolveService(info, listener);
            Integer port = current == null || current.joined == null ? null : current.services.get(info.getServiceType());
            new Handler(Looper.getMainLooper()).post(() -> {
                if (port != null) {
                    listener.onServiceResolved(service(info.getServiceName(), info.getServiceType(), port));
                } else {
                    listener.onResolveFailed(info, NsdManager.FAILURE_INTERNAL_ERROR);
                }
            });
        }

        private static NsdServiceInfo service(String name, String type, int port) {
            NsdServiceInfo info = new NsdServiceInfo();
            info.setServiceName(name);
            info.setServiceType(type);
            info.setPort(port);
            info.setHost(InetAddress.getLoopbackAddress());
            return info;
        }
    }

    // ---- Screenshots ----------------------------------------------------------------------

    /** Writes the screen as a PNG: the front activity's window and the windows over it (popups, dialogs). */
    public void screenshot(File file) throws IOException {
        View main = front().getWindow().getDecorView();
        if (main.getWidth() == 0) {
            run(ShadowChoreographer.getFrameDelay()); // a window just opened: its first frame
        }
        Bitmap bitmap = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect screen = new Rect(0, 0, main.getWidth(), main.getHeight());
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root.getWidth() == 0 || !(root.getLayoutParams() instanceof WindowManager.LayoutParams)) {
                continue;
            }
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            Rect at = new Rect();
            Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.LEFT : lp.gravity, root.getWidth(), root.getHeight(), screen, lp.x, lp.y, at);
            if (root != main && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (255 * lp.dimAmount), 0, 0, 0));
            }
            canvas.save();
            if (root != main) {
                canvas.translate(at.left, at.top);
            }
            root.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
