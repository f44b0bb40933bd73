/*
 * Lets subclasses signal that playback can start, and forwards that signal to the client at most
 * once per start() and never after stop(). start() installs an armed delegate. The first
 * notifyPlaybackReady forwards the signal to the client and disarms the delegate; stop() disarms
 * it directly. Both delegates forward onError to the client, so errors are passed on whether the
 * delegate is armed or not.
 */
package com.torterex.media.loader;

import com.torterex.common.Log;
import com.torterex.media.player.contract.IDownloader;
import com.torterex.media.player.contract.OnPlaybackReadyListener;

public abstract class BaseDownloader implements IDownloader
{
    private static final String TAG = BaseDownloader.class.getSimpleName();

    public static final Integer HLS_PORT = 8080;

    /**
     * Disarmed state: it swallows ready signals but still passes errors through.
     */
    private final OnPlaybackReadyListener EMPTY_PLAYBACK_READY = new OnPlaybackReadyListener()
    {
        @Override
        public void onPlaybackReady() { }

        @Override
        public void onError()
        {
            mClientPlaybackListener.onError();
        }
    };

    private OnPlaybackReadyListener mPlaybackReadyDelegate = EMPTY_PLAYBACK_READY;
    private final OnPlaybackReadyListener mClientPlaybackListener;

    public BaseDownloader()
    {
        this(null);
    }

    public BaseDownloader(OnPlaybackReadyListener playbackListener)
    {
        // A null listener is replaced with the no-op listener, so the delegates can forward calls
        // without checking for null.
        mClientPlaybackListener = playbackListener == null ? OnPlaybackReadyListener.EMPTY : playbackListener;
    }

    @Override
    public void start()
    {
        Log.d(TAG, "start");
        mPlaybackReadyDelegate = new ArmedPlaybackReady();
    }

    @Override
    public void stop()
    {
        Log.d(TAG, "stop");
        mPlaybackReadyDelegate = EMPTY_PLAYBACK_READY;
    }

    protected void notifyPlaybackReady()
    {
        mPlaybackReadyDelegate.onPlaybackReady();
    }

    private class ArmedPlaybackReady implements OnPlaybackReadyListener
    {
        @Override
        public void onPlaybackReady()
        {
            mClientPlaybackListener.onPlaybackReady();
            // Disarms itself so that later notifyPlaybackReady calls do nothing until the next
            // start().
            mPlaybackReadyDelegate = EMPTY_PLAYBACK_READY;
        }

        @Override
        public void onError()
        {
            mClientPlaybackListener.onError();
        }
    }
}
