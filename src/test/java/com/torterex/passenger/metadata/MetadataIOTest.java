package com.torterex.passenger.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MetadataIOTest {

    /**
     * Two telemetry packets parsed before the main thread's next turn each reach the receiver with
     * their own values, and neither is taken for a stale repeat of the other.
     */
    @Test
    public void packetsParsedBeforeTheMainThreadsTurnEachReachTheReceiver() throws InterruptedException {
        final List<Double> altitudes = new ArrayList<>();
        MetadataIO io = new MetadataIO(new MetadataIO.MetadataReceiver() {
            @Override public void onDroneGimbalProgressChange(DroneGimbal droneGimbal) { }
            @Override public void onDroneLocationUpdate() { }
            @Override public void onDroneBatteryChange(DroneBattery droneBattery) { }
            @Override public void onDroneEvent(DroneEventEnum droneEventEnum) { }
            @Override public void onDroneChangedPosition(DronePositionalData dronePositionalData) {
                altitudes.add(dronePositionalData.getRelativeAltitude());
            }
        });
        io.initChannel();
        io.prepareChannel();
        // No camera serves dataInfo.json here, so packets parse once the fetch has failed.
        for (int ts = 1; altitudes.isEmpty(); ts++) {
            assertTrue("a parser within 5 s", ts < 100);
            io.process(packet(ts, 1000));
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        altitudes.clear();

        io.process(packet(1000, 2000));
        io.process(packet(1001, 3000));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(2.0, 3.0), altitudes);
        io.tearDownChannel();
        io.destroyChannel();
    }

    /** A packet of 128 bytes or more, whose length has the top bit of its low byte set, is parsed. */
    @Test
    public void packetOf128BytesIsParsed() {
        ByteBuffer b = ByteBuffer.allocate(6 + 11 * 12).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 4).putShort((short) 1).putShort((short) (11 * 12));
        for (int i = 0; i < 11; i++) {
            b.put(packet(i, 2000 + i), 6, 12);
        }
        TelemetryData data = new HardCodedMetadataParser().parseMetadata(b.array(), new TelemetryData());
        assertTrue(data.isDataValid());
        assertEquals(2.010f, data.getRelativeAltitude(), 0f);
    }

    /** A position packet from the drone: its time stamp and relative altitude in mm. */
    private static byte[] packet(int positionTs, int relativeAltitudeMm) {
        ByteBuffer b = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 4).putShort((short) 1).putShort((short) 12);
        b.putShort((short) TelemetryDataEnum.POS_TS.getValue()).putInt(positionTs);
        b.putShort((short) TelemetryDataEnum.POS_RELATIVE_ALT.getValue()).putInt(relativeAltitudeMm);
        return b.array();
    }
}
