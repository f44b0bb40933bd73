package com.torterex.wsdk.domain.camera.status;

import android.support.annotation.UiThread;

public class ExposureSelectUpdater {

    /**
     * Listener for exposure select updates
     */
    public interface IExposureSelectListener {
        /**
         * Implementations are called on the UI thread.
         */
        @UiThread
        void onExposureSelectionChanged(int eoId, int unknown1, int unknown2);
    }
}
