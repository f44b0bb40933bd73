package com.torterex.wsdk.domain.camera.network.wifi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torterex.wsdk.domain.camera.connect.model.GpWifiNetworkConfiguration;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.control.CameraPowerCommand;
import com.torterex.wsdk.domain.camera.operation.control.SetDigitalZoomCommand;
import com.torterex.wsdk.domain.camera.operation.control.SetShutterCommand;
import com.torterex.wsdk.domain.camera.operation.media.DeleteFileCommand;
import com.torterex.wsdk.domain.camera.operation.media.HiLightPhotoCommand;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommandDispatchTest {

    private static final String IP = GpWifiNetworkConfiguration.DEFAULT_IP_ADDRESS;

    /**
     * A command goes out in the form of the sender's transport, the legacy one with its parameter
     * encodings; a transport the command does not implement fails without sending anything.
     */
    @Test
    public void senderChoosesTheCommandsTransport() {
        RecordingHttpClient client = new RecordingHttpClient();
        GpControlHttpCommandSender gpControl = new GpControlHttpCommandSender(RuntimeEnvironment.getApplication(), IP, "", client);
        LegacyCameraCommandSender legacy = new LegacyCameraCommandSender(RuntimeEnvironment.getApplication(), IP, 80, client);

        assertTrue(gpControl.process(new SetShutterCommand(true)).isSuccess());
        assertTrue(legacy.process(new SetShutterCommand(true)).isSuccess());
        assertEquals(Arrays.asList("http://" + IP + "/gp/gpControl/command/shutter?p=1",
                "http://" + IP + ":80/bacpac/sd", "http://" + IP + ":80/bacpac/SH?t=k&p=%01"), client.urls);

        // A photo's HiLight tag goes to the photo tag path, not the video one.
        client.urls.clear();
        assertTrue(gpControl.process(new HiLightPhotoCommand("GOPR0002.JPG")).isSuccess());
        assertEquals(Collections.singletonList("http://" + IP
                + "/gp/gpControl/command/storage/tag_moment/playback/photo?p=GOPR0002.JPG&tag_enable=1"), client.urls);

        // The legacy delete sends the path length-prefixed: "%", its length in two hex digits, then
        // the path percent-encoded.
        client.urls.clear();
        assertTrue(legacy.process(new DeleteFileCommand("/100GOPRO/GOPR0001.JPG")).isSuccess());
        assertEquals(Collections.singletonList("http://" + IP + ":80/camera/DF?t=k&p=%15100GOPRO%2FGOPR0001.JPG"), client.urls);

        client.urls.clear();
        CameraCommandResult<Void> zoom = legacy.process(new SetDigitalZoomCommand(50));
        assertFalse(zoom.isSuccess());
        assertEquals("GPCAMERA_DIGITAL_ZOOM_SET not supported over legacy", zoom.getErrorMessage());
        assertEquals(Collections.emptyList(), client.urls);
    }

    /**
     * Power-on over gpControl sends the wake-on-LAN packet, 6 x 0xFF then the MAC 16 times, to UDP
     * port 9 of the camera's address (loopback here, through the setting), the MAC as the camera's
     * info gives it (no separators); a sender without a MAC still builds, and its power-on fails.
     */
    @Test
    public void powerOnSendsTheWakeOnLanPacket() throws Exception {
        try (DatagramSocket camera = new DatagramSocket(9, InetAddress.getByName(IP))) {
            camera.setSoTimeout(5000);
            GpControlHttpCommandSender sender = new GpControlHttpCommandSender(
                    RuntimeEnvironment.getApplication(), IP, "d8968501020a", new RecordingHttpClient()); // ap_mac's form

            assertTrue(sender.process(new CameraPowerCommand(true)).isSuccess());

            DatagramPacket packet = new DatagramPacket(new byte[200], 200);
            camera.receive(packet);
            byte[] expected = new byte[102];
            Arrays.fill(expected, 0, 6, (byte) 0xFF);
            for (int i = 6; i < expected.length; i += 6) {
                System.arraycopy(new byte[] {(byte) 0xd8, (byte) 0x96, (byte) 0x85, 1, 2, 10}, 0, expected, i, 6);
            }
            assertArrayEquals(expected, Arrays.copyOf(packet.getData(), packet.getLength()));

            GpControlHttpCommandSender noMac = new GpControlHttpCommandSender(
                    RuntimeEnvironment.getApplication(), IP, null, new RecordingHttpClient());
            assertFalse(noMac.process(new CameraPowerCommand(true)).isSuccess());
        }
    }
}
