/*
 * Callback for changes to decoded video width and height, unapplied rotation in degrees and pixel
 * aspect ratio, and EMPTY ignores every change.
 */
package com.torterex.media.player.contract;

public interface IVideoSizeListener {
    void onVideoSizeChanged(final int width, final int height, final int unappliedRotationDegrees, final float pixelWidthHeightRatio);

    public static IVideoSizeListener EMPTY = new IVideoSizeListener() {
        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) { }
    };
}
