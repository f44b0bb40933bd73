/*
 * A bound service that keeps the preview surface texture, surface, streamer and started flag in
 * static fields. Because the fields are static, the values outlive any single service instance.
 * Setters release or tear down the object they replace. release() frees all of them, resets the
 * streamer to EMPTY, clears the flag and stops the service. Callers reach it in-process through
 * LocalBinder.
 */
package com.torterex.wsdk.preview;

import android.app.Service;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Surface;

import com.torterex.media.player.contract.IStreamer;

/**
 * Cache surface, streamer, preview state, and handle teardown of the former.
 */
public class LivePreviewServiceCache extends Service {
    private static final String TAG = LivePreviewServiceCache.class.getSimpleName();
    private final IBinder mBinder = new LocalBinder();

    private static SurfaceTexture sSurfaceTexture;
    private static Surface sSurface;
    /**
     * Starts as EMPTY instead of null, so teardown calls never need a null check.
     */
    private static IStreamer sStreamer = IStreamer.EMPTY;
    private static boolean sPreviewIsStarted;

    /**
     * Cache the passed in surface texture and release the old one.
     * @param surfaceTexture is the surface texture to be cached
     */
    @MainThread
    void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        // Compared by identity, so passing the cached object again does not release it.
        if (sSurfaceTexture != surfaceTexture) {
            if (sSurfaceTexture != null) {
                sSurfaceTexture.release();
            }
            sSurfaceTexture = surfaceTexture;
        }
    }

    /**
     * Cache the passed in surface and release the old one.
     * @param surface is the surface to be cached
     */
    @MainThread
    void setSurface(Surface surface) {
        if (sSurface != surface) {
            if (sSurface != null) {
                sSurface.release();
            }
            sSurface = surface;
        }
    }

    @MainThread
    SurfaceTexture getSurfaceTexture() {
        return sSurfaceTexture;
    }

    @MainThread
    Surface getSurface() {
        return sSurface;
    }

    void cameraPreviewIsStarted(boolean isStarted) {
        sPreviewIsStarted = isStarted;
    }

    boolean isCameraPreviewStarted() {
        return sPreviewIsStarted;
    }


    void setStreamer(IStreamer streamer) {
        // The old streamer is torn down before the new one replaces it, whether or not they are
        // the same object.
        sStreamer.teardown();
        sStreamer = streamer;
    }

    IStreamer getStreamer() {
        return sStreamer;
    }

    @MainThread
    void release() {
        // Each resource is released, then nulled, so a second release() skips it.
        if (sSurfaceTexture != null) {
            Log.d(TAG, "Releasing and cleaning up surface texture 0x" + Integer.toHexString(sSurfaceTexture.hashCode()));
            sSurfaceTexture.release();
            sSurfaceTexture = null;
        }

        if (sSurface != null) {
            Log.d(TAG, "Releasing and cleaning up surface 0x" + Integer.toHexString(sSurface.hashCode()));
            sSurface.release();
            sSurface = null;
        }
        Log.d(TAG, "Tearing down streamer 0x" + Integer.toHexString(sStreamer.hashCode()));
        sStreamer.teardown();
        // Reset to EMPTY rather than null, so later getStreamer callers and teardown calls stay
        // non-null.
        sStreamer = IStreamer.EMPTY;
        cameraPreviewIsStarted(false);
        Log.d(TAG, "stopping live preview service");
        // Stops only this service instance; the static fields have already been cleared above.
        stopSelf();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Returns the service object itself, so this only works for clients in the same process.
     */
    class LocalBinder extends Binder {
        LivePreviewServiceCache getService() {
            return LivePreviewServiceCache.this;
        }
    }
}
