/*
 * Builds the track renderer list for a live preview: a single streaming video renderer, with no
 * media clock, fed by the first sample source. Renderer events arrive on the event handler and
 * pass through one listener, which logs each event and forwards it to the listeners given at
 * construction. Size changes go to the size listener. Dropped frames, surface draws and decoder
 * initialization results go to the status listener, and crypto errors are dropped.
 */
package com.torterex.media.renderer;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.torterex.media.player.contract.IVideoSizeListener;
import com.torterex.media.player.contract.IVideoStatusListener;

import java.util.ArrayList;
import java.util.List;

public class LivePreviewVideoRendererFactory implements IRendererFactory {
    private static final String TAG = LivePreviewVideoRendererFactory.class.getSimpleName();

    private final Context mContext;
    private final Handler mEventHandler;

    private final IVideoSizeListener mVideoSizeListener;
    private final IVideoStatusListener mVideoStatusListener;

    public LivePreviewVideoRendererFactory(Context context,
                                           IVideoSizeListener videoSizeListener,
                                           IVideoStatusListener videoListener) {
        // Handler() binds to the calling thread's Looper, so this constructor must run on a thread
        // that has one, and renderer events are delivered on that thread.
        this(context, new Handler(), videoSizeListener, videoListener);
    }

    /**
     * Package-private variant that takes the event handler explicitly instead of creating one.
     */
    LivePreviewVideoRendererFactory(Context context,
                                           Handler handler,
                                           IVideoSizeListener videoSizeListener,
                                           IVideoStatusListener videoListener) {
        mContext = context;
        mEventHandler = handler;
        mVideoSizeListener = videoSizeListener;
        mVideoStatusListener = videoListener;
    }

    @Override
    public List<MediaCodecTrackRenderer> getTrackRenderers(List<SampleSource> sampleSources) {
        // A fresh list is built on each call. Only index 0 of sampleSources is used, so an empty
        // list throws IndexOutOfBoundsException and any further sources are ignored.
        List<MediaCodecTrackRenderer> trackRenderers = new ArrayList<>();
        // add the video track renderer
        MediaCodecVideoTrackRenderer videoTrackRenderer =
                new GpStreamingVideoRenderer(mContext,
                                             sampleSources.get(0),
                                             mEventListener,
                                             mEventHandler);
        trackRenderers.add(videoTrackRenderer);

        return trackRenderers;
    }

    /**
     * Shared by every renderer this factory creates; each callback reads the outer listener fields
     * when the event arrives.
     */
    private MediaCodecVideoTrackRenderer.EventListener mEventListener =
            new MediaCodecVideoTrackRenderer.EventListener() {
                @Override
                public void onDroppedFrames(int count, long elapsed) {
                    Log.d(TAG, "onDroppedFrames count: " + count + ", elapsed: " + elapsed);
                    mVideoStatusListener.onDroppedFrames(count, elapsed);
                }

                @Override
                public void onVideoSizeChanged(int width,
                                               int height,
                                               int unappliedRotationDegrees,
                                               float pixelWidthHeightRatio) {
                    Log.d(TAG, "onVideoSizeChanged w: " + width + ", h: " + height +
                            ", rotDeg: " + unappliedRotationDegrees + ", ratio: " + pixelWidthHeightRatio);
                    // All four values, including the rotation the output surface did not apply,
                    // are passed on unchanged.
                    mVideoSizeListener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
                }

                @Override
                public void onDrawnToSurface(Surface surface) {
                    // Logs the surface's hashCode in hex rather than the surface itself.
                    Log.d(TAG, "onDrawnToSurface surface 0x" + Integer.toHexString(surface.hashCode()));
                    mVideoStatusListener.onDrawnToSurface(surface);
                }

                @Override
                public void onCryptoError(MediaCodec.CryptoException e) {
                    // ignored
                }


                @Override
                public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
                    Log.d(TAG, "onDecoderInitializationError ", e);
                    // The library exception is unpacked into its cause, message, decoder name and
                    // diagnostic info before forwarding.
                    mVideoStatusListener.onDecoderInitializationError(e.getCause(), e.getMessage(), e.decoderName, e.diagnosticInfo);
                }

                @Override
                public void onDecoderInitialized(String decoderName,
                                                 long initializedTimeMs,
                                                 long initializationDurationMs) {
                    Log.d(TAG, "onDecoderInitialized decoder: " + decoderName + ", elapsedMsec: " +
                            initializedTimeMs + ", initDurMsec: " + initializationDurationMs);
                    mVideoStatusListener.onDecoderInitialized(decoderName, initializedTimeMs, initializationDurationMs);
                }
            };

}
