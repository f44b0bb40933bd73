/*
 * Clears a photo's HiLight tag by sending one storage tag_moment request for the stored file name
 * through the GpControl sender and wrapping the reply as the result.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;

public class RemovePhotoHiLightCommand extends CameraCommandBase<Boolean> {
    private final String mFileName;


    public RemovePhotoHiLightCommand(String filename) {
        mFileName = filename;
    }

    @Override
    public String getCommandKey() {
        return "GPCAMERA_HILIGHT_REMOVE_PHOTO_MOMENT";
    }

    @Override
    public CameraCommandResult<Boolean> execute(GpControlHttpCommandSender httpSender) {
        // The photo request carries no time offset, only the file name and tag_enable=0.
        String postfix = "/command/storage/tag_moment/playback/photo?p=" + mFileName + "&tag_enable=0";
        return new CameraCommandResult<>(httpSender.sendCommand(postfix));
    }
}
