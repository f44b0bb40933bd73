/*
 * Fetches a camera's settings definition over the HTTP control channel. It first asks for the
 * camera's info. With info in hand, it tries a protobuf settings blob cached under the firmware
 * version, and downloads settings JSON only if that blob is missing or fails to decode, retrying a
 * bounded number of times. A successful download is converted to protobuf and cached, keyed by the
 * firmware version found in the downloaded JSON itself. The public method returns null on failure.
 */
package com.torterex.wsdk.domain.camera.connect;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.torterex.common.GPStreamUtil;
import com.torterex.wsdk.domain.camera.HttpResponse;
import com.torterex.wsdk.domain.camera.connect.model.CameraDefinition;
import com.torterex.wsdk.domain.camera.network.dto.settings.Settings;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.response.CameraHttpResponse;
import com.torterex.wsdk.domain.camera.setting.ILabelLookup;
import com.torterex.wsdk.domain.camera.setting.parser.GsonCameraInfoResponse;
import com.torterex.wsdk.domain.camera.setting.parser.GsonSettingModels;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class InitHelperGpControl {
	private static final String TAG = InitHelperGpControl.class.getSimpleName();
	private static final int RETRY_WAIT_TIME_MS = 1000; // Wait this long between camera definition fetch attempts, in ms
	/**
	 * Bounds both the info query loop and the settings download recursion.
	 */
	private static final int MAX_CAMERA_DEFINITION_ATTEMPTS = 3; // Max number of times to attempt to fetch a camera definition

	private final Context mContext;
	private final ILabelLookup mLabelLookup;
	private final CameraDefinitionHelper mDefinitionHelper;

	public InitHelperGpControl(Context context,  ILabelLookup labelLookup) {
		mContext = context;
		// A null lookup becomes ILabelLookup.EMPTY, so later calls can pass mLabelLookup without
		// null checks.
		mLabelLookup = labelLookup == null ? ILabelLookup.EMPTY : labelLookup;
		mDefinitionHelper = new CameraDefinitionHelper();
	}

	public CameraDefinition fetchCameraDefinition(GpControlHttpCommandSender sender) {
	    GsonSettingModels.CameraInfo cameraInfo = getCameraInfo(sender);
	    // Without info there is no firmware version to key the cache, so the cache is skipped and
	    // the download is tried directly.
	    if (cameraInfo == null) {
	        Log.w(TAG, "fetchCameraDefinition: unable to get camera info from camera. Camera may not support this.");
	    } else {
			byte[] cached = mDefinitionHelper.getCachedSettingsProto(mContext, cameraInfo.firmware_version);

			// First, try to use the cache.
			if (cached.length != 0) {
			    InputStream is = new ByteArrayInputStream(cached);
			    try {
					Settings setting = Settings.ADAPTER.decode(is);
			        return mDefinitionHelper.createCameraDefinition(mContext, setting,  mLabelLookup, cameraInfo);
			    } catch (CameraDefinitionHelper.NeedsRetryException | IOException e) {
			        Log.w(TAG, "fetchCameraDefinition: unable to create camera definition from cache", e);
			    } finally {
			    	GPStreamUtil.closeQuietly(is);
			    }
			}
	    }

		// If we didn't use the cache above, try the network.
		try {
			// The attempt count starts at 1. An IOException other than a timeout or refused
			// connection ends retries and yields null. An interrupt during the wait is re-flagged
			// on the thread before returning null.
			return fetchRetryHelper(sender, 1);
		} catch (InterruptedException | IOException e) {
			if (e instanceof InterruptedException) {
				Thread.currentThread().interrupt();
			}
			return null;
		}
	}

	private CameraDefinition fetchRetryHelper(GpControlHttpCommandSender sender, int retry)
			throws InterruptedException, IOException {
		// Recursion depth equals the attempt number. With a limit of 3, attempts 1 to 3 call the
		// camera and the call with 4 returns null, so a camera that keeps failing costs three
		// requests and three 1000 ms waits.
		if (retry > MAX_CAMERA_DEFINITION_ATTEMPTS) {
			Log.w(TAG, "fetchRetryHelper: max attempts exceeded");
			return null;
		}

		try {
			HttpResponse<byte[]> result = sender.fetchSettings();
			// Integer division accepts any 2xx code: 204/100 is 2, while 404/100 is 4 and triggers
			// a retry.
			if (result.getResponseCode() / 100 != 2) {
				Log.w(TAG, "fetchRetryHelper: fetch error: " + result.getResponseCode());
				throw new CameraDefinitionHelper.NeedsRetryException();
			} else {
				byte[] settingsData = result.getBody();
				CameraDefinition def = createGpControlCameraDefinition(settingsData);

				// A body that cannot be built into a definition is retried like a network failure.
				if (def == null) {
					Log.w(TAG, "fetchRetryHelper: error parsing settings.json into a Camera Definition. Settings json content length=" +
							(settingsData != null ? settingsData.length : 0));
					throw new CameraDefinitionHelper.NeedsRetryException();
				}

				// The body is parsed a second time, as Gson models, to read the firmware version
				// and produce the protobuf to cache. A JsonParseException here skips caching but
				// still returns def.
				GsonSettingModels.GsonSettingResponse gsonResp = null;
				try {
					gsonResp = GsonSettingModels.GsonSettingResponse.newInstance(new ByteArrayInputStream(settingsData));
				} catch (JsonParseException e) {
					Log.w(TAG, "fetchRetryHelper, saveCachedSettingsProto: error parsing settings.json content", e);
				}
				String fwVersion = "";
				if (gsonResp != null) {
					fwVersion = gsonResp.info.firmware_version;
				}

				// An empty firmware version means nothing is cached, since the cache is keyed by
				// it.
				if (!TextUtils.isEmpty(fwVersion)) {
					Settings protoSettings = gsonResp.toProto();
					mDefinitionHelper.saveCachedSettingsProto(mContext, fwVersion,
							protoSettings.encode(), 0, false);
				}
				return def;
			}
		} catch (CameraDefinitionHelper.NeedsRetryException | SocketTimeoutException | ConnectException e) {
			Log.w(TAG, "gpControl fetch settings attenpt #" + retry + " - timeout exception. Is camera off?", e);
			// Waits before recursing so the next attempt is not immediate; an interrupt here
			// propagates as InterruptedException to fetchCameraDefinition.
			Thread.sleep(RETRY_WAIT_TIME_MS);
		}
		return fetchRetryHelper(sender, retry+1);
	}

	private GsonSettingModels.CameraInfo getCameraInfo(GpControlHttpCommandSender sender) {
		GsonSettingModels.CameraInfo cameraInfo = null;
		// Stops at the first parsed response with a non-null info. Unsuccessful replies and parse
		// errors are retried immediately with no wait, and null is returned after three misses.
		for (int retry = 1; retry <= MAX_CAMERA_DEFINITION_ATTEMPTS && cameraInfo == null; retry++) {
			CameraHttpResponse result = sender.sendCommandWithResponse("info");
			if (result.isSuccess()) {
				InputStreamReader reader = null;
				GsonCameraInfoResponse infoResponse = null;
				try {
					Gson gson = new Gson();
					reader = new InputStreamReader(new ByteArrayInputStream(result.getResponse()));
					infoResponse = gson.fromJson(reader, GsonCameraInfoResponse.class);
				} catch (Throwable t) {
					Log.w(TAG, "getCameraInfo: error, unable to get camera info", t);
				} finally {
					GPStreamUtil.closeQuietly(reader);
				}
				if (infoResponse != null) {
					cameraInfo = infoResponse.info;
				}
			}
		}
		return cameraInfo;
	}

	private CameraDefinition createGpControlCameraDefinition(byte[] payload) throws CameraDefinitionHelper.NeedsRetryException {
	    // fetchRetryHelper treats both a null result and a NeedsRetryException from here as a
	    // reason to retry.
	    return mDefinitionHelper.createCameraDefinition(mContext, new ByteArrayInputStream(payload),  mLabelLookup);
	}
}
