/*
 * Creates a status updater for a camera definition; EMPTY ignores its argument and always returns
 * the shared no-op IStatusUpdater.EMPTY.
 */
package com.torterex.wsdk.domain.camera.status;

import com.torterex.wsdk.domain.camera.connect.model.CameraDefinition;

public interface IStatusUpdaterFactory {
    IStatusUpdater createStatusUpdater(CameraDefinition cameraSource);

    public static final IStatusUpdaterFactory EMPTY = new IStatusUpdaterFactory() {

        @Override
        public IStatusUpdater createStatusUpdater(CameraDefinition cameraSource) {
            return IStatusUpdater.EMPTY;
        }
    };

}
