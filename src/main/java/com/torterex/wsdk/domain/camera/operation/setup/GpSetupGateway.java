package com.torterex.wsdk.domain.camera.operation.setup;

import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.sender.ICameraCommandSender;

import java.util.Date;

/**
 * Setup gateway for camera setup operation.
 */

public class GpSetupGateway {
    /**
     * Each method wraps one command; the boolean methods drop the error message, setLocate returns
     * the full result.
     */
    private final ICameraCommandSender mSenderManager;

    public GpSetupGateway(ICameraCommandSender senderManager){
        this.mSenderManager = senderManager;
    }

    /**
     * Reset a camera Wi-Fi module.
     *
     * @return         True on success, false on failure.
     **/
    public boolean resetWiFiModule(){
        return mSenderManager.process(new ResetWifiModuleCommand()).isSuccess();
    }

    /**
     * Set Wi-Fi mode to current remote control format.
     *
     * @return         True on success, false on failure.
     **/
    public boolean setWifiModeToCurrentRC() {
        return mSenderManager.process(new SetWifiModeCurrentRC()).isSuccess();
    }

    /**
     * Set Wi-Fi mode to new remote control format.
     *
     * @return         True on success, false on failure.
     **/
    public boolean setWifiModeToNewRC() {
        return mSenderManager.process(new SetWifiModeNewRC()).isSuccess();
    }

    /**
     * Set locate on/off option.
     *
     * @param isLocateOn On or Off for locate option.
     * @return         The result of the command.
     **/
    public CameraCommandResult<Void> setLocate(boolean isLocateOn) {
        return mSenderManager.process(new SetLocateOnCommand(isLocateOn));
    }

    /**
     * Set camera date time.
     *
     * @param dateTime Date time stamp to set the RTC of the camera.
     * @return         True on success, false on failure.
     **/
    public boolean setDateTime(Date dateTime) {
        // The Date is handed to the command exactly as given.
        return mSenderManager.process(new SetDateTimeCommand(dateTime)).isSuccess();
    }


}
