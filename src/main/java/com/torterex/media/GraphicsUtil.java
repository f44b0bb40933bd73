/*
 * Graphics helpers. One reads the current framebuffer into a Bitmap. The other tests whether a
 * size works by preparing, activating and releasing a GraphicsState of that size.
 */
package com.torterex.media;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.support.annotation.WorkerThread;

import com.torterex.common.Log;

import java.nio.ByteBuffer;

public class GraphicsUtil
{
    private static final String TAG = GraphicsUtil.class.getSimpleName();

    @WorkerThread
    public static void copyPixelsToBitmap(final ByteBuffer pixelBuf, final int width, final int height, final Bitmap bitmap)
    {
        // Rewinds so glReadPixels writes from the start. This needs a current GL context on this
        // thread and room for width*height*4 RGBA bytes.
        pixelBuf.rewind();
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuf);
        pixelBuf.rewind();
        // Rewinds again because copyPixelsFromBuffer reads from the buffer's current position.
        bitmap.copyPixelsFromBuffer(pixelBuf.position(0));
    }

    public static boolean isGraphicsResolutionSupported(int width, int height)
    {
        long ctime = SystemClock.elapsedRealtime();
        try
        {
            GraphicsState graphicsState = new GraphicsState(width, height);
            try
            {
                graphicsState.prepare();
                graphicsState.activate();
            }
            finally
            {
                graphicsState.release();
            }
        }
        catch (Exception e)
        {
            // Any exception from construction, prepare, activate or release means unsupported.
            // release has already run in the finally block.
            e.printStackTrace();
            return false;
        }

        // Only successful probes are timed and logged.
        long delta = SystemClock.elapsedRealtime() - ctime;

        Log.d(TAG, "isGraphicsResolutionSupported elapsed,"+delta);
        return true;
    }
}
