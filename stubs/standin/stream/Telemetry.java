// Stand-in for the drone's telemetry (part of the drone controller's live stream push): builds the
// metadata packets the app's metadata parsers read, from a simple flight that goes on in time.
package standin.stream;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One telemetry packet: three little-endian u16 (origin, class, length of what follows), then
 * {u16 id, value} records, all little-endian. The drone climbs at 0.5 m/s to 120 m while it
 * speeds up northwards and drifts east; battery and flight time left run down; the gimbal pitch
 * follows the pitch requests the controller receives (the pitch is sent in whole radians, the only
 * unit the app reads it in).
 */
public final class Telemetry {

    /** What the camera serves as /gp/uav/dataInfo.json: the id and size of each record sent here. */
    public static final String DATA_INFO_JSON = "{\"dataInfo\":{"
            + "\"0x082e\":{\"ID\":\"2094\",\"DATA LENGTH\":\"1\"},\"0x082f\":{\"ID\":\"2095\",\"DATA LENGTH\":\"2\"},"
            + "\"0x0832\":{\"ID\":\"2098\",\"DATA LENGTH\":\"4\"},\"0x0833\":{\"ID\":\"2099\",\"DATA LENGTH\":\"4\"},"
            + "\"0x0834\":{\"ID\":\"2100\",\"DATA LENGTH\":\"4\"},\"0x0836\":{\"ID\":\"2102\",\"DATA LENGTH\":\"4\"},"
            + "\"0x0837\":{\"ID\":\"2103\",\"DATA LENGTH\":\"2\"},\"0x0838\":{\"ID\":\"2104\",\"DATA LENGTH\":\"2\"},"
            + "\"0x0839\":{\"ID\":\"2105\",\"DATA LENGTH\":\"2\"},\"0x0c00\":{\"ID\":\"3072\",\"DATA LENGTH\":\"4\"},"
            + "\"0x0c04\":{\"ID\":\"3076\",\"DATA LENGTH\":\"4\"}}}";

    /** Event code, sent as record id 0 with an s32 value. */
    public static final int CAMERA_DETACH = 0x0400B001;

    private static final int ORIGIN_BUCK = 4;
    private static final int SCHEMA = 1;

    /** Where the flight starts (degrees × 1e7). */
    public static final int START_LAT_E7 = 473977418;
    public static final int START_LON_E7 = 85455938;

    /** The values of one packet, in the units sent. */
    public static final class Sample {
        public final int positionTs;
        public final int latE7;
        public final int lonE7;
        public final int relativeAltitudeMm;
        public final short vx;
        public final short vy;
        public final short vz;
        public final short secondsToEmpty;
        public final byte batteryPercent;
        public final int gimbalPitchRad;

        Sample(int positionTs, int latE7, int lonE7, int relativeAltitudeMm, int vx, int vy, int vz,
               int secondsToEmpty, int batteryPercent, int gimbalPitchRad) {
            this.positionTs = positionTs;
            this.latE7 = latE7;
            this.lonE7 = lonE7;
            this.relativeAltitudeMm = relativeAltitudeMm;
            this.vx = (short) vx;
            this.vy = (short) vy;
            this.vz = (short) vz;
            this.secondsToEmpty = (short) secondsToEmpty;
            this.batteryPercent = (byte) batteryPercent;
            this.gimbalPitchRad = gimbalPitchRad;
        }
    }

    private int mCount;
    private long mLastMs;
    private double mNorthCm;
    private double mEastCm;
    private double mGimbalDegrees = -60;
    private volatile Sample mLast;

    /** One PITCH_REQUEST value: the gimbal turns half a degree per unit, between -90 (down) and 0. */
    public synchronized void pitch(int rate) {
        mGimbalDegrees = Math.max(-90, Math.min(0, mGimbalDegrees + rate * 0.5));
    }

    /** The values of the last packet made, or null. */
    public Sample last() {
        return mLast;
    }

    /** The next packet, elapsedMs after the flight began. */
    synchronized byte[] next(long elapsedMs) {
        final double s = elapsedMs / 1000.0;
        final int vx = (int) Math.min(800, 100 + 20 * s);
        final int vy = 150;
        final int altitudeMm = (int) Math.min(120000, 10000 + 500 * s);
        final double dt = (elapsedMs - mLastMs) / 1000.0;
        mLastMs = elapsedMs;
        mNorthCm += vx * dt;
        mEastCm += vy * dt;
        // 1e-7 degree of latitude is 1.11 cm; of longitude, that times the cosine of the latitude
        final int lat = START_LAT_E7 + (int) (mNorthCm / 1.11);
        final int lon = START_LON_E7 + (int) (mEastCm / (1.11 * Math.cos(Math.toRadians(lat / 1e7))));
        final Sample sample = new Sample(++mCount, lat, lon, altitudeMm, vx, vy, altitudeMm < 120000 ? -50 : 0,
                (int) Math.max(0, 900 - s), (int) Math.max(0, 80 - s / 15),
                (int) Math.toRadians(mGimbalDegrees));
        mLast = sample;
        final ByteBuffer b = body(60);
        b.putShort((short) 0x0832).putInt(sample.positionTs);
        b.putShort((short) 0x0833).putInt(sample.latE7);
        b.putShort((short) 0x0834).putInt(sample.lonE7);
        b.putShort((short) 0x0836).putInt(sample.relativeAltitudeMm);
        b.putShort((short) 0x0837).putShort(sample.vx);
        b.putShort((short) 0x0838).putShort(sample.vy);
        b.putShort((short) 0x0839).putShort(sample.vz);
        b.putShort((short) 0x082F).putShort(sample.secondsToEmpty);
        b.putShort((short) 0x082E).put(sample.batteryPercent);
        b.putShort((short) 0x0C00).putInt(sample.positionTs);
        b.putShort((short) 0x0C04).putInt(sample.gimbalPitchRad);
        return finish(b);
    }

    /** A packet with one event record. */
    static byte[] event(int code) {
        return finish(body(6).putShort((short) 0).putInt(code));
    }

    private static ByteBuffer body(int size) {
        final ByteBuffer b = ByteBuffer.allocate(6 + size).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) ORIGIN_BUCK).putShort((short) SCHEMA).putShort((short) 0);
        return b;
    }

    private static byte[] finish(ByteBuffer b) {
        b.putShort(4, (short) (b.position() - 6));
        final byte[] packet = new byte[b.position()];
        b.flip();
        b.get(packet);
        return packet;
    }
}
