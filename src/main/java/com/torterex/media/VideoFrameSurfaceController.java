package com.torterex.media;

import android.graphics.Bitmap;
import android.support.annotation.WorkerThread;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class VideoFrameSurfaceController extends SurfaceController {
    private final int mWidth;
    private final int mHeight;
    private final ByteBuffer mPixelBuf;
    private final Bitmap mBitmap;
    private IBitmapObserver mBitmapObserver = IBitmapObserver.EMPTY;

    private Exception mException;

    public VideoFrameSurfaceController(final int width, final int height) {
        super("gpframesurface");

        mWidth = width;
        mHeight = height;
        // The outputSurface will be render into this buffer which can be used in exoplayer. This will cause a copy, thus causing a
        // performance degradation
        mPixelBuf = ByteBuffer.allocateDirect(mWidth * mHeight * 4);
        mPixelBuf.order(ByteOrder.LITTLE_ENDIAN);
        // One bitmap is reused for every frame. Observers receive the same instance each time and
        // must copy it to keep a frame past the call.
        mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
    }

    public void setBitmapObserver(final IBitmapObserver bitmapObserver) {
        mBitmapObserver = bitmapObserver == null ? IBitmapObserver.EMPTY : bitmapObserver;
    }

    @Override
    protected void prepareOutputSurface() throws GraphicsException {
        // Setup a new output surface for handling the incoming decoded frames.
        // This will create a new GLES texture
        mDecoderOutputSurface = new OutputSurface();
        // Sized to mWidth x mHeight so the surface matches the pixel buffer and bitmap.
        mDecoderOutputSurface.setup(mWidth, mHeight);
    }

    // Called on a background thread
    @WorkerThread
    @Override
    public void processGraphicsFrameReady(final long frameTimeUs) throws GraphicsException {
        try {
            // The method glReadPixels adds overhead, so we do it on a background thread. MediaPlayer should reuse buffer and the pixel reads
            // and the decoding should occur on another background thread so that decoding isn't stalled. If we can read into a PBO, then that
            // can also be offloaded.
            GraphicsUtil.copyPixelsToBitmap(mPixelBuf, mWidth, mHeight, mBitmap);

            // At this point, mBitmap contains the frame's pixels
            mBitmapObserver.processBitmap(mBitmap, mWidth, mHeight, Bitmap.Config.ARGB_8888, frameTimeUs);

        } catch (Exception e) {
            // Any failure is wrapped, so the base class reports it as ERROR_ID_FRAME_PROCESSING.
            throw new GraphicsException("processGraphicsFrameReady", e);
        }
    }
}
