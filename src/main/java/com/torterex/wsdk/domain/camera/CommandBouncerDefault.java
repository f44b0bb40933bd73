/*
 * Decides, before a camera command is sent, whether the camera's current state allows it. analyze
 * picks a check by command id, and each check queries the CameraFacade and returns either the
 * shared PASS result or a bounced result carrying a message. Ids with no case pass unchecked.
 */
package com.torterex.wsdk.domain.camera;

import com.torterex.wsdk.domain.camera.constants.CameraModes;

public class CommandBouncerDefault {

	/**
	 * Outcome of a check: IsBounced true marks a refused command and Message gives the reason,
	 * while passing results carry an empty message.
	 */
	public static class BouncerResult {
		public final boolean IsBounced;
		public final String Message;

		/**
		 * Shared passing instance returned by every check that lets a command through.
		 */
		static final BouncerResult PASS = new BouncerResult(false, "");

		/**
		 * The one-argument form always builds a bounced result.
		 */
		public BouncerResult(String message){
			this(true, message);
		}

		public BouncerResult(boolean isBounced, String message) {
			this.IsBounced = isBounced;
			this.Message = message;
		}
	}

	public BouncerResult analyze(String commandId, CameraFacade cameraFacade){
		switch (commandId) {
			case "GPCAMERA_MEDIA_LIST":
			case "GPCAMERA_MEDIA_METADATA_V4":
			case "GPCAMERA_MEDIA_METADATA":
				return processMediaEnabled(cameraFacade);
			case "GPCAMERA_SHUTTER":
				return processShutterCommand(cameraFacade);
			case "GPCAMERA_TAG_MOMENT":
				return processHiLightCommand(cameraFacade);
			case "GPCAMERA_HILIGHT_ADD_VIDEO_PLAYBACK_MOMENT":
				return processHiLightDuringPlaybackCommand(cameraFacade);
			case "GPCAMERA_DELETE_FILE_ID":
			case "GPCAMERA_DELETE_LAST_FILE_ID":
			case "GPCAMERA_DELETE_ALL_FILES_ID":
				// Delete commands get two checks in order: media availability first, and only then
				// the SD card, so a media failure's message wins over the SD one.
				BouncerResult result = processMediaEnabled(cameraFacade);
				if (!result.IsBounced) {
					return processDelete(cameraFacade);
				}

				return result;
			case "GPCAMERA_MODE":
			case "GPCAMERA_SUBMODE":
			case "GPCAMERA_CHANGE_SETTING":
				return checkControlsEnabled(cameraFacade);
			case "GPCAMERA_PREVIEW_ENABLED":
				return processPreviewEnabled(cameraFacade);


			// Any other id, including an unrecognised one, passes.
			default:
				return BouncerResult.PASS;
		}
	}

	private BouncerResult processMediaEnabled(CameraFacade cameraFacade){
		return  cameraFacade.isMediaAvailable()?BouncerResult.PASS:new BouncerResult("Cannot process Media commands right now.  Check CameraFacade#isMediaAvailable.");
	}

	private BouncerResult processPreviewEnabled(CameraFacade cameraFacade){
		return  cameraFacade.isCameraReadyForPreview()?BouncerResult.PASS:new BouncerResult("Can't process Preview Enabled right now.  Check CameraFacade#isCameraReadyForPreview");
	}

	private BouncerResult processDelete(CameraFacade cameraFacade){
		return  cameraFacade.isSDMissing()?new BouncerResult("Sd Card isn't currently inserted.  Camera must have an Sd Card in order to process delete commands"):BouncerResult.PASS;
	}

	/**
	 * Tagging a moment needs the shutter on, the reverse of the playback hi-light check below.
	 */
	private BouncerResult processHiLightCommand(CameraFacade cameraFacade){
		return  cameraFacade.isShutterOn()? BouncerResult.PASS: new BouncerResult(true, "Camera must be recording in order to send Hi-Light the current moment.  For Hi-Lighting vidoes already on Sd Card, see GpMediaGateway#createHiLight");
	}

	private BouncerResult processHiLightDuringPlaybackCommand(CameraFacade cameraFacade){
		return  cameraFacade.isShutterOn()?new BouncerResult("Can't HiLight a file on the Sd Card while camera is recording.  To Hi-Light the current moment in the video that is being actively recorded, see GpControlGateway#hiLightMoment"): BouncerResult.PASS;
	}

	/**
	 * Settings mode is tested before shutter availability, so in Settings mode the Settings
	 * message is returned even when isShutterAvailable would be true.
	 */
	private BouncerResult processShutterCommand(CameraFacade cameraFacade){
		return  cameraFacade.getMode() == CameraModes.Settings?new BouncerResult(true, "Unable to send shutter command while camera is in Settings mode."):
				                                                                    cameraFacade.isShutterAvailable() ? BouncerResult.PASS : new BouncerResult(true, "Camera unable to process the shutter command. Check CameraFacade#isShutterAvailable before sending command.");
	}

	private BouncerResult checkControlsEnabled(CameraFacade cameraFacade){
		return  cameraFacade.isControlsAvailable() ? BouncerResult.PASS : new BouncerResult(true, "Camera unable to process the mode change command. Check CameraFacade#isControlsAvailable before sending command.");
	}

}
