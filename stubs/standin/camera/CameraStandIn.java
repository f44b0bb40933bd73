// Stand-in for the drone's camera (a device): its HTTP control interface on ports 80 and 8080 of one
// address. It answers the connect probes (/bacpac/cv, /gp/gpControl/info), the settings JSON
// (/gp/gpControl), the status (/gp/gpControl/status), the command and setting paths, and the drone's
// /gp/uav/dataInfo.json; the status it reports follows the commands it has received. Plain Java,
// on the JDK's HTTP server.
package standin.camera;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standin.stream.Telemetry;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraStandIn {

    /** The camera's fixed HTTP ports. */
    public static final int[] PORTS = {80, 8080};

    /** How long a single photo (or a burst) keeps the camera busy. */
    private static final long CAPTURE_MS = 1000;

    /**
     * The settings of each mode group (0 video, 1 photo, 2 multishot): id, name, widget type and
     * the options "value=name", the first being the default. 68, 69 and 70 hold each group's
     * sub-mode; 9, 20, 33 spot meter; 10, 21, 34 protune, whose reset restores the rest of the
     * group's protune settings (11, 22, 35).
     */
    private static final String[][][] GROUPS = {
            {
                    {"68", "Current Sub Mode", "select", "0=Video", "1=TimeLapse Video", "2=Video + Photo", "3=Looping"},
                    {"2", "Resolution", "select", "9=1080", "4=2.7K", "1=4K"},
                    {"3", "Frames Per Second", "select", "8=30", "5=60"},
                    {"4", "Field of View", "select", "0=Wide", "1=Medium", "2=Narrow", "4=Linear"},
                    {"6", "Interval", "select", "0=Max", "1=5 Minutes", "2=20 Minutes", "3=60 Minutes", "4=120 Minutes"},
                    {"9", "Spot Meter", "toggle", "0=Off", "1=On"},
                    {"10", "Protune", "toggle", "0=Off", "1=On"},
                    {"11", "White Balance", "select", "0=Auto", "1=3000K", "2=5500K", "3=6500K"},
            }, {
                    {"69", "Current Sub Mode", "select", "0=Single", "1=Continuous", "2=Night"},
                    {"17", "Megapixels", "select", "0=12MP Wide", "8=12MP Medium", "9=12MP Narrow", "10=12MP Linear"},
                    {"20", "Spot Meter", "toggle", "0=Off", "1=On"},
                    {"21", "Protune", "toggle", "0=Off", "1=On"},
                    {"22", "White Balance", "select", "0=Auto", "1=3000K", "2=5500K", "3=6500K"},
            }, {
                    {"70", "Current Sub Mode", "select", "0=Burst", "1=Time Lapse", "2=Night Lapse"},
                    {"28", "Megapixels", "select", "0=12MP Wide", "8=12MP Medium", "9=12MP Narrow", "10=12MP Linear"},
                    {"29", "Rate", "select", "0=3 Photos / 1 Second", "1=5 Photos / 1 Second", "2=10 Photos / 1 Second"},
                    {"33", "Spot Meter", "toggle", "0=Off", "1=On"},
                    {"34", "Protune", "toggle", "0=Off", "1=On"},
                    {"35", "White Balance", "select", "0=Auto", "1=3000K", "2=5500K", "3=6500K"},
            }};

    private static final String[] GROUP_KEYS = {"video", "photo", "multi_shot"};

    /** Each group's field-of-view setting; digital zoom works with its Wide option (0) only. */
    private static final String[] FOV = {"4", "17", "28"};

    /** The commands the app's screens send, all over Wi-Fi. */
    private static final String[][] COMMANDS = {
            {"GPCAMERA_PREVIEW_ENABLED", "/execute?p1=gpStream&c1=restart"},
            {"GPCAMERA_SHUTTER", "/command/shutter"},
            {"GPCAMERA_CHANGE_SETTING", "/setting"},
            {"GPCAMERA_MODE", "/command/mode"},
            {"GPCAMERA_SUBMODE", "/command/sub_mode"},
            {"GPCAMERA_VIDEO_PROTUNE_RESET_TO_DEFAULT", "/command/video/protune/reset"},
            {"GPCAMERA_DIGITAL_ZOOM_SET", "/command/digital_zoom"},
            {"GPCAMERA_EXPOSURE_SELECT_SET", "/command/liveview/exposure_mode"},
    };

    private final String host;
    private final String firmware;
    private final List<HttpServer> servers = new ArrayList<>();
    private ExecutorService executor;

    private final Map<String, Integer> settings = new HashMap<>();
    private final Map<String, Integer> statuses = new LinkedHashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private long shutterSince;
    private boolean oneShot;

    /**
     * @param host     the loopback address to bind ports 80 and 8080 on
     * @param firmware the firmware version the camera reports, e.g. "HD6.01.01.60.00"; its model
     *                 part ("HD6") says which camera it is
     */
    public CameraStandIn(String host, String firmware) {
        this.host = host;
        this.firmware = firmware;
        for (String[][] group : GROUPS) {
            for (String[] setting : group) {
                settings.put(setting[0], value(setting[3]));
            }
        }
        // Statuses that the commands and endCapture leave alone change only through setStatus; the
        // video time left (35), for one, stays put while recording, where a real camera's falls as
        // the card fills.
        int[][] initial = {{60, 500}, {2, 3}, {70, 100}, {8, 0}, {10, 0}, {13, 0}, {33, 0}, {34, 2000},
                {35, 7200}, {38, 0}, {39, 0}, {43, 0}, {44, 0}, {55, 1}, {65, 0}, {66, 0}, {67, 0},
                {75, 0}, {77, 1}};
        for (int[] s : initial) {
            statuses.put(String.valueOf(s[0]), s[1]);
        }
    }

    public void start() throws IOException {
        executor = Executors.newCachedThreadPool();
        for (int port : PORTS) {
            HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
            server.createContext("/", this::handle);
            server.setExecutor(executor);
            server.start();
            servers.add(server);
        }
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    /** The command and setting requests received, path and query, in order. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** What the camera itself changes, e.g. the SD card's state (33) or the video time left (35). */
    public synchronized void setStatus(int id, int value) {
        statuses.put(String.valueOf(id), value);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        Map<String, String> query = query(uri.getRawQuery());
        byte[] body;
        int code = 200;
        if (path.equals("/bacpac/cv")) {
            body = backPack();
        } else if (path.equals("/gp/gpControl/info")) {
            body = json(info(), "info");
        } else if (path.equals("/gp/gpControl")) {
            body = settingsJson().toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/gp/gpControl/status")) {
            body = status().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/gp/uav/dataInfo.json")) {
            // what the drone's stream carries (the stream's telemetry)
            body = Telemetry.DATA_INFO_JSON.getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/gp/gpControl/")) {
            received.add(uri.getRawQuery() == null ? path : path + "?" + uri.getRawQuery());
            code = command(path.substring("/gp/gpControl/".length()), query) ? 200 : 403;
            body = "{}".getBytes(StandardCharsets.UTF_8);
        } else {
            code = 404;
            body = new byte[0];
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Carries out one command or setting change; false when the camera refuses it. */
    private synchronized boolean command(String command, Map<String, String> query) {
        String[] parts = command.split("/");
        switch (parts[0]) {
            case "setting":
                return parts.length == 3 && set(parts[1], Integer.parseInt(parts[2]));
            case "camera":
                // camera/PV/2: the preview stream (the stream itself comes from the drone)
                return true;
            case "command":
                break;
            default:
                return false;
        }
        switch (command) {
            case "command/shutter":
                shutter("1".equals(query.get("p")));
                return true;
            case "command/mode":
                return mode(Integer.parseInt(query.get("p")), -1);
            case "command/sub_mode":
                return mode(Integer.parseInt(query.get("mode")), Integer.parseInt(query.get("sub_mode")));
            case "command/digital_zoom":
                if (statuses.get("77") == 0) {
                    return false;
                }
                statuses.put("75", Integer.parseInt(query.get("range_pcnt")));
                return true;
            case "command/liveview/exposure_mode":
                statuses.put("65", Integer.parseInt(query.get("mode")));
                statuses.put("66", Integer.parseInt(query.get("x")));
                statuses.put("67", Integer.parseInt(query.get("y")));
                return true;
            case "command/wireless/pair/complete":
            case "command/system/notify_event":
                return true;
            default:
                for (int g = 0; g < GROUP_KEYS.length; g++) {
                    if (command.equals("command/" + GROUP_KEYS[g] + "/protune/reset")) {
                        // the group's last setting is its protune white balance
                        String[] protuneSettings = GROUPS[g][GROUPS[g].length - 1];
                        settings.put(protuneSettings[0], value(protuneSettings[3]));
                        return true;
                    }
                }
                return false;
        }
    }

    private boolean set(String id, int value) {
        String[] setting = find(id);
        if (setting == null || !hasOption(setting, value) || statuses.get("10") == 1) {
            return false;
        }
        settings.put(id, value);
        updateZoom();
        return true;
    }

    /** Mode group, and the group's sub-mode when given (-1 keeps the group's current one). */
    private boolean mode(int group, int subMode) {
        if (group < 0 || group >= GROUPS.length || statuses.get("10") == 1) {
            return false;
        }
        if (subMode >= 0) {
            if (!hasOption(GROUPS[group][0], subMode)) {
                return false;
            }
            settings.put(GROUPS[group][0][0], subMode);
        }
        statuses.put("43", group);
        updateZoom();
        return true;
    }

    private void shutter(boolean on) {
        int group = statuses.get("43");
        int subMode = settings.get(GROUPS[group][0][0]);
        if (on && statuses.get("10") == 0) {
            shutterSince = System.currentTimeMillis();
            // a single photo, a night photo and a burst end by themselves; the rest run until stopped
            oneShot = (group == 1 && subMode != 1) || (group == 2 && subMode == 0);
            statuses.put("10", 1);
            statuses.put("8", oneShot ? 1 : 0);
            statuses.put("55", oneShot ? 0 : 1);
        } else if (!on && statuses.get("10") == 1 && !oneShot) {
            endCapture();
        }
    }

    private void endCapture() {
        String count = statuses.get("43") == 0 ? "39" : "38";
        statuses.put(count, statuses.get(count) + 1);
        if (!count.equals("39")) {
            statuses.put("34", statuses.get("34") - 1);
        }
        statuses.put("10", 0);
        statuses.put("8", 0);
        statuses.put("13", 0);
        statuses.put("55", 1);
    }

    /** Digital zoom is available with a Wide field of view only, and goes back to 0 without it. */
    private void updateZoom() {
        boolean active = settings.get(FOV[statuses.get("43")]) == 0;
        statuses.put("77", active ? 1 : 0);
        if (!active) {
            statuses.put("75", 0);
        }
    }

    private synchronized String status() {
        if (statuses.get("10") == 1) {
            long elapsed = System.currentTimeMillis() - shutterSince;
            // A one-shot capture ends only when this status is next requested, so until a poll
            // arrives the busy status and the capture count keep their old values, while a real
            // camera finishes the capture on its own.
            if (oneShot && elapsed >= CAPTURE_MS) {
                endCapture();
            } else if (!oneShot) {
                statuses.put("13", (int) (elapsed / 1000));
            }
        }
        statuses.put("44", settings.get(GROUPS[statuses.get("43")][0][0]));
        JsonObject status = new JsonObject();
        for (Map.Entry<String, Integer> entry : statuses.entrySet()) {
            status.addProperty(entry.getKey(), entry.getValue());
        }
        // the camera's clock: "%yy%mm%dd%hh%mm%ss", each field in hex
        LocalDateTime now = LocalDateTime.now();
        status.addProperty("40", String.format("%%%02x%%%02x%%%02x%%%02x%%%02x%%%02x", now.getYear() % 100,
                now.getMonthValue(), now.getDayOfMonth(), now.getHour(), now.getMinute(), now.getSecond()));
        JsonObject values = new JsonObject();
        for (Map.Entry<String, Integer> entry : settings.entrySet()) {
            values.addProperty(entry.getKey(), entry.getValue());
        }
        JsonObject state = new JsonObject();
        state.addProperty("shutdown_pending", false);
        JsonObject reply = new JsonObject();
        reply.add("status", status);
        reply.add("settings", values);
        reply.add("state", state);
        return reply.toString();
    }

    /** The settings JSON: every group's settings, the commands, display hints and filters. */
    private JsonObject settingsJson() {
        JsonArray modes = new JsonArray();
        JsonArray hints = new JsonArray();
        JsonArray filters = new JsonArray();
        JsonArray allHints = new JsonArray();
        for (int g = 0; g < GROUPS.length; g++) {
            JsonArray groupSettings = new JsonArray();
            JsonArray groupHints = new JsonArray();
            JsonArray otherGroups = new JsonArray();
            for (int other = 0; other < GROUPS.length; other++) {
                if (other != g) {
                    otherGroups.add(other);
                }
            }
            for (String[] setting : GROUPS[g]) {
                JsonArray options = new JsonArray();
                JsonArray values = new JsonArray();
                for (int i = 3; i < setting.length; i++) {
                    JsonObject option = new JsonObject();
                    option.addProperty("value", value(setting[i]));
                    option.addProperty("display_name", setting[i].substring(setting[i].indexOf('=') + 1));
                    options.add(option);
                    values.add(value(setting[i]));
                }
                JsonObject s = new JsonObject();
                s.addProperty("id", Integer.parseInt(setting[0]));
                s.addProperty("display_name", setting[1]);
                s.addProperty("path_segment", setting[1].toLowerCase().replace(' ', '_'));
                s.add("options", options);
                groupSettings.add(s);
                if (setting == GROUPS[g][0]) {
                    continue;
                }
                JsonObject hint = new JsonObject();
                hint.addProperty("setting_id", Integer.parseInt(setting[0]));
                hint.addProperty("widget_type", setting[2]);
                hint.addProperty("precedence", groupHints.size() + 1);
                groupHints.add(hint);
                allHints.add(hint);
                // hidden outside its own mode group; the looping interval outside the Looping sub-mode
                filters.add(filter("status_id", 43, otherGroups, setting[0], values));
                if (setting[0].equals("6")) {
                    JsonArray notLooping = new JsonArray();
                    notLooping.add(0);
                    notLooping.add(1);
                    notLooping.add(2);
                    filters.add(filter("setting_id", 68, notLooping, setting[0], values));
                }
            }
            JsonObject mode = new JsonObject();
            mode.addProperty("value", g);
            mode.addProperty("display_name", GROUP_KEYS[g]);
            mode.addProperty("path_segment", GROUP_KEYS[g]);
            mode.add("settings", groupSettings);
            modes.add(mode);
            hints.add(hint("GPCAMERA_GROUP_" + GROUP_KEYS[g].toUpperCase(), groupHints));
        }
        // one section of every mode's settings as well, for cameras that show them together
        hints.add(hint("GPCAMERA_GROUP_MODE", allHints));
        JsonArray commands = new JsonArray();
        for (String[] c : COMMANDS) {
            JsonObject command = new JsonObject();
            command.addProperty("key", c[0]);
            command.addProperty("url", c[1]);
            command.addProperty("display_name", c[0]);
            command.addProperty("widget_type", "button");
            JsonArray network = new JsonArray();
            network.add("wifi");
            command.add("network_types", network);
            commands.add(command);
        }
        JsonObject json = new JsonObject();
        json.addProperty("version", 4.0);
        json.addProperty("schema_version", 3);
        json.add("info", info());
        json.add("modes", modes);
        json.add("commands", commands);
        json.add("display_hints", hints);
        json.add("filters", filters);
        return json;
    }

    /** A filter hiding every option of a setting while a status or setting has one of the values. */
    private static JsonObject filter(String kind, int id, JsonArray when, String settingId, JsonArray options) {
        JsonObject criteria = new JsonObject();
        criteria.addProperty(kind, id);
        criteria.add("values", when);
        JsonArray activatedBy = new JsonArray();
        activatedBy.add(criteria);
        JsonObject blacklist = new JsonObject();
        blacklist.addProperty("setting_id", Integer.parseInt(settingId));
        blacklist.add("values", options);
        JsonObject filter = new JsonObject();
        filter.add("activated_by", activatedBy);
        filter.add("blacklist", blacklist);
        return filter;
    }

    private static JsonObject hint(String key, JsonArray settingHints) {
        JsonObject hint = new JsonObject();
        hint.addProperty("key", key);
        hint.addProperty("display_name", key);
        hint.add("settings", settingHints);
        JsonArray commands = new JsonArray();
        if (key.equals("GPCAMERA_GROUP_MODE") || key.equals("GPCAMERA_GROUP_VIDEO")) {
            JsonObject reset = new JsonObject();
            reset.addProperty("command_key", "GPCAMERA_VIDEO_PROTUNE_RESET_TO_DEFAULT");
            reset.addProperty("precedence", 99);
            commands.add(reset);
        }
        hint.add("commands", commands);
        return hint;
    }

    private JsonObject info() {
        JsonObject info = new JsonObject();
        info.addProperty("model_number", 19);
        info.addProperty("model_name", "CAMERA");
        info.addProperty("firmware_version", firmware);
        // Every field here except the firmware version is a fixed value, where a real camera
        // reports its own serial number, access-point MAC address and SSID.
        info.addProperty("serial_number", "C3220000000001");
        info.addProperty("board_type", "0x05");
        info.addProperty("ap_mac", "0a0b0c0d0e0f");
        info.addProperty("ap_ssid", "CAMERA");
        info.addProperty("ap_has_default_credentials", "0");
        info.addProperty("git_sha1", "0");
        info.addProperty("bluetooth_address", "");
        return info;
    }

    /**
     * Result code 0, version, model (19: a gpControl camera), a 2-character id, boot loader,
     * revision, Wi-Fi firmware, the Wi-Fi MAC and the SSID with its length first.
     */
    private static byte[] backPack() {
        byte[] ssid = "CAMERA".getBytes(StandardCharsets.US_ASCII);
        byte[] head = {0, 1, 19, 'H', 'D', 1, 0, 0, 1, 1, 0, 0, 0x0a, 0x0b, 0x0c, 0x0d, 0x0e, 0x0f, (byte) ssid.length};
        byte[] reply = new byte[head.length + ssid.length];
        System.arraycopy(head, 0, reply, 0, head.length);
        System.arraycopy(ssid, 0, reply, head.length, ssid.length);
        return reply;
    }

    private static String[] find(String id) {
        for (String[][] group : GROUPS) {
            for (String[] setting : group) {
                if (setting[0].equals(id)) {
                    return setting;
                }
            }
        }
        return null;
    }

    private static boolean hasOption(String[] setting, int value) {
        for (int i = 3; i < setting.length; i++) {
            if (value(setting[i]) == value) {
                return true;
            }
        }
        return false;
    }

    private static int value(String option) {
        return Integer.parseInt(option.substring(0, option.indexOf('=')));
    }

    private static byte[] json(JsonObject content, String key) {
        JsonObject json = new JsonObject();
        json.add(key, content);
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        return query;
    }

    /** Runs the camera alone: [address (127.0.0.1)] [firmware version (HD6.01.01.60.00)]. */
    public static void main(String[] args) throws IOException {
        CameraStandIn camera = new CameraStandIn(args.length > 0 ? args[0] : "127.0.0.1",
                args.length > 1 ? args[1] : "HD6.01.01.60.00");
        camera.start();
        System.out.println("camera on " + camera.host + ":80 and :8080, firmware " + camera.firmware);
    }
}
