/*
 * Clears the HiLight tag at one playback moment of a video by sending a single storage tag_moment
 * request through the GpControl sender. The file name and offset in milliseconds are fixed at
 * construction, and the sender's reply becomes the command result.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;

public class RemoveHiLightDuringPlaybackCommand extends CameraCommandBase<Boolean> {
    private final String mFileName;
    private final long mMillisFromStart;

    public RemoveHiLightDuringPlaybackCommand(String filename, long millisFromStart) {
        mFileName = filename;
        mMillisFromStart = millisFromStart;
    }

    @Override
    public String getCommandKey() {
        return "GPCAMERA_HILIGHT_REMOVE_VIDEO_PLAYBACK_MOMENT";
    }

    @Override
    public CameraCommandResult<Boolean> execute(GpControlHttpCommandSender httpSender) {
        // For example, GOPR0001.MP4 at 12500 ms gives
        // /command/storage/tag_moment/playback?p=GOPR0001.MP4&tag=12500&tag_enable=0, with both
        // values appended as given.
        String postfix = "/command/storage/tag_moment/playback?p=" + mFileName + "&tag=" + mMillisFromStart + "&tag_enable=0";
        return new CameraCommandResult<>(httpSender.sendCommand(postfix));
    }
}
