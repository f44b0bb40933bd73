/*
 * Fetches the camera's media list from the gpMediaList endpoint and returns it as a MediaResponse
 * of the caller's type T. The response handler passes the body stream to a MediaListParser
 * together with the factory supplied at construction, which maps GpCameraMedia to T. newInstance
 * supplies an identity factory, so T is GpCameraMedia itself. Both transports send the same URL,
 * values and handler, and success comes only from the HTTP response code.
 */
package com.torterex.wsdk.domain.camera.operation.media;

import com.torterex.common.GPHttpUtil;
import com.torterex.wsdk.domain.camera.HttpResponse;
import com.torterex.wsdk.domain.camera.IHttpResponseHandler;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.media.model.GpCameraMedia;
import com.torterex.wsdk.domain.camera.operation.media.model.ICameraMediaFactory;

import java.io.IOException;
import java.io.InputStream;

public class GetCameraMediaCommand<T> extends CameraCommandBase<MediaResponse<T>>
{
   @Override public String getCommandKey()
   {
      return "GPCAMERA_MEDIA_LIST";
   }

   private final ICameraMediaFactory<T> mMediaFactory;
   /**
    * One parser per command instance, reused for every response this instance handles.
    */
   private final MediaListParser<T> mMediaListParser = new MediaListParser<>();

   private static final String GP_MEDIALIST = "http://%1$s:8080/gp/gpMediaList";

   private final IHttpResponseHandler<MediaResponse<T>> mResponseHandler = new IHttpResponseHandler<MediaResponse<T>>()
   {
      @Override
      public MediaResponse<T> handleResponse(InputStream response)
      {
         // Reads mMediaFactory, which the constructor always sets, so the handler can be invoked
         // as soon as the command exists.
         return mMediaListParser.parse(response, mMediaFactory);
      }
   };

   public GetCameraMediaCommand(ICameraMediaFactory<T> mediaFactory)
   {
      this.mMediaFactory = mediaFactory;
   }

   public static GetCameraMediaCommand<GpCameraMedia> newInstance()
   {
      return new GetCameraMediaCommand<GpCameraMedia>(new IdentityFactory());
   }

   @Override public CameraCommandResult<MediaResponse<T>> execute(GpControlHttpCommandSender sender)
   {
      HttpResponse<MediaResponse<T>> result;
      try
      {
         result = sender.send(GP_MEDIALIST, 15000, 45000, this.mResponseHandler);
      }
      catch (IOException e)
      {
         // On an I/O failure the shared HttpResponse.FAIL stands in for the response, so the
         // result below is built from its code and body instead of propagating the exception.
         result = HttpResponse.FAIL;
      }
      // Success depends only on GPHttpUtil's check of the response code, not on what the parser
      // produced.
      return new CameraCommandResult<>(GPHttpUtil.isSuccess(result.getResponseCode()), result.getBody());
   }

   @Override public CameraCommandResult<MediaResponse<T>> execute(LegacyCameraCommandSender sender)
   {
      HttpResponse<MediaResponse<T>> result;
      try
      {
         // Same URL, timeouts and handler as the GP control overload, so both transports share one
         // parsing path.
         result = sender.send(GP_MEDIALIST, 15000, 45000, this.mResponseHandler);
      }
      catch (IOException e)
      {
         result = HttpResponse.FAIL;
      }
      return new CameraCommandResult<>(GPHttpUtil.isSuccess(result.getResponseCode()),
            result.getBody());
   }

   static class IdentityFactory implements ICameraMediaFactory<GpCameraMedia>
   {
      @Override
      public GpCameraMedia createCameraMedia(GpCameraMedia media)
      {
         // Returns its argument unchanged, so newInstance's command yields the parsed
         // GpCameraMedia objects as they are.
         return media;
      }
   }
}
