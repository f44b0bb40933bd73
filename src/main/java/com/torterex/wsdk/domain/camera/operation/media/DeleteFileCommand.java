/*
 * Requests deletion of one file on camera storage. The path is normalised once in the constructor
 * and then sent unchanged as the parameter of either the GP control delete command or the legacy
 * "camera/DF" command. Both calls use the same 5000 timeout, and the sender's outcome is wrapped
 * as the command result.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import com.torterex.wsdk.domain.camera.ParameterFlag;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;

public class DeleteFileCommand extends CameraCommandBase
{
   private static final String GPCONTROL = "/command/storage/delete";
   
   private static final int DELETE_OP_TIMEOUT = 5000;

   private final String mFileName;

   /**
    * @param filePathOnCamera Format: 100GOPRO/GOPR1234.JPG A leading '/' is removed.
    */
   public DeleteFileCommand(String filePathOnCamera)
   {
      // Strip a leading '/' from the path
      if (filePathOnCamera != null && filePathOnCamera.startsWith("/")) {
         // e.g. "/100GOPRO/GOPR1234.JPG" becomes "100GOPRO/GOPR1234.JPG"; only one character is
         // removed, so "//x" would become "/x".
         this.mFileName = filePathOnCamera.substring(1);
      }
      else {
         // A null path is stored as null, and a path without a leading slash is kept exactly as
         // given.
         this.mFileName = filePathOnCamera;
      }
   }

   @Override
   public String getCommandKey()
   {
      return "GPCAMERA_DELETE_FILE_ID";
   }

   @Override
   public CameraCommandResult execute(GpControlHttpCommandSender sender)
   {
      return new CameraCommandResult(sender.sendCommand(GPCONTROL, mFileName, DELETE_OP_TIMEOUT));
   }

   @Override
   public CameraCommandResult execute(LegacyCameraCommandSender sender)
   {
      // Unlike the GP control call, the legacy sender also receives
      // ParameterFlag.FLAG_PREPEND_LENGTH with the file name.
      return new CameraCommandResult(sender.sendCommand("camera/DF", mFileName, ParameterFlag.FLAG_PREPEND_LENGTH, DELETE_OP_TIMEOUT));
   }
}
