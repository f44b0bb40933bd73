package com.torterex.passenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.TextureView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone around the app, for the start and the job tests: what Android's services answer
 * (through Robolectric's shadows) and the activity manager's part (launch the launcher activity,
 * start and finish activities, run the services the app starts, the back key, screenshots). Each
 * PhoneHost is a new process: the app's singletons are cleared and the last one's services stopped.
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
    /** The running services, by class name; static, so the next PhoneHost (process) stops them. */
    private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private int startId;

    public PhoneHost() {
        newProcess();
        wifi();
        media();
        browser();
    }

    private static void newProcess() {
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
        for (String singleton : new String[] {"com.torterex.passenger.appanalytic.PassengerAnalytic.instance",
                "com.torterex.passenger.appanalytic.UploadLogUtil.uploadLog", "com.torterex.passenger.wrapper.JCSManager.sInstance",
                "com.torterex.passenger.database.PassengerSharedPreference.passengerSharedPreference",
                LocalBroadcastManager.class.getName() + ".mInstance"}) {
            int dot = singleton.lastIndexOf('.');
            try {
                Field field = Class.forName(singleton.substring(0, dot)).getDeclaredField(singleton.substring(dot + 1));
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(singleton, e);
            }
        }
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            follow();
            try {
                Thread.sleep(realTime ? step : 1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private void follow() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(intent);
            if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                open(intent);
            }
        }
        // A started service is created once and handed each start command.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ServiceController<? extends Service> service = services.get(intent.getComponent().getClassName());
            if (service == null) {
                service = Robolectric.buildService(this.<Service>type(intent), intent).create();
                services.put(intent.getComponent().getClassName(), service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The system kills a running service and, as it is sticky, creates it again.
     */
    public void restartService(Class<? extends Service> type) {
        services.remove(type.getName()).destroy();
        services.put(type.getName(), Robolectric.buildService(type).create().startCommand(0, ++startId));
    }

    @SuppressWarnings("unchecked")
    private <T> Class<? extends T> type(Intent intent) {
        try {
            return (Class<? extends T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no class " + intent.getComponent(), e);
        }
    }

    private void open(Intent intent) {
        Class<? extends Activity> type = type(intent);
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

    // ---- Screenshots ----------------------------------------------------------------------

    /** Writes the front activity's window as a PNG. */
    public void screenshot(File file) throws IOException {
        View root = front().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
