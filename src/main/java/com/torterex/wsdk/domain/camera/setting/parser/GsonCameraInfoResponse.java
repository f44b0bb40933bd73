package com.torterex.wsdk.domain.camera.setting.parser;

import com.google.gson.annotations.SerializedName;

/**
 * Camera info response JSON model.
 */
public class GsonCameraInfoResponse {

	/**
	 * Gson fills this from the top-level "info" key; if the key is absent it stays null.
	 */
	@SerializedName("info")
	public GsonSettingModels.CameraInfo info;
}
