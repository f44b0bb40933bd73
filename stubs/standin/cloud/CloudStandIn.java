// Stand-in for the cloud device service (a server) that the app's log upload talks to through the
// cloud library's DeviceAdapter. Plain HTTP on loopback:
//   POST /devices/{serial}       JSON {mac_addresses, model_type, software_version}: registers the
//                                device and answers {"device_access_token": <a new token>}
//   POST /devices/{serial}/logs  multipart/form-data, part "logfile" (a ZIP archive holding the
//                                log file): refused with 401 unless the device-access-token header
//                                holds the token last issued for that serial; else the file is
//                                kept, unzipped and, when gzipped, decompressed.
// Registrations and logs live in memory, so a restarted stand-in knows no device.
package standin.cloud;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CloudStandIn {

    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, List<String>> logs = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Starts serving on the loopback address, on this port (0: any free port). */
    public CloudStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/devices/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base address to give the app (system property passenger.cloudEndpoint). */
    public String endpoint() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** The decompressed content of each log this device uploaded, in order. */
    public List<String> logs(String serial) {
        return logs.getOrDefault(serial, new ArrayList<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (!"POST".equals(exchange.getRequestMethod()) || path.length < 3 || path.length > 4
                || (path.length == 4 && !"logs".equals(path[3]))) {
            reply(exchange, 404, "{\"error\":\"not found\"}");
        } else if (path.length == 3) {
            register(exchange, path[2], body);
        } else {
            upload(exchange, path[2], body);
        }
    }

    private void register(HttpExchange exchange, String serial, byte[] body) throws IOException {
        JsonObject device;
        try {
            device = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            reply(exchange, 400, "{\"error\":\"body is not a JSON object\"}");
            return;
        }
        if (!device.has("model_type") || !device.has("mac_addresses")) {
            reply(exchange, 400, "{\"error\":\"model_type and mac_addresses are required\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(serial, token);
        System.out.println("cloud stand-in: registered " + serial + " (" + device.get("model_type") + ")");
        JsonObject answer = new JsonObject();
        answer.addProperty("device_access_token", token);
        reply(exchange, 200, answer.toString());
    }

    private void upload(HttpExchange exchange, String serial, byte[] body) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("device-access-token");
        if (token == null || !token.equals(tokens.get(serial))) {
            reply(exchange, 401, "{\"error\":\"missing or wrong device-access-token\"}");
            return;
        }
        byte[] file = part(exchange.getRequestHeaders().getFirst("Content-Type"), body, "logfile");
        if (file == null) {
            reply(exchange, 400, "{\"error\":\"no logfile part\"}");
            return;
        }
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(file));
        ZipEntry entry = zip.getNextEntry();
        if (entry == null) {
            reply(exchange, 400, "{\"error\":\"logfile is not a ZIP archive\"}");
            return;
        }
        byte[] content = zip.readAllBytes();
        if (content.length > 1 && (content[0] & 0xff) == 0x1f && (content[1] & 0xff) == 0x8b) {
            try (InputStream gzip = new GZIPInputStream(new ByteArrayInputStream(content))) {
                content = gzip.readAllBytes();
            }
        }
        logs.computeIfAbsent(serial, s -> new CopyOnWriteArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
        System.out.println("cloud stand-in: " + serial + " uploaded " + entry.getName() + " (" + content.length + " bytes)");
        reply(exchange, 201, "");
    }

    /** The body of the multipart/form-data part with this name, or null. */
    private static byte[] part(String contentType, byte[] body, String name) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0 || !contentType.startsWith("multipart/form-data")) {
            return null;
        }
        String delimiter = "--" + contentType.substring(at + "boundary=".length()).replace("\"", "");
        // ISO-8859-1 maps each byte to one char, so string offsets are byte offsets.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (int start = text.indexOf(delimiter); start >= 0; ) {
            int next = text.indexOf("\r\n" + delimiter, start + delimiter.length());
            int headersEnd = text.indexOf("\r\n\r\n", start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                return null;
            }
            if (text.substring(start, headersEnd).contains("name=\"" + name + "\"")) {
                return text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            }
            start = next + 2;
        }
        return null;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs alone: java standin.cloud.CloudStandIn [port]. */
    public static void main(String[] args) throws IOException {
        CloudStandIn cloud = new CloudStandIn().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("cloud stand-in at " + cloud.endpoint() + " (-Dpassenger.cloudEndpoint=" + cloud.endpoint() + ")");
    }
}
