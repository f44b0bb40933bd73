/*
 * Gives callers one method per camera control action. Each method builds the matching command
 * object and hands it to the shared ICameraCommandSender. The mode and mode-group commands receive
 * the same injected ICameraModeMapper, so both kinds of request are mapped the same way. Every
 * method returns what the sender's process call produces, and the gateway keeps no state between
 * calls.
 */
package com.torterex.wsdk.domain.camera.operation.control;

import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.ICameraModeMapper;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.sender.ICameraCommandSender;

public class GpControlGateway {
    /**
     * Every command built here goes through this single sender's process call.
     */
    private final ICameraCommandSender mSenderManager;
    private final ICameraModeMapper mCameraModeMapper;

    public GpControlGateway(final ICameraCommandSender senderManager, final ICameraModeMapper cameraModeMapper) {
        mSenderManager = senderManager;
        mCameraModeMapper = cameraModeMapper;
    }

    public CameraCommandResult<Void> setShutter(boolean shutterOn) {
        return mSenderManager.process(new SetShutterCommand(shutterOn));
    }

    public CameraCommandResult<Void> changeCameraMode(CameraModes mode) {
        return mSenderManager.process(new ChangeModeCommand(mCameraModeMapper, mode));
    }

    public CameraCommandResult<Void> changeCameraModeGroup(CameraModes.ModeGroup modeGroup) {
        return mSenderManager.process(new ChangeModeGroupCommand(mCameraModeMapper, modeGroup));
    }

    public CameraCommandResult<Void> sendPower(boolean powerOn) {
        CameraPowerCommand cameraCommand = new CameraPowerCommand(powerOn);
        return mSenderManager.process(cameraCommand);
    }

    public CameraCommandResult<Void> hiLightMoment() {
        return mSenderManager.process(new HiLightMomentCommand());
    }

    /**
     * The camera is passed through because PreviewEnabledCommand reads its capabilities, model
     * string and major version to pick the preview request style.
     */
    public CameraCommandResult<Void> setPreviewEnabled(final GoProCamera camera, final boolean enabled) {
        PreviewEnabledCommand previewEnabledCommand = new PreviewEnabledCommand(camera, enabled);
        return mSenderManager.process(previewEnabledCommand);
    }

    /**
     * The arguments go to SetExposureSelectCommand unchanged; no range check happens here.
     */
    public CameraCommandResult<Void> setExposureSelect(final int mode, int xPercent, int yPercent) {
        SetExposureSelectCommand setExposureSelectCommand = new SetExposureSelectCommand(mode, xPercent, yPercent);
        return mSenderManager.process(setExposureSelectCommand);
    }

    public CameraCommandResult<Void> resetExposureSelect() {
        return mSenderManager.process(new ResetExposureSelectCommand());
    }
}
