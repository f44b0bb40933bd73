/*
 * Sends the storage delete-last request with no parameters, through GP control or through the
 * legacy "camera/DL" path depending on the sender. Both calls share one timeout value, and the
 * sender's outcome is wrapped unchanged as the command result.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;

public class DeleteLastFileCommand extends CameraCommandBase
{
   private static final String URL = "/command/storage/delete/last";

   /**
    * Used by both overloads; the delete-all command passes 30000 to the same sender method.
    */
   private static final int DELETE_OP_TIMEOUT = 5000;

   @Override
   public String getCommandKey()
   {
      return "GPCAMERA_DELETE_LAST_FILE_ID";
   }

   @Override
   public CameraCommandResult execute(GpControlHttpCommandSender sender)
   {
      return new CameraCommandResult(sender.sendCommandWithTimeout(URL, DELETE_OP_TIMEOUT));
   }

   @Override
   public CameraCommandResult execute(LegacyCameraCommandSender sender)
   {
      return new CameraCommandResult(sender.sendCommandWithTimeout("camera/DL", DELETE_OP_TIMEOUT));
   }
}
