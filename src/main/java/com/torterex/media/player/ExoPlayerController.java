/*
 * Wraps an ExoPlayer with up to two renderers, video then audio, built by factories over one
 * shared SampleSource, and forwards player and video-renderer events to listeners. prepare creates
 * the player, builds the renderers and prepares playback; setSurface attaches or detaches the
 * output surface, sending it to the video renderer as a message and toggling the video track.
 * rendererBuildingState stops surface and track messages until the renderers exist, and
 * mPlayerPrepared makes ExoPlayer.prepare run once per build. prepare must run before seekTo,
 * isPlaying, getPlayWhenReady and getDuration, which use the player without a null check.
 */
package com.torterex.media.player;

import android.media.MediaCodec;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.torterex.media.player.contract.IAudioRendererFactory;
import com.torterex.media.player.contract.IVideoRendererFactory;
import com.torterex.media.player.contract.IVideoSizeListener;
import com.torterex.media.player.contract.IVideoStatusListener;
import com.torterex.media.view.ISurfaceReceiver;

/**
 * Implements the {@link ExoPlayer.Listener} listener
 *
 */
@Deprecated
public class ExoPlayerController implements ExoPlayer.Listener, MediaCodecVideoTrackRenderer.EventListener, ISurfaceReceiver {

    public final static String TAG = ExoPlayerController.class.getSimpleName();
    /**
     * Build states: idle before any build, building while factories run, built once every renderer
     * slot is filled.
     */
    private final static int RENDERER_BUILDING_STATE_IDLE = 1;
    private final static int RENDERER_BUILDING_STATE_BUILDING = 2;
    private final static int RENDERER_BUILDING_STATE_BUILT = 3;
    private final Handler mEventHandler;
    private final IVideoSizeListener mVideoSizeListener;
    private final IVideoStatusListener mVideoStatusListener;
    private final IVideoRendererFactory mVideoRendererFactory;
    private final IAudioRendererFactory mAudioRendererFactory;

    private final SampleSource mSampleSource;

    /**
     * Video renderer at index 0 when present, audio after it.
     */
    private final TrackRenderer[] mRenderers;

    private ExoPlayer mExoPlayer;
    private Surface mSurface;
    /**
     * Does nothing until setOnPlayerEventListener installs a real callback.
     */
    private ExoPlayer.Listener mExoPlayerListener = new ExoPlayer.Listener() {
        @Override
        public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {

        }

        @Override
        public void onPlayWhenReadyCommitted() {

        }

        @Override
        public void onPlayerError(final ExoPlaybackException error) {

        }
    };

    private boolean mPlayerPrepared;
    /**
     * -1 means there is no video renderer.
     */
    private int mVideoRendererIdx = -1;
    private int rendererBuildingState;

    public ExoPlayerController(SampleSource sampleSource,
                               final IVideoSizeListener sizeListener,
                               final IVideoStatusListener statusListener,
                               final IVideoRendererFactory videoRendererFactory,
                               @Nullable final IAudioRendererFactory audioRendererFactory,
                               Handler eventHandler) {

        mEventHandler = eventHandler;
        // Null listeners become EMPTY so the callbacks below can be forwarded without null checks.
        mVideoSizeListener = (sizeListener != null) ? sizeListener : IVideoSizeListener.EMPTY;
        mVideoStatusListener = (statusListener != null) ? statusListener : IVideoStatusListener.EMPTY;
        mVideoRendererFactory = videoRendererFactory;
        mAudioRendererFactory = audioRendererFactory;
        mSampleSource = sampleSource;
        // One slot per non-null factory, for example 2 with both factories and 1 with video only.
        mRenderers = new TrackRenderer[(mVideoRendererFactory != null ? 1 : 0) + (mAudioRendererFactory != null ? 1 : 0)];
        rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
    }

    public ExoPlayerController(SampleSource sampleSource,
                               final IVideoSizeListener sizeListener,
                               final IVideoStatusListener statusListener,
                               final IVideoRendererFactory videoRendererFactory,
                               Handler eventHandler) {
        this(sampleSource, sizeListener, statusListener, videoRendererFactory, null, eventHandler);
    }

    /**
     * The player is created before the renderers because createRenderers stops an already built
     * player. A CreateException is printed and swallowed, leaving the player unprepared.
     */
    public void prepare() {
        try {
            Log.d(TAG, "prepare");
            // The renderer count matches the array; both buffer thresholds are zero.
            mExoPlayer = ExoPlayer.Factory.newInstance(mRenderers.length, 0, 0);
            mExoPlayer.addListener(this);
            createRenderers();
            prepareInternal();
        } catch (IVideoRendererFactory.CreateException e) {
            e.printStackTrace();
        }
    }

    @MainThread
    public void resume(){
        Log.d(TAG, "resume,setPlayWhenReady true");
        if (mExoPlayer == null) {
            Log.w(TAG, "null ExoPlayer");
        } else {
            mExoPlayer.setPlayWhenReady(true);
        }
    }

    @MainThread
    public void pause() {
        Log.d(TAG, "pause,setPlayWhenReady false");
        if (mExoPlayer == null) {
            Log.w(TAG, "null ExoPlayer");
        } else {
            mExoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * The null surface is sent with a blocking message so the video renderer drops it before the
     * player is released. Nulling the renderers makes prepareInternal return early until
     * createRenderers runs again.
     */
    @MainThread
    public void release() {
        Log.d(TAG, "release");
        mSurface = null;
        pushSurface(true);

        if (mExoPlayer != null) {
            mExoPlayer.release();
            mExoPlayer = null;
        }

        mVideoRendererIdx = -1;

        for(int i = 0; i < mRenderers.length; i++) {
            mRenderers[i] = null;
        }

    }

    /**
     * Positions are in milliseconds; a seek to the current position is skipped.
     */
    public void seekTo(long positionMs) {
        Log.d(TAG, "seekTo,old/new," + mExoPlayer.getCurrentPosition() + "," + positionMs);

        if (positionMs != mExoPlayer.getCurrentPosition()) {
            Log.d(TAG, "seekTo," + positionMs);
            mExoPlayer.seekTo(positionMs);
        }
    }

    public Handler getEventHandler() {
        return mEventHandler;
    }

    /**
     * A non-null surface goes through prepareInternal, which sends it and prepares the player if
     * that has not happened yet. A null surface is sent without blocking and the video track is
     * disabled.
     */
    @Override
    public void setSurface(@Nullable final Surface surface) {
        Log.d(TAG, hashCode() + ": setSurface," + (surface != null ? surface.toString() : "null"));
        mSurface = surface;

        if (mSurface != null) {
            prepareInternal();
            // An already prepared, playing player gets its video track enabled again; a paused
            // one is prepared anew on resume and its old ExoPlayer stays idle.
            if (mPlayerPrepared && mVideoRendererIdx != -1 && mExoPlayer.getPlayWhenReady()) {
                pushTrackSelection(mVideoRendererIdx, true);
            }
        } else {
            pushSurface(false);
            if (mVideoRendererIdx != -1) {
                pushTrackSelection(mVideoRendererIdx,false);
            }
        }
    }

    /**
     * Resets mPlayerPrepared so the next prepareInternal prepares with the new renderers. If a
     * factory throws, the state stays BUILDING, and pushSurface and pushTrackSelection then do
     * nothing.
     */
    private void createRenderers() throws IVideoRendererFactory.CreateException {

        if(rendererBuildingState == RENDERER_BUILDING_STATE_BUILT) {
            mExoPlayer.stop();
        }
        mPlayerPrepared = false;

        rendererBuildingState = RENDERER_BUILDING_STATE_BUILDING;


        int rendererIdx = 0;



        if (mVideoRendererFactory != null) {
            // Video is built first, so when present it always takes index 0.
            mVideoRendererIdx = rendererIdx++;
            mRenderers[mVideoRendererIdx] = mVideoRendererFactory.createVideoRenderer(mSampleSource, this);
        }

        if (mAudioRendererFactory != null) {
            mRenderers[rendererIdx++] = mAudioRendererFactory.createAudioRenderer(mSampleSource, this);
        }

        rendererBuildingState = RENDERER_BUILDING_STATE_BUILT;
    }

    /**
     * The blocking form waits for the playback thread to handle the message; release uses it so
     * the surface is dropped before the player goes away.
     */
    private void pushSurface(boolean blockForSurfacePush) {
        if (rendererBuildingState == RENDERER_BUILDING_STATE_BUILT) {

            if (mExoPlayer == null) {
                Log.w(TAG, "pushSurface: null ExoPlayer");
            } else {

                TrackRenderer renderer = getVideoRenderer();

                if (renderer != null) {
                    if (blockForSurfacePush) {
                        mExoPlayer.blockingSendMessage(renderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, mSurface);
                    } else {
                        mExoPlayer.sendMessage(renderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, mSurface);
                    }
                }
            }
        }
    }


    /**
     * Enabling selects the renderer's default track and disabling turns the renderer off; both are
     * skipped until the renderers are built.
     */
    private void pushTrackSelection(int rendererIndex,boolean enable) {

        Log.d(TAG,"pushTrackSelection type/state/allow, " + rendererIndex + "," + rendererBuildingState + "," + enable);

        if (rendererBuildingState == RENDERER_BUILDING_STATE_BUILT) {
            if (mExoPlayer == null) {
                Log.w(TAG, "pushTrackSelection: null ExoPlayer");
            } else {
                mExoPlayer.setSelectedTrack(rendererIndex,enable ? ExoPlayer.TRACK_DEFAULT : ExoPlayer.TRACK_DISABLED);
            }
        }
    }

    /**
     * Needs every renderer slot filled; after release nulls them, it returns at the first empty
     * slot. Before the first prepare each track is enabled, so all renderers start active.
     */
    private void prepareInternal() {
        for (TrackRenderer renderer : mRenderers) {
            if(renderer == null) {
                Log.d(TAG, "prepareInternal: supported renderer not yet constructed");
                return;
            }
        }

        pushSurface(false);


        if (!mPlayerPrepared) {


            for (int idx = 0; idx < mRenderers.length; idx++) {
                pushTrackSelection(idx, true);
            }


            Log.d(TAG, "ExoPlayer.prepare");
            mExoPlayer.prepare(mRenderers);
            mPlayerPrepared = true;
        }
    }

    private void onError(Exception e) {
        Log.e(TAG, "Playback failed", e);
    }

    /**
     * Null when the controller was built without a video factory.
     */
    private TrackRenderer getVideoRenderer() {
        return mVideoRendererIdx != -1 ? mRenderers[mVideoRendererIdx] : null;
    }

    /**
     * A null callback is ignored and the previous listener stays.
     */
    public void setOnPlayerEventListener(ExoPlayer.Listener callback) {
        if (callback != null) {
            mExoPlayerListener = callback;
        }
    }

    @Override
    @MainThread
    public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
        mExoPlayerListener.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onPlayWhenReadyCommitted() {
    }

    /**
     * Logs the failure, then passes it on to the registered listener.
     */
    @Override
    public void onPlayerError(final ExoPlaybackException error) {
        onError(error);
        mExoPlayerListener.onPlayerError(error);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Log.d(TAG, hashCode() + ",onVideoSizeChanged res w/h, " + width + "," + height);
        mVideoSizeListener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
    }

    @Override
    public void onDrawnToSurface(Surface surface) {
        mVideoStatusListener.onDrawnToSurface(surface);
    }

    @Override
    public void onDroppedFrames(final int count, final long elapsed) {
        Log.d(TAG, "Dropped frames count/elapse, " + count + "," + elapsed);
        mVideoStatusListener.onDroppedFrames(count, elapsed);
    }

    @Override
    public void onDecoderInitializationError(final MediaCodecTrackRenderer.DecoderInitializationException e) {
        mVideoStatusListener.onDecoderInitializationError(e.getCause(), e.getMessage(), e.decoderName, e.diagnosticInfo);
    }

    @Override
    public void onCryptoError(final MediaCodec.CryptoException e) {
    }

    @Override
    public void onDecoderInitialized(final String decoderName, final long elapsedRealtimeMs, final long initializationDurationMs) {
        mVideoStatusListener.onDecoderInitialized(decoderName, elapsedRealtimeMs, initializationDurationMs);
    }

    public long getCurrentPosition() {
        if (mExoPlayer == null) {
            Log.w(TAG, "null exoplayer instance");
            return 0;
        }
        return mExoPlayer.getCurrentPosition();
    }

    /**
     * Playing means ready to render and set to play when ready; buffering or idle gives false.
     */
    public boolean isPlaying() {
        return mExoPlayer.getPlaybackState() == ExoPlayer.STATE_READY && mExoPlayer.getPlayWhenReady();
    }

    public boolean getPlayWhenReady() {
        return mExoPlayer.getPlayWhenReady();
    }

    public long getDuration() {
        return mExoPlayer.getDuration();
    }

    /**
     * The message goes to the renderer at index 0, or to a null target when there is no video
     * renderer.
     */
    public void sendMessageToVideoRenderer(int messageType, Object message) {
        sendMessage(getVideoRenderer(),messageType,message);
    }

    private void sendMessage(ExoPlayer.ExoPlayerComponent target, int messageType, Object message)  {
        mExoPlayer.sendMessage(target,messageType,message);
    }


}
