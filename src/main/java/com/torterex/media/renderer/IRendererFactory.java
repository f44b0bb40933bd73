/*
 * Turns sample sources into MediaCodec track renderers. EMPTY ignores its input and returns a new
 * empty list on every call.
 */
package com.torterex.media.renderer;

import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.SampleSource;

import java.util.ArrayList;
import java.util.List;

public interface IRendererFactory {

    List<MediaCodecTrackRenderer> getTrackRenderers(List<SampleSource> sampleSources);

    IRendererFactory EMPTY = new IRendererFactory() {

        @Override
        public List<MediaCodecTrackRenderer> getTrackRenderers(List<SampleSource> sampleSources) {
            return new ArrayList<>();
        }
    };
}
