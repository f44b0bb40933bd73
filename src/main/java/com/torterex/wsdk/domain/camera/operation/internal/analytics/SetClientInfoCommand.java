/*
 * Sends a set-client-info request to the camera only when the client is flagged as a
 * developer-program accessory; otherwise both transports report success without sending anything.
 * Over BLE it encodes a WSDK request carrying that flag and sends it with paired request and
 * response command ids. It hands the reply to CommandUtils.parseResult with a check that the
 * generic response result is RESULT_SUCCESS. Over Wi-Fi a single GP control request is issued, and
 * its outcome becomes the command result.
 */
package com.torterex.wsdk.domain.camera.operation.internal.analytics;

import android.support.annotation.Nullable;
import android.util.Log;

import com.torterex.common.GPByteUtils;
import com.torterex.wsdk.domain.camera.network.ble.BleCommandResult;
import com.torterex.wsdk.domain.camera.network.ble.BleCommandSender;
import com.torterex.wsdk.domain.camera.network.dto.generic.EnumResultGeneric;
import com.torterex.wsdk.domain.camera.network.dto.generic.ResponseGeneric;
import com.torterex.wsdk.domain.camera.network.dto.wsdkCommands.WSDK_EnumCmdId;
import com.torterex.wsdk.domain.camera.network.dto.wsdkCommands.WSDK_RequestSetClientInfo;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.CommandUtils;

/** Used to communicate analytics data to camera.  @hide */
public class SetClientInfoCommand extends CameraCommandBase<Void>
{
   private final static String TAG = SetClientInfoCommand.class.getSimpleName();

   private final byte mEventId;
   private final byte[] mExtraData;
   private final boolean mIsDpa;
   private final String mManufacturer;
   private final long mTimestamp = System.currentTimeMillis();

   public SetClientInfoCommand(byte eventId, @Nullable byte[] data, boolean isDpa, @Nullable String manufacturer)
   {
      this.mEventId = eventId;
      // A null data array is replaced by the shared GPByteUtils.EMPTY_BYTES, so mExtraData is
      // never null after construction.
      this.mExtraData = data == null ? GPByteUtils.EMPTY_BYTES : data;
      this.mIsDpa = isDpa;
      this.mManufacturer = manufacturer;
   }

   @Override
   public String getCommandKey()
   {
      return "GPCAMERA_ANALYTICS_SET_CLIENT_INFO";
   }

   @Override
   public CameraCommandResult<Void> execute(BleCommandSender sender)
   {
      Log.d(TAG, "execute over BLE");
      CameraCommandResult result;
      // Non-accessory clients short-circuit to a successful result here, so no BLE traffic is
      // produced for them.
      if (!this.mIsDpa)
      {
         result = new CameraCommandResult(true);
      }
      else
      {
         WSDK_RequestSetClientInfo request = new WSDK_RequestSetClientInfo.Builder()
               .developer_prog_accessory(this.mIsDpa)
               .build();

         // Response id is the request id plus 128
         BleCommandResult bleResult = sender.sendWsdkCommand("SetClientInfo",
               WSDK_EnumCmdId.WSDK_CMD_ID_REQUEST_SET_CLIENT_INFO.getValue(),
               request.encode(),
               WSDK_EnumCmdId.WSDK_CMD_ID_RESPONSE_SET_CLIENT_INFO.getValue());

         // The anonymous check returns true only when the decoded ResponseGeneric result equals
         // RESULT_SUCCESS, and it is passed to parseResult as the extra success condition.
         CameraCommandResult<ResponseGeneric> parseResult = CommandUtils.parseResult(bleResult, ResponseGeneric.ADAPTER,
               new CommandUtils.ExtraConditional<ResponseGeneric>()
               {
                  @Override
                  public boolean isSuccess(ResponseGeneric data)
                  {
                     return (data.result == EnumResultGeneric.RESULT_SUCCESS);
                  }
               });

         // Only the success flag and error message are carried over; the decoded payload is
         // replaced by null, matching the Void result type.
         result = new CameraCommandResult(parseResult.isSuccess(), null, parseResult.getErrorMessage());
      }
      return result;
   }

   @Override
   public CameraCommandResult<Void> execute(GpControlHttpCommandSender sender)
   {
      Log.d(TAG, "execute over WIFI");
      // Same accessory gate as the BLE path: only accessories trigger the HTTP request, and
      // everyone else gets an immediate success.
      return this.mIsDpa ? new CameraCommandResult(sender.sendCommand("/command/set_client_info")) :
            new CameraCommandResult(true);
   }
}
