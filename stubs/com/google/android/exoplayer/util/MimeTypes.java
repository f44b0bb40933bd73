// Stand-in for the ExoPlayer 1 API (com.google.android.exoplayer), which no reachable registry serves:
// only what this project uses, written from its callers.
package com.google.android.exoplayer.util;

public final class MimeTypes {

    public static final String VIDEO_H264 = "video/avc";

    private MimeTypes() {
    }
}
