/*
 * Sends the camera's power-off and power-on policies, each turned into bytes by
 * PowerPolicy.encode(), over BLE or gpControl. Over BLE they go as two wireless-management
 * commands in a fixed order, suspend sequence first and resume sequence second. The second is sent
 * only when the first exchange succeeded and its reply parsed as success. Over gpControl both
 * encoded policies travel in one HTTP request as query parameters.
 */
package com.torterex.wsdk.domain.camera.operation.setup;

import android.support.annotation.NonNull;
import android.util.Log;

import com.torterex.common.GPByteUtils;
import com.torterex.wsdk.domain.camera.network.ble.BleCommandResult;
import com.torterex.wsdk.domain.camera.network.ble.BleCommandSender;
import com.torterex.wsdk.domain.camera.network.dto.wirelessManagement.EnumWirelessManagementCommand;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.CommandUtils;
import com.torterex.wsdk.domain.camera.operation.setup.model.PowerPolicy;

public class SetPowerPolicyCommand extends CameraCommandBase<Boolean>
{
    private final PowerPolicy mCameraPowerOnPolicy;
    private final PowerPolicy mCameraPowerOffPolicy;

    /**
     * Both policies must be non-null; neither is encoded here, only when a command executes.
     */
    public SetPowerPolicyCommand(@NonNull PowerPolicy cameraPowerOnPolicy, @NonNull PowerPolicy cameraPowerOffPolicy)
    {
    	this.mCameraPowerOnPolicy = cameraPowerOnPolicy;
    	this.mCameraPowerOffPolicy = cameraPowerOffPolicy;
	}

    public String getCommandKey()
    {
        return "GPCAMERA_WIRELESS_SET_POWER_POLICY";
    }


    @Override
    public CameraCommandResult execute(BleCommandSender sender)
    {
    	String intermediateLogSuffix = "PowerOffPolicy";
        BleCommandResult powerOffResult = sender.sendWirelessManagementCommand(
        		intermediateLogSuffix,
                EnumWirelessManagementCommand.SET_SUSPEND_SEQUENCE.getValue(),
                mCameraPowerOffPolicy.encode(),
        		EnumWirelessManagementCommand.SET_SUSPEND_SEQUENCE_RSP.getValue());

        CameraCommandResult<Void> voidCommandResult;
        // Two kinds of failure are kept apart. A failed exchange yields an error message converted
        // from the BLE result, while a rejected reply keeps the parsed result with its own
        // message.
        if (!powerOffResult.IsSuccess) {
            // if fail, return the error of the first call to caller
            voidCommandResult = new CameraCommandResult<>(false, null, CommandUtils.toCameraCommandResultErrorMessage(powerOffResult));
        } else {
        	//if  wirelessManagement command successfully sent, check encoded response below for success or failure.
    		CameraCommandResult<Void> powerOffBoolResult = CommandUtils.parseBleResultForResponseGeneric(powerOffResult, getCommandKey());
    		Log.d(TAG, " powerOffResult success = " + powerOffBoolResult.isSuccess() + ", errorMessage=" + powerOffBoolResult.getErrorMessage());
            // powerOffResult.Data is read only on this branch, where the exchange has already
            // succeeded.
            Log.d(TAG, " powerOffResult response: " + GPByteUtils.dumpBytes(powerOffResult.Data.getData()));

            if(powerOffBoolResult.isSuccess())
            {
            	// The suffix handed to the sender changes so the second exchange is labelled
            	// differently from the first.
            	intermediateLogSuffix = "PowerOnPolicy";
                BleCommandResult powerOnResult = sender.sendWirelessManagementCommand(
                		intermediateLogSuffix,
                		EnumWirelessManagementCommand.SET_RESUME_SEQUENCE.getValue(),
                		mCameraPowerOnPolicy.encode(),
                		EnumWirelessManagementCommand.SET_RESUME_SEQUENCE_RSP.getValue());
                if(!powerOnResult.IsSuccess)
                {
                	// if fail, return the error of the second call to caller
                	voidCommandResult = new CameraCommandResult<>(false, null, CommandUtils.toCameraCommandResultErrorMessage(powerOnResult));
                }
                else {
                    //if  wirelessManagement command successfully sent, check encoded response below for success or failure.
                	CameraCommandResult<Void> powerOnBoolResult = CommandUtils.parseBleResultForResponseGeneric(powerOnResult, getCommandKey());
                    Log.d(TAG, " powerOnResult success = " + powerOnBoolResult.isSuccess() + ", errorMessage=" + powerOnBoolResult.getErrorMessage());
                    Log.d(TAG, " powerOnResult response: " + GPByteUtils.dumpBytes(powerOnResult.Data.getData()));

                    // When both exchanges succeed, the parsed power-on reply is what the caller
                    // gets, so its success flag and message decide the outcome.
                    voidCommandResult = powerOnBoolResult;
                }
            }
            else {
            	// A rejected power-off reply ends the sequence here, and the power-on policy is
            	// never sent.
            	voidCommandResult = powerOffBoolResult;
            }
        }
        
        return voidCommandResult;
    }

    private static final String GPCONTROL = "/command/system/suspend_resume_state";
    @Override
    public CameraCommandResult<Boolean> execute(GpControlHttpCommandSender sender)
    {
        // The suspend parameter carries the power-off policy and resume the power-on policy, each
        // encoded by the sender. Both go in one request, so unlike BLE there is no point where
        // only one of them has been sent.
        String url = GPCONTROL + "?suspend=" + sender.encodeBytes(mCameraPowerOffPolicy.encode()) + "&resume=" +sender.encodeBytes(mCameraPowerOnPolicy.encode());
        return new CameraCommandResult<Boolean>(sender.sendCommand(url));
    }
   
}
