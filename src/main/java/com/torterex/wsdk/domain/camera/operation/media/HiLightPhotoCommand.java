/*
 * Command that marks a photo as a moment with one gp-control HTTP request.
 * GpMediaGateway.createPhotoHiLight builds it.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;

/**
 * Adds a HiLight moment to a photo.
 */
public class HiLightPhotoCommand extends CameraCommandBase<Boolean> {
    final private String mFileName;

    public HiLightPhotoCommand(String mediaFileName) {
        mFileName = mediaFileName;
    }

    @Override
    public String getCommandKey() {
        return "GPCAMERA_HILIGHT_ADD_PHOTO_MOMENT";
    }

    @Override
    public CameraCommandResult<Boolean> execute(GpControlHttpCommandSender sender) {
        // The path is the photo tag base with the file name as p and tag_enable fixed at 1.
        String hilightTagUrl = MediaListConstants.GPCONTROL_HILIGHT_PHOTO_BASE
                + "?p=" + mFileName + "&tag_enable=1";

        // Unlike the video tag command, this result carries only the sender's outcome and no data.
        return new CameraCommandResult<Boolean>(
                sender.sendCommand(hilightTagUrl));
    }
}
