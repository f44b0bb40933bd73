package com.torterex.wsdk.domain.camera.constants;

/**
 * The groups of camera data that a status update changed.
 */
public enum CameraFields {
    General,
    GeneralExtended,
    Mode,
    CameraPower,
    CameraReady,
    BatteryLevelsAndTime,
    OtaCancelled,
    OtaReconnectFailed,
    ServiceStatusUpdated
}
