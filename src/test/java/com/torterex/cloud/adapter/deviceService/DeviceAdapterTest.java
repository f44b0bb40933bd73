/*
 * Runs DeviceAdapter against a JDK HttpServer on a free loopback port, and points TokenConstants'
 * base endpoint at it before each test. One handler picks its reply from the second path segment:
 * a token for "ok", cut-off JSON for "garbled", or an all-digit segment used as the status code. A
 * path with a further segment counts as a log upload, and the handler stores its token header and
 * body for the test thread to inspect. Each test checks how getDeviceSecrets and uploadLog turn
 * those replies into ResultKind values or exceptions.
 */
package com.torterex.cloud.adapter.deviceService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.torterex.cloud.adapter.BaseCloudResponse;
import com.torterex.cloud.adapter.CloudResponse;
import com.torterex.cloud.adapter.deviceService.model.DeviceSpecification;
import com.torterex.cloud.adapter.deviceService.model.LogEntry;
import com.torterex.cloud.domain.ResultKind;
import com.torterex.cloud.domain.TokenConstants;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

/**
 * The device service against a server on loopback: /devices/ok answers a token, /devices/garbled
 * answers broken JSON, /devices/NNN answers status NNN; /devices/ok/logs keeps the upload.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAdapterTest {

    /**
     * A fresh directory for each test, deleted afterwards, holds the log files the upload test
     * writes.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private HttpServer mServer;
    /**
     * Volatile because the handler writes these on the server's thread and the test reads them on
     * its own thread after the call returns.
     */
    private volatile String mUploadToken;
    private volatile byte[] mUploadBody;

    @Before
    public void setUp() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Port 0 lets the system choose a free port, so runs never depend on a fixed one; backlog
        // 0 takes the system default.
        mServer = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        mServer.createContext("/devices/", exchange -> {
            // Splitting "/devices/ok/logs" gives ["", "devices", "ok", "logs"], so path[2] is the
            // serial and a length above 3 marks the logs sub-path.
            String[] path = exchange.getRequestURI().getPath().split("/");
            // The body is read before any reply is sent, so an upload is captured whole; only the
            // logs branch keeps it.
            byte[] request = exchange.getRequestBody().readAllBytes();
            String serial = path[2];
            int status = 200;
            String reply = "{\"device_access_token\":\"tok\"}";
            if (path.length > 3) {
                mUploadToken = exchange.getRequestHeaders().getFirst("device-access-token");
                mUploadBody = request;
                reply = "";
            } else if (serial.equals("garbled")) {
                reply = "{\"device_access_token\":";
            } else if (serial.matches("\\d+")) {
                // For example, serial "500" answers status 500 with body "{}".
                status = Integer.parseInt(serial);
                reply = "{}";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // In HttpServer a length of -1 means no body; 0 would mean a chunked body of unknown
            // length, so the empty upload reply must use -1.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        mServer.start();
        TokenConstants.setBaseEndpoint("http://" + loopback.getHostAddress() + ":" + mServer.getAddress().getPort());
    }

    @After
    public void tearDown() {
        if (mServer != null) {
            // stop(0) closes at once without waiting on open exchanges; the null check covers the
            // test that has already stopped the server itself.
            mServer.stop(0);
        }
    }

    private static DeviceSpecification device(String serial) {
        // Only the serial varies between devices, and it alone selects the server's answer.
        return new DeviceSpecification(serial, "model", "1.0").addMacAddress("00:11:22:33:44:55");
    }

    @Test
    public void failuresMapToResultKinds() {
        // One adapter serves every case, so each result depends only on the reply the serial
        // selects.
        DeviceAdapter adapter = new DeviceAdapter(null, null, false);

        CloudResponse<String> ok = adapter.getDeviceSecrets(device("ok"));
        assertEquals(ResultKind.Success, ok.getResult());
        assertEquals("tok", ok.getData());

        CloudResponse<String> httpError = adapter.getDeviceSecrets(device("500"));
        assertEquals(ResultKind.Fail, httpError.getResult());
        assertEquals(500, httpError.getResponseCode());

        // Status 200 with a cut-off body must map to ParseException, not Success and not Fail.
        assertEquals(ResultKind.ParseException, adapter.getDeviceSecrets(device("garbled")).getResult());

        // With the server stopped the request can't connect, so no status arrives and the response
        // code stays EMPTY_RESULT_CODE; clearing the field keeps tearDown from stopping it twice.
        mServer.stop(0);
        mServer = null;
        CloudResponse<String> networkError = adapter.getDeviceSecrets(device("ok"));
        assertEquals(ResultKind.IOException, networkError.getResult());
        assertEquals(BaseCloudResponse.EMPTY_RESULT_CODE, networkError.getResponseCode());
    }

    @Test
    public void unauthorizedStatusesThrowUnauthorizedException() {
        DeviceAdapter adapter = new DeviceAdapter(null, null, false);
        // Both statuses must throw rather than come back as Fail, and the exception's cause must
        // carry the HTTP status the server sent.
        for (int status : new int[] {401, 422}) {
            try {
                adapter.getDeviceSecrets(device(String.valueOf(status)));
                fail("no UnauthorizedException for " + status);
            } catch (UnauthorizedException e) {
                assertEquals(status, e.getCause().getResponse().getStatus());
            }
        }
    }

    @Test
    public void uploadLogSendsZippedFileWithDeviceToken() throws Exception {
        File log = mFolder.newFile("events.log");
        Files.write(log.toPath(), "first event".getBytes(StandardCharsets.UTF_8));

        CloudResponse<Void> response = new DeviceAdapter(null, "devtok", false)
                .uploadLog("ok", new LogEntry(log, "text/plain"));

        assertEquals(ResultKind.Success, response.getResult());
        assertEquals("devtok", mUploadToken);
        // ISO-8859-1 maps each byte to exactly one char, so string indexes equal byte offsets in
        // mUploadBody even across the binary zip data.
        String body = new String(mUploadBody, StandardCharsets.ISO_8859_1);
        // The logfile part's data starts after the blank line that ends its headers; adding 4
        // skips "\r\n\r\n". Only the first zip entry is read, so the boundary after it does no
        // harm.
        int part = body.indexOf("\r\n\r\n", body.indexOf("name=\"logfile\"")) + 4;
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(mUploadBody, part, mUploadBody.length - part));
        // The entry is named after the file with ".gz" appended, and reading it back must give the
        // file's original text.
        assertEquals("events.log.gz", zip.getNextEntry().getName());
        assertEquals("first event", new String(zip.readAllBytes(), StandardCharsets.UTF_8));

        // A log that can't be read is no success, so the app keeps it for the next upload.
        File missing = new File(mFolder.getRoot(), "missing.log");
        // The file is never created in the temp folder; the check accepts any failure kind, not
        // one in particular.
        assertNotEquals(ResultKind.Success, new DeviceAdapter(null, "devtok", false)
                .uploadLog("ok", new LogEntry(missing, "text/plain")).getResult());
    }
}
