/*
 * Builds a playback pipeline that reads an MP4 from a URI and decodes only its video, then hands
 * the video track's sample table and format to a listener. buildRenderers creates the
 * Mp4Extractor, wraps it in an ExtractorSampleSource and passes that to a VideoFrameTrackRenderer,
 * which calls back into this builder when its input format arrives. onTrackRendererPrepared then
 * reads the extractor's internal sample table through Mp4ExtractorReflector and forwards it with
 * the format. setFrameTimeUs works only after buildRenderers, since it uses the renderer created
 * there.
 */
package com.google.android.exoplayer.demo.player;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;

import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.extractor.Extractor;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

public class FrameExtractorRendererBuilder implements DemoPlayer.RendererBuilder, VideoFrameTrackRenderer.TrackRendererPreparedListener {
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    /**
     * With 64 KiB segments, 256 segments give the sample source a 16,777,216-byte buffer budget.
     */
    private static final int BUFFER_SEGMENT_COUNT = 256;

    public interface VideoPreparedListener {
        void onVideoPrepared(Mp4TrackSampleTable mp4TrackSampleTable, MediaFormat format);
    }

    private final Context context;
    private final String userAgent;
    private final Uri uri;
    private final VideoPreparedListener videoPreparedListener;
    /**
     * Stays null until buildRenderers runs, so calling setFrameTimeUs before that throws
     * NullPointerException.
     */
    private VideoFrameTrackRenderer mVideoRenderer;
    /**
     * Kept so onTrackRendererPrepared can read this extractor's parsed tracks after it has
     * processed the stream.
     */
    private Mp4Extractor mp4Extractor;

    public FrameExtractorRendererBuilder(Context context, String userAgent, Uri uri, VideoPreparedListener videoPreparedListener) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
        this.videoPreparedListener = videoPreparedListener;
    }

    @Override
    public void buildRenderers(DemoPlayer player) {
        Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);

        // Build the video renderer.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(player.getMainHandler(), null);
        DataSource dataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
        mp4Extractor = new Mp4Extractor();
        // Only the MP4 extractor is offered, so the kept reference is the one that parses the
        // stream.
        Extractor[] extractors = new Extractor[] {
                mp4Extractor
        };
        // The buffer size is 256 × 65,536 = 16,777,216 bytes.
        ExtractorSampleSource sampleSource = new ExtractorSampleSource(uri, dataSource, allocator, BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE, extractors);
        // Video scaling mode 1: scale to fit.
        mVideoRenderer = new VideoFrameTrackRenderer(context, sampleSource, MediaCodecSelector.DEFAULT,
                MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 5000, player.getMainHandler(), player, 50,
                this);

        // Only the video slot (index 0) of the four renderer slots is filled.
        TrackRenderer[] renderers = new TrackRenderer[4];
        renderers[0] = mVideoRenderer;

        player.onRenderers(renderers, bandwidthMeter);
    }

    public void setFrameTimeUs(long frameTimeUs) {
        // The renderer shows only a decoded frame whose presentation time equals this value
        // exactly.
        mVideoRenderer.setFrameTimeUs(frameTimeUs);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onTrackRendererPrepared(MediaFormat format) {
        try {
            // Any failure, such as a missing internal field or no video track, is rethrown below
            // wrapped in a RuntimeException.
            Mp4TrackSampleTable mp4TrackSampleTable = new Mp4ExtractorReflector(mp4Extractor).getVideoSampleTable();
            videoPreparedListener.onVideoPrepared(mp4TrackSampleTable, format);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
