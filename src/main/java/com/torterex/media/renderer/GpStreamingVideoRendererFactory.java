/*
 * Builds one streaming video renderer per request with no external media clock, passing the player
 * controller as its event listener and the shared handler for event delivery.
 */
package com.torterex.media.renderer;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer.SampleSource;
import com.torterex.media.player.ExoPlayerController;

public class GpStreamingVideoRendererFactory extends VideoRendererFactoryBase {

    public GpStreamingVideoRendererFactory(Context context) {
        super(context, new Handler());
    }

    @Override
    public GpStreamingVideoRenderer createVideoRenderer(SampleSource sampleSource,
                                                         ExoPlayerController player) {
        return new GpStreamingVideoRenderer(mContext, sampleSource, player, mEventHandler);
    }
}
