package com.torterex.passenger.camera;

import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.setting.model.GoProSetting;

/**
 * This is Passenger implementation to help take decisions for given {@link GoProCamera}
 * whether to show Live Preview support or vice versa.
 */

public class GpLivePreviewSetting {
    /**
     * This method will decide about preview support based camera state.
     *
     *
     * @param goProCamera     camera to check, may be null.
     * @return boolean true if preview is supported, false otherwise.
     */

    public static boolean isPreviewSupported(GoProCamera goProCamera) {
        // A null camera never supports preview.
        if (goProCamera == null) return false;

        boolean previewSupported = false;
        CameraModes camMode = goProCamera.getMode();
        // Only Night mode uses the resolution-based rule; every other mode defers to the camera.
        if(camMode == CameraModes.Night){
            previewSupported = isPreviewSupportedInPhotoNightMode(goProCamera);
        }else {
            previewSupported = goProCamera.isPreviewSupported();
        }
        return previewSupported;
    }


    private static boolean isPreviewSupportedInPhotoNightMode(GoProCamera goProCamera){
        boolean previewSupported = true;
        final GoProSetting resolutionSettingGoPro = goProCamera.findSetting("17");
        if (resolutionSettingGoPro != null) {
            // Key and selected value joined with an underscore, e.g. key "17" with value 8 gives
            // "17_8".
            String resolutionString = resolutionSettingGoPro.getKey() + "_" + resolutionSettingGoPro.getSelectedValue();
            switch (resolutionString) {
                case "17_0":
                case "17_8":
                case "17_10":
                case "17_9":
                case "17_1":
                case "17_2":
                case "17_3": {
                    //for these values preview depends only on whether the camera is busy
                    if(goProCamera.isCameraBusy()){
                        previewSupported = false;
                    }

                    break;
                }
                // Unlisted values defer to the camera's own preview flag.
                default: {
                    previewSupported = goProCamera.isPreviewSupported();
                    break;
                }
            }
        }else{
            // Without setting 17, the camera's own flag decides.
            previewSupported = goProCamera.isPreviewSupported();
        }
        return previewSupported;
    }


}
