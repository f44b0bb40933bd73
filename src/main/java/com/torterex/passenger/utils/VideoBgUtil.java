/*
 * Plays one looping video from the app's assets as a background on a TextureView, through one
 * shared instance. startVideoPlayer stores the context, view and file name, then either calls
 * onSurfaceTextureAvailable at once or registers itself as the view's listener. That callback
 * wraps the texture in a Surface, builds a MediaPlayer and prepares it asynchronously, and
 * playback begins in the prepared callback. stopVideoPlayer releases the player and surface and
 * clears both flags so a later start can proceed. resumeVideo restarts a paused player, or
 * rebuilds a released one from the stored arguments.
 */
package com.torterex.passenger.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

/**
 * Singleton class to do video background on surface texture
 * view.
 */

public class VideoBgUtil implements TextureView.SurfaceTextureListener {
    private static final String TAG = VideoBgUtil.class.getSimpleName();
    private String mVideoFileName = "";
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    /**
     * Set only after preparation finishes. resumeVideo checks it because MediaPlayer.start on an
     * unprepared player is an illegal state.
     */
    private volatile boolean mIsPrepared = false;
    private TextureView mTextureView;
    private Context mContext;

    /**
     * Blocks a second start while one is under way. Only stopVideoPlayer and a failed or zero-size
     * setup clear it, so it stays set while the video plays or is paused.
     */
    private volatile boolean videoStartRequestQueued = false;

    private VideoBgUtil() {
    }

    /**
     * Holder is loaded on the first call, so the instance is created lazily and once.
     */
    public static VideoBgUtil getInstance() {
        return VideoBgUtil.Holder.INSTANCE;
    }

    private OnVideoBgUtilError onVideoBgUtilError;

    public void setErrorListener(OnVideoBgUtilError onVideoBgUtilError) {
        this.onVideoBgUtilError = onVideoBgUtilError;
    }

    public void startVideoPlayer(Context context, TextureView textureView, String fileName) {
        if (isVideoRunning()) {
            Log.d(TAG, "Video is already playing");
        } else if (videoStartRequestQueued) {
            Log.d(TAG, "Video start request queued");
        } else {
            // Set before any surface work so repeated calls during setup are ignored. It is
            // cleared in stopVideoPlayer or when setup fails.
            videoStartRequestQueued = textureView != null;
            Log.d(TAG, "start playing video from url : " + fileName);
            mContext = context;
            mTextureView = textureView;
            mVideoFileName = fileName;
            // With a null view nothing starts and the queued flag stays clear.
            if (mTextureView != null) {
                // If already available, we can just resume it.
                if (mTextureView.isAvailable()) {
                    onSurfaceTextureAvailable(mTextureView.getSurfaceTexture(), mTextureView.getWidth(), mTextureView.getHeight());
                } else {
                    // Or wait for it to become available.
                    mTextureView.setSurfaceTextureListener(this);
                }
            }
        }
    }

    /**
     * Synchronized, so concurrent calls run one after another. With no player it only releases the
     * surface and clears the flags.
     */
    public synchronized void stopVideoPlayer() {
        if (mMediaPlayer != null) {
            // Stops if playing, then runs reset and release. A released player cannot be reused,
            // so the field is set to null.
            if (isVideoRunning()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
            Log.d(TAG, "stopped video and released media player");
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        mIsPrepared = false;
        videoStartRequestQueued = false;
        mMediaPlayer = null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Both values come from startVideoPlayer. On the else branch nothing starts and the queued
        // flag keeps its value, so later starts are ignored until stopVideoPlayer runs.
        if (mContext != null && !TextUtils.isEmpty(mVideoFileName)) {
            // A Surface needs a non-zero size. A zero-sized texture is skipped and clears
            // the queued flag.
            if (width != 0 && height != 0) {
                Surface s = new Surface(surface);
                mSurface = s;
                AssetFileDescriptor afd;

                try {
                    // The asset lies inside the app package, so setDataSource needs the
                    // descriptor's start offset and length. The descriptor is closed once the
                    // player has taken it.
                    afd = mContext.getAssets().openFd(mVideoFileName);
                    mMediaPlayer = new MediaPlayer();
                    mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            Log.e(TAG, "onError: what: " + what + "extra: " + extra);
                            // Returning true marks the error as handled, so the player does not go
                            // on to its completion callback.
                            return true;
                        }
                    });

                    mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            Log.i(TAG, "onInfo: what: " + what + "extra: " + extra);
                            return true;
                        }
                    });

                    mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                    mMediaPlayer.setSurface(s);
                    mMediaPlayer.setLooping(true);
                    // prepareAsync returns at once; the onPrepared callback below sets mIsPrepared
                    // and starts playback.
                    mMediaPlayer.prepareAsync();
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            Log.d(TAG, "started media player");
                            mIsPrepared = true;
                            mp.start();
                        }
                    });
                } catch (Exception ex) {
                    // Failures opening the asset or configuring the player land here.
                    // stopVideoPlayer releases the partly built player and surface and clears both
                    // flags before the listener is told.
                    Log.i(TAG, " catch block of on surface texture available ");
                    String message = ex.getMessage() == null ? "Tutorial Player Error" : ex.getMessage();
                    Log.d(TAG, "Player Exception:" + message);
                    stopVideoPlayer();
                    if (onVideoBgUtilError != null) {
                        onVideoBgUtilError.onError();
                    }
                }
            } else {
                Log.d(TAG, "invalid texture height and width - can't instantiate new surface");
                videoStartRequestQueued = false;
            }
        } else {
            Log.e(TAG, "Either mContext is NULL or FILE_NAME is Empty:" + mVideoFileName);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
                                            int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells the TextureView not to release the SurfaceTexture itself when it
        // is destroyed.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * A paused or still-preparing player counts as not running.
     */
    public boolean isVideoRunning() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public interface OnVideoBgUtilError {
        void onError();
    }

    public void pauseVideo() {
        Log.d(TAG, "Pause Video Player");
        // Pausing keeps the prepared player, so resumeVideo can restart it from the same position.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void resumeVideo() {
        Log.d(TAG, "Resume Video Player");
        if (mMediaPlayer != null) {
            Log.d(TAG, "isVideoRunning: " + isVideoRunning());
            // Starts only a prepared player, which avoids calling start while preparation is still
            // pending.
            if (!isVideoRunning() && mIsPrepared) {
                mMediaPlayer.start();
            }
        } else {
            Log.d(TAG, "start video player: in resume");
            // Retries a full start with the stored context, view and name. Before any start these
            // are null or empty, and nothing happens.
            startVideoPlayer(mContext, mTextureView, mVideoFileName);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private static class Holder {
        final static VideoBgUtil INSTANCE = new VideoBgUtil();

    }
}
