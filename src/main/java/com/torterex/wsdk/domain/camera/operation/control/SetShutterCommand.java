/*
 * Starts or stops the camera shutter over three transports, and each execute overload encodes the
 * same boolean in the form its sender takes. GP control gets "1" or "0" as a parameter on the
 * shutter URL, and the legacy sender gets the same digit on "bacpac/SH". BLE gets a three-byte
 * control packet whose last byte is that digit. The state is fixed at construction and exposed
 * through isOn.
 */
package com.torterex.wsdk.domain.camera.operation.control;

import com.torterex.wsdk.domain.camera.ParameterFlag;
import com.torterex.wsdk.domain.camera.network.ble.BleCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.CommandUtils;

/**
 * Turn the camera shutter on/ off.
 */
public class SetShutterCommand extends CameraCommandBase<Void>
{
   private static String GPCONTROL_URL = "/command/shutter";

   private final boolean mOn;

   public SetShutterCommand(boolean on) {
      mOn = on;
   }

   @Override
   public String getCommandKey() {
      return "GPCAMERA_SHUTTER";
   }

   @Override
   public CameraCommandResult<Void> execute(GpControlHttpCommandSender sender) {
      // fromBoolean maps true to 1 and false to 0, so the parameter string sent is "1" or "0".
      return new CameraCommandResult<>(sender.sendCommand(GPCONTROL_URL, String.valueOf(fromBoolean(mOn))));
   }

   @Override
   public CameraCommandResult<Void> execute(LegacyCameraCommandSender sender) {
      // Same 1/0 value as the GP control path, sent together with ParameterFlag.FLAG_TWO_DIGIT to
      // the legacy sender.
      return new CameraCommandResult<>(sender.sendCommand("bacpac/SH", String.valueOf(fromBoolean(mOn)), ParameterFlag.FLAG_TWO_DIGIT));
   }

   @Override
   public CameraCommandResult<Void> execute(BleCommandSender sender) {
      final byte[] commandValue = new byte[3];
      commandValue[0] = (byte)0x01;
      commandValue[1] = (byte)0x01;
      // Only this last byte depends on the requested state; the first two bytes are identical for
      // on and off.
      commandValue[2] = (byte)(mOn ? 1 : 0);

      byte[] expectedResponseValue = {(byte)0x01, (byte)0x00};
      // The error key records the requested state, e.g. "GPCAMERA_SHUTTER shutterOn=true", so a
      // failure message shows which way the shutter was being switched.
      final String errorMessageKey = getCommandKey() + " shutterOn=" + mOn;
      return CommandUtils.sendCameraControlCommand(sender, getCommandKey(), commandValue, expectedResponseValue, errorMessageKey);
   }

   public boolean isOn() {
      return mOn;
   }

   private int fromBoolean(boolean on)
   {
      return on ? 1 : 0;
   }
}
