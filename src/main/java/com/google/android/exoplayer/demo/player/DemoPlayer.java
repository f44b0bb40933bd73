/*
 * Drives an ExoPlayer from renderers that a RendererBuilder supplies later: prepare() asks the
 * builder, the builder calls back onRenderers with its array, and only then does the player exist.
 * Surface changes are stored in mSurface and sent to the video renderer through pushSurface.
 * pushSurface does nothing until both the player and the video renderer are set, and onRenderers
 * pushes the stored surface itself, so a surface set earlier still reaches the renderer. Seeking
 * goes to the player, release cancels the builder and releases any player, and errors are only
 * logged.
 */
package com.google.android.exoplayer.demo.player;

import android.media.MediaCodec;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the renderers a {@link RendererBuilder} builds, on the thread that constructs it. The
 * first renderer is the video renderer; surface messages go to it. Playback is never started
 * here: callers decode by seeking.
 */
public class DemoPlayer implements ExoPlayer.Listener, MediaCodecVideoTrackRenderer.EventListener {
    private static final String TAG = DemoPlayer.class.getSimpleName();

    /**
     * Builds the renderers and hands them to {@link DemoPlayer#onRenderers}.
     */
    public interface RendererBuilder {
        void buildRenderers(DemoPlayer player);

        void cancel();
    }

    private final RendererBuilder mRendererBuilder;
    private final Handler mMainHandler;
    private ExoPlayer mPlayer;
    private TrackRenderer mVideoRenderer;
    private Surface mSurface;

    public DemoPlayer(RendererBuilder rendererBuilder) {
        mRendererBuilder = rendererBuilder;
        // The no-argument Handler binds to the looper of the constructing thread, so the builder
        // can post back to that thread through getMainHandler.
        mMainHandler = new Handler();
    }

    public void prepare() {
        mRendererBuilder.buildRenderers(this);
    }

    Handler getMainHandler() {
        return mMainHandler;
    }

    /**
     * Prepares a player with the non-null renderers; renderers[0] is the video renderer.
     */
    void onRenderers(TrackRenderer[] renderers, DefaultBandwidthMeter bandwidthMeter) {
        // Null entries are dropped so the player is sized and prepared with only the renderers
        // that exist; for example {video, null} gives a one-renderer player.
        final List<TrackRenderer> present = new ArrayList<>();
        for (TrackRenderer renderer : renderers) {
            if (renderer != null) {
                present.add(renderer);
            }
        }
        // Taken from the raw array, so this may be null; in that case pushSurface returns early
        // and no surface message is ever sent.
        mVideoRenderer = renderers[0];
        // The player is sized by the non-null count, which matches the array passed to prepare
        // below.
        mPlayer = ExoPlayer.Factory.newInstance(present.size(), 0, 0);
        mPlayer.addListener(this);
        // Delivers any surface that setSurface stored before the renderers existed.
        pushSurface(false);
        mPlayer.prepare(present.toArray(new TrackRenderer[present.size()]));
    }

    public void setSurface(Surface surface) {
        mSurface = surface;
        pushSurface(false);
    }

    /**
     * Waits until the video renderer has taken the null surface, so when this returns the caller
     * can let the old surface go without the renderer still drawing into it.
     */
    public void blockingClearSurface() {
        mSurface = null;
        pushSurface(true);
    }

    public void seekTo(long positionMs) {
        mPlayer.seekTo(positionMs);
    }

    /**
     * The builder is cancelled first so it can stop work that would otherwise deliver renderers
     * after release.
     */
    public void release() {
        mRendererBuilder.cancel();
        mSurface = null;
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    /**
     * Sends mSurface, possibly null, as a MSG_SET_SURFACE message to the video renderer; blocking
     * waits for delivery, non-blocking only queues it.
     */
    private void pushSurface(boolean blockForSurfacePush) {
        if (mPlayer == null || mVideoRenderer == null) {
            return;
        }
        if (blockForSurfacePush) {
            mPlayer.blockingSendMessage(mVideoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, mSurface);
        } else {
            mPlayer.sendMessage(mVideoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, mSurface);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void onPlayWhenReadyCommitted() {
    }

    /**
     * Player and decoder errors are only logged; no player state is changed.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e(TAG, "onPlayerError", error);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    @Override
    public void onDrawnToSurface(Surface surface) {
    }

    @Override
    public void onDroppedFrames(int count, long elapsed) {
    }

    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
        Log.e(TAG, "onDecoderInitializationError", e);
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {
    }

    @Override
    public void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs) {
    }
}
