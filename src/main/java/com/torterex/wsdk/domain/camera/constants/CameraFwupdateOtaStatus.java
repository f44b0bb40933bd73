package com.torterex.wsdk.domain.camera.constants;

/**
 * Values of the firmware-update status (status id "41").
 */
public enum CameraFwupdateOtaStatus {
    /**
     * The camera is downloading an update over the air: 1 (the status reports 0, 1 or 2).
     */
    SMARTY_DOWNLOADING(1);

    private final int mValue;

    CameraFwupdateOtaStatus(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }
}
