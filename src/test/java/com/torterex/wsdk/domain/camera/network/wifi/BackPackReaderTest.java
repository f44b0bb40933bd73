/*
 * Feeds canned /bacpac/cv reply bodies to a legacy command sender backed by a recording HTTP
 * client and checks what getBackPackInfo returns. A full reply gives every field, while a changed
 * first byte or an empty body gives null. A truncated body throws.
 */
package com.torterex.wsdk.domain.camera.network.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.torterex.wsdk.domain.camera.connect.model.GpWifiNetworkConfiguration;

import java.nio.BufferUnderflowException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackPackReaderTest {

    /**
     * This is a 22-byte reply, and the model, version parts, MAC and SSID asserted below are all
     * read from it, so changing a byte here changes an expected value.
     */
    private static final byte[] REPLY = {0, 1, 24, 'A', 'B', 0, 0, 0, 7, 1, 2, 3,
            (byte) 0xAA, (byte) 0xBB, (byte) 0xCC, (byte) 0xDD, (byte) 0xEE, (byte) 0xFF, 3, 'C', 'A', 'M'};

    /**
     * A /bacpac/cv reply becomes a BackPack field by field; a non-zero result code or an empty
     * reply gives none, and a reply cut short is not read as one.
     */
    @Test
    public void bacpacReplyBecomesABackPack() throws Exception {
        RecordingHttpClient client = new RecordingHttpClient();
        LegacyCameraCommandSender sender = new LegacyCameraCommandSender(
                RuntimeEnvironment.getApplication(), GpWifiNetworkConfiguration.DEFAULT_IP_ADDRESS, 80, client);

        client.body = REPLY;
        BackPack backPack = sender.getBackPackInfo();
        // This request carries no port, unlike the legacy command URLs in CommandDispatchTest,
        // which use :80.
        assertEquals("http://" + GpWifiNetworkConfiguration.DEFAULT_IP_ADDRESS + "/bacpac/cv", client.urls.get(0));
        assertEquals(24, backPack.getModel());
        assertEquals("1.2.3.7", backPack.getMajorversion() + "." + backPack.getMinorversion() + "."
                + backPack.getBuildversion() + "." + backPack.getRevision());
        assertEquals("aabbccddeeff", backPack.getWifimac());
        assertEquals("CAM", backPack.getSSID());

        client.body = REPLY.clone();
        client.body[0] = 1;
        assertNull(sender.getBackPackInfo());
        client.body = new byte[0];
        assertNull(sender.getBackPackInfo());
        // Fifteen bytes stop partway through the reply, so the reader runs out of buffer instead
        // of returning null as it does for an empty body.
        client.body = Arrays.copyOf(REPLY, 15);
        assertThrows(BufferUnderflowException.class, sender::getBackPackInfo);
    }
}
