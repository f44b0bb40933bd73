/*
 * Exposes an image extractor through a locally bound Android service, and the service object
 * itself is the interface that callers use. Each bind with no live session creates a new
 * ImageExtractor in the shared mImageExtractor field. Each unbind resets that extractor in the
 * background and puts the EMPTY placeholder back in the field. Every public extractor method just
 * forwards to whatever mImageExtractor holds at the moment of the call, so calls made after unbind
 * go to EMPTY.
 */
package com.torterex.media.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;

import com.torterex.common.Log;
import com.torterex.media.IImageExtractor;
import com.torterex.media.IImageListener;
import com.torterex.media.ImageExtractor;
import com.torterex.media.ImageOutputFormat;

import java.io.File;

public class ImageExtractorService extends Service implements IImageExtractor {

    private static final String TAG = ImageExtractorService.class.getSimpleName();

    private final IBinder mBinder = new LocalImageExtractorBinder();
    /**
     * Holds EMPTY between sessions; the identity check in onBind relies on the exact EMPTY
     * instance being stored back here.
     */
    private IImageExtractor mImageExtractor = EMPTY;

    // ------------------------------------------------------
    // Implementation of Service
    // ----------------------
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind");

        // create new instance if not in an active session
        if ( mImageExtractor == EMPTY ) {
            // An extractor that already exists is reused rather than replaced, so repeated binds
            // in one session share state.
            mImageExtractor = new ImageExtractor(this);
        }

        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind");

        // Use async task to destroy so this method can return ASAP
        final IImageExtractor origImageExtractor = mImageExtractor;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                origImageExtractor.reset(null);
                return null;
            }
        }.execute();

        // Forces the next onBind to build a fresh ImageExtractor.
        mImageExtractor = EMPTY;

        // Returning false tells Android not to call onRebind for later clients.
        return false; // recreate on next bind
    }

    /**
     * Hands bound clients the service instance rather than the extractor, so their calls always
     * follow the current mImageExtractor.
     */
    public class LocalImageExtractorBinder extends Binder {
        public IImageExtractor getService() {
            return ImageExtractorService.this;
        }
    }

    // ------------------------------------------------------

    public void prepare(Uri uri) {
        mImageExtractor.prepare(uri);
    }

    public void prepare(Uri uri, int frameWidth, int frameHeight, long clipLengthUs) {
        mImageExtractor.prepare(uri, frameWidth, frameHeight, clipLengthUs);
    }

    public void reset(IResetListener resetListener) {
        mImageExtractor.reset(resetListener);
    }

    public void setOutputFormat(ImageOutputFormat fmt) {
        mImageExtractor.setOutputFormat(fmt);
    }

    public void setOutputQuality(int quality) {
        mImageExtractor.setOutputQuality(quality);
    }

    public long getFramesAt(long atTimeUs, int numberOfFrames) {
        return mImageExtractor.getFramesAt(atTimeUs, numberOfFrames);
    }

    public long getFramesAt(long atTimeUs, int numberOfFrames, long timeoutMs) {
        return mImageExtractor.getFramesAt(atTimeUs, numberOfFrames, timeoutMs);
    }

    public long getFramesAfter(long afterTimeUs, int numberOfFrames) {
        return mImageExtractor.getFramesAfter(afterTimeUs, numberOfFrames);
    }

    public long getFramesAfter(long afterTimeUs, int numberOfFrames, long timeoutMs) {
        return mImageExtractor.getFramesAfter(afterTimeUs, numberOfFrames, timeoutMs);
    }

    public long getFramesBefore(long beforeTimeUs, int numberOfFrames) {
        return mImageExtractor.getFramesBefore(beforeTimeUs, numberOfFrames);
    }

    public long getFramesBefore(long beforeTimeUs, int numberOfFrames, long timeoutMs) {
        return mImageExtractor.getFramesBefore(beforeTimeUs, numberOfFrames, timeoutMs);
    }

    public void cancel(int sequenceNumber) {
        mImageExtractor.cancel(sequenceNumber);
    }

    public void cancelAll() {
        mImageExtractor.cancelAll();
    }

    public File getCacheRootDir() {
        return mImageExtractor.getCacheRootDir();
    }

    public void registerObserver(IImageListener lstr) {
        mImageExtractor.registerObserver(lstr);
    }

    public void unregisterObserver(IImageListener lstr) {
        mImageExtractor.unregisterObserver(lstr);
    }
}
