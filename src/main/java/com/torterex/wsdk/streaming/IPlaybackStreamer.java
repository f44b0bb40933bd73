/*
 * Extends the start/stop streamer with the hooks a playback client needs: a surface texture holder
 * for output, listeners for video size, metadata and playback readiness, and factories for the
 * video and audio renderers. EMPTY is a no-op implementation that logs a warning on start and
 * stop, ignores every setter and reports no surface texture, so callers can hold it instead of
 * null when no real streamer is available.
 */
package com.torterex.wsdk.streaming;

import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.torterex.media.player.contract.IAudioRendererFactory;
import com.torterex.media.player.contract.IMetaDataConsumer;
import com.torterex.media.player.contract.IVideoRendererFactory;
import com.torterex.media.player.contract.IVideoSizeListener;
import com.torterex.media.player.contract.OnPlaybackReadyListener;
import com.torterex.media.view.SurfaceTextureHolder;

public interface IPlaybackStreamer extends IStreamer {
    IPlaybackStreamer EMPTY = new IPlaybackStreamer() {
        private String TAG = IPlaybackStreamer.class.getSimpleName();
        @Override
        public void start(StreamConfiguration config) {
            Log.w(TAG, "EMPTY start");
        }

        @Override
        public void stop() {
            Log.w(TAG, "EMPTY stop");
        }

        @Override
        public SurfaceTexture getSurfaceTexture() {
            // Returns null, which the @Nullable contract of getSurfaceTexture allows.
            return null;
        }

        @Override
        public void setSurfaceTextureHolder(@NonNull SurfaceTextureHolder holder) { }

        @Override
        public void setVideoSizeListener(IVideoSizeListener listener) { }

        @Override
        public void setMetadataConsumer(IMetaDataConsumer listener) { }

        @Override
        public void setPlaybackReadyListener(OnPlaybackReadyListener listener) { }

        @Override
        public void setVideoRendererFactory(IVideoRendererFactory factory) { }

        @Override
        public void setAudioRendererFactory(IAudioRendererFactory factory) { }
    };

    void setSurfaceTextureHolder(@NonNull SurfaceTextureHolder holder);

    void setVideoSizeListener(IVideoSizeListener listener);

    void setMetadataConsumer(IMetaDataConsumer listener);

    void setPlaybackReadyListener(OnPlaybackReadyListener listener);

    void setVideoRendererFactory(IVideoRendererFactory factory);

    void setAudioRendererFactory(IAudioRendererFactory factory);

    /**
     * May be null, as EMPTY always returns; callers must check before using the texture.
     */
    @Nullable
    SurfaceTexture getSurfaceTexture();
}
