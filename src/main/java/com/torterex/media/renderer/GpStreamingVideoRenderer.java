/*
 * Sets up the library's MediaCodec video renderer with fixed settings and lets the caller attach a
 * MediaClock, which getMediaClock hands back. The short constructor passes a null clock, so
 * renderers built that way report null from getMediaClock. Codec reconfiguration on a format
 * change is also gated on the platform version.
 */
package com.torterex.media.renderer;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.google.android.exoplayer.MediaClock;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleSource;
import com.torterex.common.Log;
import com.torterex.common.VersionUtil;

/**
 * Video renderer that derives directly from MediaCodecVideoTrackRenderer with static defaults
 * and an optional external media clock.
 */
public class GpStreamingVideoRenderer extends MediaCodecVideoTrackRenderer {
    /**
     * Null when built with the four-argument constructor; stored as given and never changed.
     */
    private final MediaClock mMediaClock;

    public GpStreamingVideoRenderer(Context context,
                                    SampleSource source,
                                    EventListener listener,
                                    Handler handler) {
        this(context, source, null, listener, handler);
    }

    public GpStreamingVideoRenderer(Context context,
                                    SampleSource source,
                                    @Nullable MediaClock mediaClock,
                                    EventListener listener,
                                    Handler handler) {
        // Uses the default codec selector and scale-to-fit output, allows 2000 ms of joining time,
        // and notifies the listener after 10 dropped frames.
        super(context,
              source,
              MediaCodecSelector.DEFAULT,
              MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT,
              2000,
              handler,
              listener,
              10);

        mMediaClock = mediaClock;

        Log.d("gpvrend", "mclock," + (mMediaClock != null? "mclock for sec" : "null for pri"));
    }

    /**
     * The version check short-circuits, so below API 18 the superclass is never consulted. A
     * format change there makes the library release and re-create the codec instead of reusing it.
     */
    @Override
    protected boolean canReconfigureCodec(MediaCodec codec, boolean oldFormatCompatible, MediaFormat oldFormat,
                                          MediaFormat newFormat) {
        // reconfiguration is only allowed on 18+
        return VersionUtil.hasJellyBeanMR2() &&
                super.canReconfigureCodec(codec, oldFormatCompatible, oldFormat, newFormat);
    }

    @Override
    public MediaClock getMediaClock() {
        return mMediaClock;
    }
}
