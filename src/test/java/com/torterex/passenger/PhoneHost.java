package com.torterex.passenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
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
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNsdManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The phone around the app, for the start and the job tests: what Android's services answer
 * (through Robolectric's shadows) and the activity manager's part (launch the launcher activity,
 * start and finish activities, the back key, screenshots).
 */
public class PhoneHost {

    /** The screen: a phone held in landscape (1280 x 720 px). */
    public static final String SCREEN = "w640dp-h360dp-land-xhdpi";
    /** A neighbour's 2.4 GHz network: never a controller's. */
    public static final String HOME_SSID = "HomeNet";
    /** The controller's address: the DHCP server of the Wi-Fi network. */
    public static final String CONTROLLER_IP = "127.0.0.1";

    public final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Every intent the app started, in order, including those for other apps (the browser). */
    public final List<Intent> started = new ArrayList<>();
    /** Run the main looper at the wall clock's pace (the start), or as fast as it goes (tests). */
    public boolean realTime;
    private boolean inBackground;

    public PhoneHost() {
        current = this;
        // Animation frames wait for the clock instead of pushing it on: an endless animation (the
        // searching toast's loader) would otherwise run the clock past every pending timer.
        ShadowChoreographer.setPaused(true);
        wifi();
        media();
        browser();
    }

    // ---- Wi-Fi ----------------------------------------------------------------------------

    private void wifi() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        scan(network(HOME_SSID, "a4:2b:b0:11:22:33", 2437, "[WPA2-PSK-CCMP][ESS]", -55));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.serverAddress = 0x0100007f; // 127.0.0.1, little-endian as Android gives it
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    /** What the next Wi-Fi scans see. */
    public void scan(ScanResult... results) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> list = new ArrayList<>();
        for (ScanResult r : results) {
            list.add(r);
        }
        shadowOf(wifi).setScanResults(list);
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
        return inBackground ? null : stack.get(stack.size() - 1).get();
    }

    public void pressBack() {
        front().onBackPressed();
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
            started.add(intent);
            if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                open(intent);
            }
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

    // ---- The drone controller's network (issue 13) --------------------------------------------

    /** A drone controller's Wi-Fi (5 GHz, WPA-PSK), and its password. */
    public static final String CONTROLLER_SSID = "Skyline-5G";
    public static final String CONTROLLER_PASSWORD = "skyline123";
    /** The camera's HTTP port and the phone's stream port, as the controller advertises them. */
    private static final int WEB_PORT = 80;
    private static final int LTP_PORT = 8554;
    private static final int WIFI_NET_ID = 1;

    /** The host the shadows below answer for. */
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
        seen.add(network(HOME_SSID, "a4:2b:b0:11:22:33", 2437, "[WPA2-PSK-CCMP][ESS]", -55));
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
        try {
            Field types = Class.forName("com.torterex.passenger.dnssd.BaseSdProbe").getDeclaredField("serviceNamesNSD");
            types.setAccessible(true);
            String[] type = (String[]) types.get(null);
            services.put(type[0], WEB_PORT);
            services.put(type[1], LTP_PORT);
            services.put(type[2], cacPort);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds or the time is up; says whether it held. */
    public boolean runUntil(BooleanSupplier condition, Duration max) {
        for (long t = 0; t < max.toMillis() && !condition.getAsBoolean(); t += 100) {
            run(Duration.ofMillis(100));
        }
        return condition.getAsBoolean();
    }

    /** The text of the app's toast on the screen now (a popup window), or null. */
    public String toast() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            return null;
        }
        TextView text = popup.getContentView().findViewById(R.id.tv_toast_message);
        return text == null ? null : text.getText().toString();
    }

    /** A finger drags across the screen from (x, fromY) to (x, toY). */
    public void drag(int x, int fromY, int toY) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, fromY);
        for (int i = 1; i <= 10; i++) {
            run(Duration.ofMillis(20));
            touch(down, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10);
        }
        touch(down, MotionEvent.ACTION_UP, x, toY);
        run(Duration.ofMillis(500));
    }

    /** A finger taps the screen at (x, y). */
    public void tap(int x, int y) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, y);
        run(Duration.ofMillis(50));
        touch(down, MotionEvent.ACTION_UP, x, y);
        run(Duration.ofMillis(500));
    }

    private void touch(long downTime, int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        front().dispatchTouchEvent(event);
        event.recycle();
    }

    /** The app's activities end (after a test), so nothing of the app keeps running on the phone. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (i == stack.size() - 1 && !inBackground) {
                stack.get(i).pause().stop();
            }
            stack.get(i).destroy();
        }
        stack.clear();
        idleFor(Duration.ZERO);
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

    private final Handler main = new Handler(Looper.getMainLooper());

    private WifiManager wifiManager() {
        return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    private void wifiNetwork(NetworkInfo.State state) {
        NetworkInfo.DetailedState detail = state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        NetworkInfo info = ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, true, state);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(WIFI_NET_ID), info);
        main.post(() -> app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info)));
    }

    private void supplicant(SupplicantState... states) {
        for (SupplicantState state : states) {
            main.post(() -> app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_STATE, (Parcelable) state)));
        }
    }

    /** Wi-Fi: a scan takes a moment; enabling a configured network joins it. */
    @Implements(WifiManager.class)
    public static class ShadowHostWifiManager extends ShadowWifiManager {
        static final long SCAN_MS = 1500;

        @Implementation
        protected boolean startScan() {
            current.main.postDelayed(() -> super.startScan(), SCAN_MS);
            return true;
        }

        @Implementation
        protected boolean enableNetwork(int netId, boolean attemptConnect) {
            boolean enabled = super.enableNetwork(netId, attemptConnect);
            if (enabled && attemptConnect) {
                current.join(getWifiConfiguration(netId));
            }
            return enabled;
        }
    }

    /** Connectivity: a new callback hears at once of a joined Wi-Fi network. */
    @Implements(ConnectivityManager.class)
    public static class ShadowHostConnectivityManager extends ShadowConnectivityManager {
        @Implementation
        protected void registerNetworkCallback(NetworkRequest request, ConnectivityManager.NetworkCallback callback) {
            super.registerNetworkCallback(request, callback);
            if (current.joined != null) {
                current.main.post(() -> callback.onAvailable(ShadowNetwork.newInstance(WIFI_NET_ID)));
            }
        }
    }

    /** DNS-SD: the joined controller network answers browses and resolves for its services. */
    @Implements(NsdManager.class)
    public static class ShadowHostNsdManager extends ShadowNsdManager {
        @Implementation
        protected void discoverServices(String serviceType, int protocolType, NsdManager.DiscoveryListener listener) {
            super.discoverServices(serviceType, protocolType, listener);
            String network = current.joined;
            if (network != null && current.services.containsKey(serviceType)) {
                current.main.post(() -> listener.onServiceFound(service(network, serviceType, 0)));
            }
        }

        @Implementation
        protected void resolveService(NsdServiceInfo info, NsdManager.ResolveListener listener) {
            super.resolveService(info, listener);
            Integer port = current.joined == null ? null : current.services.get(info.getServiceType());
            current.main.post(() -> {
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

    /** Writes the front activity's window, and the app's toast window over it, as a PNG. */
    public void screenshot(File file) throws IOException {
        View root = front().getWindow().getDecorView();
        if (root.getWidth() == 0) {
            run(Duration.ofMillis(20)); // a new activity is laid out at the next frame
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        PopupWindow toast = shadowOf(app).getLatestPopupWindow();
        if (toast != null && toast.isShowing()) {
            View window = toast.getContentView().getRootView();
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
