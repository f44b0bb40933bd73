/*
 * Lays out a 1080x810 container around a full-size TextureView. For each case it reports a
 * 1280x720 video to a fresh listener and reads the size that listener set on the view's layout
 * params.
 */
package com.torterex.wsdk.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The preview's video view is sized from the video size by the strategy the window was given.
 */
@RunWith(RobolectricTestRunner.class)
public class AspectRatioVideoListenerTest {
    private FrameLayout mContainer;
    private TextureView mVideoView;

    @Before
    public void setUp() {
        mContainer = new FrameLayout(RuntimeEnvironment.getApplication());
        mVideoView = new TextureView(RuntimeEnvironment.getApplication());
        mContainer.addView(mVideoView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Exact measure specs and the layout call give the container a real 1080x810 size, and the
        // expected sizes below are computed from it.
        mContainer.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(810, View.MeasureSpec.EXACTLY));
        mContainer.layout(0, 0, 1080, 810);
        // The listener resizes only a view whose texture is available.
        mVideoView.setSurfaceTexture(new SurfaceTexture(0));
    }

    private String sizeFor(int strategy, int videoWidth, int videoHeight) {
        new AspectRatioVideoListener(mContainer, mVideoView, strategy)
                .onVideoSizeChanged(videoWidth, videoHeight, 0, 1f);
        // Runs whatever the listener posted to the main looper, so the params are read after the
        // resize.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
        return params.width + "x" + params.height;
    }

    @Test
    public void fitWidthAndFitHeightKeepTheVideoRatio() {
        // Fitting the width keeps 1080 and scales the height: 1080 x 720 / 1280 = 607.5, which
        // comes out as 607.
        assertEquals("1080x607", sizeFor(1, 1280, 720));
        // Fitting the height keeps 810 and scales the width: 810 x 1280 / 720 = 1440, which is
        // wider than the container.
        assertEquals("1440x810", sizeFor(2, 1280, 720));
    }

    @Test
    public void landscapeToggleFitsWidthInPortraitAndHeightInLandscape() {
        // The qualifier sets the orientation the listener sees: portrait for strategy 3 here, then
        // landscape for strategy 0.
        RuntimeEnvironment.setQualifiers("port");
        assertEquals("1080x607", sizeFor(3, 1280, 720));
        RuntimeEnvironment.setQualifiers("land");
        assertEquals("1440x810", sizeFor(0, 1280, 720));
    }
}
