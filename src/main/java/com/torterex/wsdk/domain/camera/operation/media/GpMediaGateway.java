package com.torterex.wsdk.domain.camera.operation.media;

import android.net.Uri;

import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.media.model.GpCameraMedia;
import com.torterex.wsdk.domain.camera.operation.media.model.GpCameraSessionFile;
import com.torterex.wsdk.domain.camera.operation.media.model.GpPhotoMetaData;
import com.torterex.wsdk.domain.camera.operation.media.model.GpVideoMetaDataV4;
import com.torterex.wsdk.domain.camera.operation.media.model.GpVideoMetaDataV5;
import com.torterex.wsdk.domain.camera.operation.media.model.ICameraMediaFactory;
import com.torterex.wsdk.domain.camera.operation.media.model.VideoMetaData;
import com.torterex.wsdk.domain.camera.sender.ICameraCommandSender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Gateway for all media related commands
 */
public class GpMediaGateway
{
    /**
     * Every public method delegates to this sender; the gateway holds no other state.
     */
    private final ICameraCommandSender mSenderManager;

    public GpMediaGateway(ICameraCommandSender senderManager)
    {
        mSenderManager = senderManager;
    }

    /**
     * Add a hilight tag to the media at the playbackPosition (for video only).
     * Returns the tagged playback position.
     * 
     * @param mediaFileName
     * @param playbackPosition
     */
    public CameraCommandResult<Long> createHiLight(String mediaFileName, long playbackPosition)
    {
        // The result data is the playbackPosition passed in here, not a value read back from the
        // camera.
        HiLightDuringPlaybackCommand command = new HiLightDuringPlaybackCommand(mediaFileName, playbackPosition);
        return mSenderManager.process(command);
    }

    /**
     * Removes the moment tag at the playbackPosition.
     */
    public CameraCommandResult<Boolean> removeHiLight(String mediaFileName, long playbackPosition)
    {
        RemoveHiLightDuringPlaybackCommand command = new RemoveHiLightDuringPlaybackCommand(mediaFileName, playbackPosition);
        return mSenderManager.process(command);
    }

    /**
     * Add a hilight tag to the photo.
     * 
     * @param mediaFileName
     */
    public CameraCommandResult<Boolean> createPhotoHiLight(String mediaFileName)
    {
        return mSenderManager.process(new HiLightPhotoCommand(mediaFileName));
    }

    /**
     * Removes the moment tag from photo.
     */
    public CameraCommandResult<Boolean> removePhotoHiLight(String mediaFileName)
    {
        return mSenderManager.process(new RemovePhotoHiLightCommand(mediaFileName));
    }

    /**
     * Get the list of media items, using the extended list command when the camera supports it.
     */
    public CameraCommandResult<MediaResponse<GpCameraMedia>> getMediaList()
    {
        // The extended list is used only when the sender reports this key available; otherwise the
        // plain list command is sent.
        if (mSenderManager.isCommandAvailable("GPCAMERA_MEDIA_LIST_EX")) {
            return mSenderManager.process(GetCameraMediaExCommand.newInstance());
        }
        else {
            return mSenderManager.process(GetCameraMediaCommand.newInstance());
        }
    }

    /**
     * Get the list of media items. Pass in custom cameraMedia factory.
     */
    public <T> CameraCommandResult<MediaResponse<T>> getMediaList(ICameraMediaFactory<T> builder)
    {
        // This overload always sends the plain list command, even when the extended one is
        // available.
        return mSenderManager.process(new GetCameraMediaCommand<T>(builder));
    }

    /**
     * Get information about a video from the camera.
     * 
     * @param filePathOnCamera The full file path of the video item.
     * @return CameraCommandResult response from the camera with video metadata
     */
    public CameraCommandResult<VideoMetaData> getVideoMetaData(String filePathOnCamera)
    {
        return mSenderManager.process(new GetVideoInfoCommand(filePathOnCamera));
    }

    /**
     * Get information about a video from the camera (V4 format).
     * 
     * @param filePathOnCamera The full file path of the video item.
     * @return CameraCommandResult response from the camera with video metadata
     */
    public CameraCommandResult<GpVideoMetaDataV4> getVideoMetaDataV4(String filePathOnCamera)
    {
        return mSenderManager.process(new GetVideoInfoCommandV4(filePathOnCamera));
    }

    /**
     * Get information about a video from the camera (V5 format).
     * 
     * @param filePathOnCamera The full file path of the video item.
     * @return CameraCommandResult response from the camera with video metadata
     */
    public CameraCommandResult<GpVideoMetaDataV5> getVideoMetaDataV5(String filePathOnCamera)
    {
        return mSenderManager.process(new GetVideoInfoCommandV5(filePathOnCamera));
    }

    /**
     * Get information about a photo from the camera.
     * 
     * @param filePathOnCamera The full file path of the photo item.
     * @return CameraCommandResult response from the camera with photo metadata
     */
    public CameraCommandResult<GpPhotoMetaData> getPhotoMetaData(String filePathOnCamera)
    {
        return mSenderManager.process(new GetPhotoInfoCommand(filePathOnCamera)); 
    }

    /**
     * Get the global GPMF metadata of a video.
     * 
     * @param filePathOnCamera The full file path of the video item.
     * @return CameraCommandResult response from the camera with GPMF metadata
     */
    public CameraCommandResult<byte[]> getGlobalGpmf(String filePathOnCamera)
    {
        return mSenderManager.process(new GetGlobalGpmfCommand(filePathOnCamera));
    }

    /**
     * Get the duration for a video.
     * 
     * @param filePathOnCamera The full file path of the video item.
     * @return CameraCommandResult response from the camera with video duration
     */
    public CameraCommandResult<Integer> getVideoDuration(String filePathOnCamera)
    {
        return mSenderManager.process(new VideoDurationCommand(filePathOnCamera));
    }

    /**
     * Get the list of Highlight tags for a video.
     * 
     * @param filePathOnCamera The full file path of the video item.
     * @return list of integers for each of the highlight tags.
     */
    public List<Integer> fetchHilightTags(String filePathOnCamera)
    {
        // Null is returned when the metadata request fails, while a video with no tags gives an
        // empty list, so callers must tell the two apart.
        List<Integer> tags = null;

        CameraCommandResult<VideoMetaData> videoInfoResponse = getVideoMetaData(filePathOnCamera);
        if (!videoInfoResponse.isSuccess()) {
            return tags;
        }

        // map to the generic [Integer] highlight tag object
        VideoMetaData videoMetaData = videoInfoResponse.getData();

        // A missing tags array yields an empty list rather than null.
        if (videoMetaData.tags == null) {
            tags = new ArrayList<Integer>();
        }
        else {
            // Tags are copied into a new boxed list, so sorting never reorders the metadata array.
            tags = new ArrayList<Integer>(videoMetaData.tags.length);
            for (int i = 0; i < videoMetaData.tags.length; i++) {
                tags.add(videoMetaData.tags[i]);
            }
            if (tags != null) {
                // Sorts ascending by value, for example tags {5000, 1200, 3000} become [1200,
                // 3000, 5000]. Values are compared with > and intValue() rather than == on the
                // boxed Integers.
                Collections.sort(tags, new Comparator<Integer>()
                {
                    @Override
                    public int compare(Integer lhs, Integer rhs)
                    {
                        return lhs > rhs ? 1 : (lhs.intValue() == rhs.intValue()) ? 0 : -1;
                    }
                });
            }
        }

        return tags;
    }

    /**
     * Get thumbnail URI for a camera media URI.
     * 
     * @param filePathOnCamera The full file path of the media item.
     * @return URI of the thumbnail to download
     */
    public Uri getThumbnailUri(String filePathOnCamera)
    {
        // Only the data is returned and the success flag is dropped, so callers get whatever value
        // the result carries even when the command did not succeed.
        return mSenderManager.process(new ThumbnailUrlCommand(filePathOnCamera)).getData();
    }

    /**
     * Get screennail URI for a photo or video item.
     * 
     * @param filePathOnCamera The full file path of the media item.
     * @param isVideo Whether the item is video or not
     * @return URI of the screennail to download
     */
    public Uri getScreennailUri(String filePathOnCamera, boolean isVideo)
    {
        // Like the thumbnail call, this returns the result data without checking success.
        return mSenderManager.process(new ScreennailUrlCommand(filePathOnCamera, isVideo)).getData();
    }

    /**
     * Get URI of a photo to download.
     * 
     * @param filePathOnCamera The full file path of the photo item.
     * @param isHighRes Whether to get the hi res or not
     * @return URI of the photo to download.
     */
    public Uri getPhotoDownloadUri(String filePathOnCamera, boolean isHighRes)
    {
        return mSenderManager.process(new PhotoDownloadUrlCommand(filePathOnCamera, isHighRes)).getData();
    }

    /**
     * Get URI of a video to download.
     * 
     * @param filePathOnCamera The full file path of the video item.
     * @param isHighRes Whether to get the hi res or the lo-res version
     * @return URI of the video to download
     */
    public Uri getVideoDownloadUri(String filePathOnCamera, boolean isHighRes)
    {
        return mSenderManager.process(new VideoDownloadUrlCommand(filePathOnCamera, isHighRes)).getData();
    }

    /**
     * Delete a media item from the GP Camera.
     * 
     * @param filePathOnCamera The full file path of the media item.
     * @return true if the deletion was successful
     */
    public boolean deleteFile(String filePathOnCamera)
    {
        // Only the success flag is kept; any data in the result is discarded.
        return mSenderManager.process(new DeleteFileCommand(filePathOnCamera)).isSuccess();
    }

    /**
     * Delete the last item [pic/vid] created on the camera SDCard.
     * 
     * @return true if the deletion was successful
     */
    public boolean deleteLastFileOnSD()
    {
        return mSenderManager.process(new DeleteLastFileCommand()).isSuccess();
    }

    /**
     * Delete the all items on the GP Camera SDCard.
     * 
     * @return true if the deletion was successful
     */
    public boolean deleteAllFilesOnSD()
    {
        return mSenderManager.process(new DeleteAllFilesCommand()).isSuccess();
    }

    /**
     * Return the camera session files list. 
     */
    public CameraCommandResult<MediaResponse<GpCameraSessionFile>> getSessionFiles()
    {
        return mSenderManager.process(GetSessionFilesCommand.newInstance());
    }

    /**
     * Return the camera sdCard id. 
     */
    public CameraCommandResult<String> getSdCardId()
    {
        return mSenderManager.process(new GetSdcardIdCommand());
    }
}
