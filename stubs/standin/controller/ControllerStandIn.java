// Stand-in for the drone controller (a device): its command-and-control (CAC) service on TCP.
// Speaks the CAC framing for real: a 6-byte little-endian header (command id, counter, payload
// length) then the payload. It answers SERVICE_ACCESS_REQUEST with a grant or a refusal as it is
// told (or not at all), pushes SERVICE_ACCESS_UPDATE for camera-and-pitch after a video grant,
// answers DEVICE_INFO_REQUEST, reports every frame it reads (keep-alives, PITCH_REQUEST, ...) to
// its listener, and ends the session with SESSION_END when asked. It sends no other command ids.
package standin.controller;

import com.torterex.common.GPStreamUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class ControllerStandIn {

    public static final int KEEP_ALIVE = 0x00;
    public static final int DEVICE_INFO_REQUEST = 0x02;
    public static final int DEVICE_INFO_RESPONSE = 0x03;
    public static final int SERVICE_ACCESS_REQUEST = 0x04;
    public static final int SERVICE_ACCESS_RESPONSE = 0x05;
    public static final int SERVICE_ACCESS_UPDATE = 0x06;
    public static final int PITCH_REQUEST = 0x07;
    public static final int SESSION_END = 0x09;

    static final int SERVICE_VIDEO = 0;
    static final int SERVICE_CAMERA_AND_PITCH = 2;
    static final int ACCESS_OK = 0;
    static final int ACCESS_KO = 1;

    /** This controller's identity, sent in DEVICE_INFO_RESPONSE. */
    static final int MODEL = 1;
    static final int FIRMWARE = 0x00000102;
    static final String SERIAL = "SN0001";

    /** How the pilot answers an access request. */
    public enum Answer { GRANT, REFUSE, NONE }

    /** What the controller reports to its caller. */
    public interface Listener {
        /** A frame read from the phone; for PITCH_REQUEST {@link #pitch} decodes the payload. */
        default void onFrame(int command, byte[] payload) { }

        /**
         * Video access was granted to the phone at this address. The live stream sender
         * (stubs/standin/stream/) is handed the address here.
         */
        default void onVideoGranted(InetAddress phone) { }
    }

    private final InetAddress bindAddress;
    private final int requestedPort;
    private final Listener listener;
    private volatile Answer answer = Answer.GRANT;
    private ServerSocket serverSocket;
    private volatile Socket session;
    private int counter;

    public ControllerStandIn(InetAddress bindAddress, int port, Listener listener) {
        this.bindAddress = bindAddress;
        this.requestedPort = port;
        this.listener = listener != null ? listener : new Listener() { };
    }

    public void setAnswer(Answer answer) {
        this.answer = answer;
    }

    /** Listens (port 0: an ephemeral one) and serves one phone session at a time. */
    public void start() throws IOException {
        serverSocket = new ServerSocket(requestedPort, 1, bindAddress);
        Thread acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptSessions();
            }
        }, "controller-standin");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        GPStreamUtil.closeQuietly(serverSocket);
        GPStreamUtil.closeQuietly(session);
    }

    /** The pilot ends the session: SESSION_END, header only. */
    public void endSession() throws IOException {
        send(SESSION_END, new byte[0]);
    }

    /** Decodes a PITCH_REQUEST payload: a signed 16-bit pitch rate. */
    public static int pitch(byte[] payload) {
        return ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).getShort();
    }

    private void acceptSessions() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                session = socket;
                serve(socket);
            } catch (IOException e) {
                // session over (phone closed it) or the stand-in stopped
            } finally {
                session = null;
            }
        }
    }

    private void serve(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] header = new byte[6];
        while (true) {
            in.readFully(header);
            ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            int command = h.getShort(0) & 0xFFFF;
            byte[] payload = new byte[h.getShort(4) & 0xFFFF];
            in.readFully(payload);
            listener.onFrame(command, payload);
            if (command == SERVICE_ACCESS_REQUEST) {
                answerAccessRequest(socket, payload);
            } else if (command == DEVICE_INFO_REQUEST) {
                byte[] serial = SERIAL.getBytes(StandardCharsets.UTF_8);
                send(DEVICE_INFO_RESPONSE, ByteBuffer.allocate(6 + serial.length).order(ByteOrder.LITTLE_ENDIAN)
                        .putShort((short) MODEL).putInt(FIRMWARE).put(serial).array());
            }
        }
    }

    private void answerAccessRequest(Socket socket, byte[] payload) throws IOException {
        Answer now = answer;
        if (now == Answer.NONE || payload.length < 2) {
            return;
        }
        int service = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF;
        send(SERVICE_ACCESS_RESPONSE, access(service, now == Answer.GRANT ? ACCESS_OK : ACCESS_KO));
        if (now == Answer.GRANT && service == SERVICE_VIDEO) {
            listener.onVideoGranted(socket.getInetAddress());
            send(SERVICE_ACCESS_UPDATE, access(SERVICE_CAMERA_AND_PITCH, ACCESS_OK));
        }
    }

    private static byte[] access(int service, int access) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putShort((short) service).putShort((short) access).array();
    }

    private synchronized void send(int command, byte[] payload) throws IOException {
        Socket socket = session;
        if (socket == null) {
            throw new IOException("no phone session");
        }
        OutputStream out = socket.getOutputStream();
        out.write(ByteBuffer.allocate(6 + payload.length).order(ByteOrder.LITTLE_ENDIAN)
                .putShort((short) command).putShort((short) ++counter).putShort((short) payload.length).put(payload).array());
        out.flush();
    }

    /** Runs alone: {@code ControllerStandIn [port] [grant|refuse|none]}; prints what it reads. */
    public static void main(String[] args) throws Exception {
        ControllerStandIn controller = new ControllerStandIn(InetAddress.getLoopbackAddress(),
                args.length > 0 ? Integer.parseInt(args[0]) : 51090, new Listener() {
            @Override
            public void onFrame(int command, byte[] payload) {
                System.out.println("frame 0x" + Integer.toHexString(command) + " length " + payload.length
                        + (command == PITCH_REQUEST ? " pitch " + pitch(payload) : ""));
            }

            @Override
            public void onVideoGranted(InetAddress phone) {
                System.out.println("video granted to " + phone.getHostAddress());
            }
        });
        if (args.length > 1) {
            controller.setAnswer(Answer.valueOf(args[1].toUpperCase()));
        }
        controller.start();
        System.out.println("controller CAC on " + controller.getPort() + "; type 'end' to end the session");
        java.io.BufferedReader console = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null; ) {
            if (line.trim().equals("end")) {
                controller.endSession();
            }
        }
        controller.stop();
    }
}
