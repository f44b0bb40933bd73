/*
 * Downloads the camera's calibration data over GP control HTTP as raw bytes. The response handler
 * copies the whole body into memory and returns the shared READ_FAILED marker if reading throws.
 * execute treats the download as successful only when the HTTP result succeeded and the body is
 * not that marker. A failure to send the request gives a failed result with an empty array and an
 * error message.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import android.util.Log;

import com.torterex.wsdk.domain.camera.HttpResponse;
import com.torterex.wsdk.domain.camera.IHttpResponseHandler;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Used to get the raw calibration data from the camera.
 */
public class GetCalibrationDataCommand extends CameraCommandBase<byte[]>
{

   /**
    * Compared by reference in execute, so a genuinely empty body, which toByteArray returns as a
    * fresh zero-length array, still counts as a successful read.
    */
   private static final byte[] READ_FAILED = new byte[0];

   private final IHttpResponseHandler<byte[]> mResponseHandler = new IHttpResponseHandler<byte[]>()
   {
      @Override public byte[] handleResponse(InputStream response)
      {
         try
         {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            byte[] tempBuffer = new byte[2048];
            int bytesRead = 0;

            // read returns -1 at end of stream; each pass writes only the bytes actually filled,
            // so a short final read of 300 out of 2048 copies just 300.
            while ((bytesRead = response.read(tempBuffer)) != -1)
            {
               baos.write(tempBuffer, 0, bytesRead);
            }
            return baos.toByteArray();
         }
         catch (IOException e)
         {
            Log.e(TAG, "Exception in parsing response: ", e);
         }
         return READ_FAILED;
      }
   };

   public GetCalibrationDataCommand()
   {
   }

   @Override public String getCommandKey()
   {
      return "GPCAMERA_CALIBRATION_FILE_GET";
   }

   @Override public CameraCommandResult<byte[]> execute(GpControlHttpCommandSender sender)
   {
      HttpResponse<byte[]> result;
      try
      {
         result = sender.send("http://%1$s:8080/gp/gpControl/getCalData", 5000, 5000, mResponseHandler);
      }
      catch (IOException e)
      {
         // A failure to send the request yields a failed result with an empty array rather than
         // null, plus a fixed error message.
         return new CameraCommandResult<>(false, new byte[0], "IOException calling calibration data");
      }
      byte[] body = result.getBody();
      boolean success = result.isSuccess() && body != READ_FAILED;
      // A null body is replaced by an empty array. Success comes from the HTTP result, and is
      // false when reading the body failed.
      return new CameraCommandResult<>(success, body == null ? new byte[0] : body);
   }
}
