/*
 * Requests deletion of every file on camera storage, through the GP control path or the legacy
 * "camera/DA" path depending on the sender. Both calls use the same 30000 timeout value, and the
 * sender's outcome becomes the command result.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;

public class DeleteAllFilesCommand extends CameraCommandBase
{
   private static final String URL = "/command/storage/delete/all";

   /**
    * Shared by both overloads so the two transports wait equally long; the single-file and
    * last-file deletes use 5000 for the same calls.
    */
   private static final int DELETE_OP_TIMEOUT = 30000;

   @Override
   public String getCommandKey()
   {
      return "GPCAMERA_DELETE_ALL_FILES_ID";
   }

   @Override
   public CameraCommandResult execute(GpControlHttpCommandSender sender)
   {
      return new CameraCommandResult(sender.sendCommandWithTimeout(URL, DELETE_OP_TIMEOUT));
   }

   @Override
   public CameraCommandResult execute(LegacyCameraCommandSender sender)
   {
      return new CameraCommandResult(sender.sendCommandWithTimeout("camera/DA", DELETE_OP_TIMEOUT));
   }
}
