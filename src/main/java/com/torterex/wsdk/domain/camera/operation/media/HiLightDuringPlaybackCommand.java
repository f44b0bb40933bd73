/*
 * Command that tags a moment in a video at a millisecond offset from its start.
 * GpMediaGateway.createHiLight builds it, and it runs as one gp-control HTTP request.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;

/**
 * Adds a HiLight moment to a video at a playback position.
 */
public class HiLightDuringPlaybackCommand extends CameraCommandBase<Long> {
    final private String mFileName;
    final private long mMillisFromStart;

    public HiLightDuringPlaybackCommand(String mediaFileName, long millisFromStart) {
        mFileName = mediaFileName;
        mMillisFromStart = millisFromStart;
    }

    @Override
    public String getCommandKey() {
        return "GPCAMERA_HILIGHT_ADD_VIDEO_PLAYBACK_MOMENT";
    }

    @Override
    public CameraCommandResult<Long> execute(GpControlHttpCommandSender sender) {
        // The path is the video tag base with the file name as p and the offset as tag. For
        // example, file X.MP4 at 1500 gives the query ?p=X.MP4&tag=1500.
        String hilightTagUrl = MediaListConstants.GPCONTROL_HILIGHT_VIDEO_BASE
                + "?p=" + mFileName + "&tag=" + mMillisFromStart;

        // The requested offset is always set as the result's data, next to whatever outcome the
        // sender returns.
        return new CameraCommandResult<Long>(
                sender.sendCommand(hilightTagUrl),
                mMillisFromStart);
    }
}
