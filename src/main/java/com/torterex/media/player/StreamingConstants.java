/*
 * Shared constants for the player: frame periods and buffer thresholds in microseconds, default
 * and maximum video formats, a default bitrate, transport-stream PIDs and MPEG-2 TS packet
 * framing. The value -1 marks an unset PTS or time.
 */
package com.torterex.media.player;

public class StreamingConstants {

    public static final long INVALID_PTS = -1;
    public static final long INVALID_TIME_US = -1;
    /**
     * Integer division truncates, so 1000000 / 30 gives 33333 us.
     */
    public static final long PERIOD_30_FPS_US = 1000000 / 30;
    public static final long PERIOD_60_FPS_US = 16667;
    public static final long PERIOD_HAWAII_BUFFER_THRESHOLD_US = 100000;
    public static final long DEFAULT_GOP_LENGTH = 8;
    /**
     * 33333 us times 8 frames gives 266664 us, about 0.27 s per default GOP.
     */
    public static final long PERIOD_30_FPS_DEFAULT_GOP_US = PERIOD_30_FPS_US * DEFAULT_GOP_LENGTH;

    public class Video {
        public static final String DEFAULT_MIME = "video/avc";
        public static final int DEFAULT_WIDTH = 864;
        public static final int DEFAULT_HEIGHT = 480;
        public static final int MAX_WIDTH = 1080;
        public static final int MAX_HEIGHT = 720;
    }

    public static final int DEFAULT_VIDEO_BITRATE = 700000;

    public static final int PRIMARY_VIDEO_PID = 0x1011;
    /**
     * Same PID as PRIMARY_VIDEO_PID and TransportStreamPid.DEFAULT_VIDEO.
     */
    public static final int DUAL_STREAM_PRIMARY_VIDEO_PID = 0x1011;
    public static final int DUAL_STREAM_SECONDARY_VIDEO_PID = 0x1021;
    public static final int DUAL_STREAM_PRIMARY_AUDIO_PID = 0x1100;
    public static final int DUAL_STREAM_SECONDARY_AUDIO_PID = 0x1110;

    /**
     * Every TS packet is 188 bytes and starts with sync byte 0x47.
     */
    public static final int MPEG2_TS_PACKET_SIZE = 188;
    public static final int MPEG2_TS_SYNC_BYTE = 0x47;

    public static enum TransportStreamPid {
        DEFAULT_VIDEO(0x1011),
        DEFAULT_AUDIO(0x1100),
        DEFAULT_TELEMETRY(0x200);

        private int mPid;

        private TransportStreamPid(final int pid) {
            mPid = pid;
        }

        public int pid() { return mPid; }
    }

}
