/*
 * Declares the callback through which a metering, exposure control and YUV range selection is
 * delivered on the UI thread.
 */
package com.torterex.wsdk.domain.camera.status;

import android.support.annotation.UiThread;

public class ExposureSelectUpdater {

    /**
     * Listener for exposure select updates
     */
    public interface IExposureSelectListener {
        @UiThread
        void onExposureSelectionChanged(int metering, int exposureControl, int yuvRange);
    }
}
