/*
 * Fetches a camera's settings definition over Bluetooth LE. It first reads the camera's info
 * record. It then builds a CameraDefinition from a protobuf settings blob cached under the
 * camera's firmware version or, failing that, from gzip-compressed settings JSON downloaded over
 * the command characteristic. Both requests write a one-byte command packet to the command
 * characteristic and wait for the reply on the command-response characteristic.
 * CameraDefinition.EMPTY is the failure result throughout and is compared by identity to decide
 * whether to fall back or retry. A successful download is decompressed again and saved to the
 * cache, so later connections on the same firmware skip the transfer.
 */
package com.torterex.wsdk.domain.camera.connect;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.torterex.common.GPByteUtils;
import com.torterex.common.GPStreamUtil;
import com.torterex.wsdk.domain.camera.connect.model.CameraDefinition;
import com.torterex.wsdk.domain.camera.network.ble.BleCommandSender;
import com.torterex.wsdk.domain.camera.network.ble.BleConstants;
import com.torterex.wsdk.domain.camera.network.ble.BleGattResult;
import com.torterex.wsdk.domain.camera.network.ble.BleGattWriteAndGetResultRequest;
import com.torterex.wsdk.domain.camera.network.ble.BlePacket;
import com.torterex.wsdk.domain.camera.network.ble.BlePacketParser;
import com.torterex.wsdk.domain.camera.network.ble.Wireless20Device;
import com.torterex.wsdk.domain.camera.network.dto.settings.Settings;
import com.torterex.wsdk.domain.camera.setting.ILabelLookup;
import com.torterex.wsdk.domain.camera.setting.parser.GsonSettingModels;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class InitHelperBle {
	public static final String TAG = InitHelperBle.class.getSimpleName();

	private final Context mContext;
	private final ILabelLookup mLabelLookup;
	private final CameraDefinitionHelper mDefinitionHelper;

	public InitHelperBle(Context context, ILabelLookup labelLookup) {
		// Stores the application context rather than the one passed in; it is the context the
		// cache reads and writes below receive.
		mContext = context.getApplicationContext();
		mLabelLookup = labelLookup;
		mDefinitionHelper = new CameraDefinitionHelper();
	}

	/**
	 * Unwraps the sender's device and delegates to the package-private overload, which does all
	 * the work, one waiting BLE request at a time.
	 */
	public CameraDefinition fetchCameraDefinition(BleCommandSender sender) {
		Wireless20Device device = sender.getDevice();
		return fetchCameraDefinition(device);
	}


	/**
	 * Each request below sends one of these arrays as the whole payload of a single encoded
	 * packet.
	 */
	private static final byte[] GET_SETTINGS_JSON_VERSION_COMMAND_BYTES = new byte[] { (byte) 0x3A };
	private static final byte[] GET_SETTINGS_JSON_COMMAND_BYTES = new byte[] { (byte) 0x3B };
	private static final byte[] GET_CAMERA_INFO_COMMAND_BYTES = new byte[] { (byte) 0x3C };

	byte[] getJsonSettingsCompressedBytes(Wireless20Device device) {
		BlePacket packet = new BlePacket.Encoder(false)
			.setMaxPacketLength(BlePacket.Encoder.DEFAULT_MAX_PACKET_LENGTH_BYTES)
			.setData(GET_SETTINGS_JSON_COMMAND_BYTES)
			.encode();
		BleGattWriteAndGetResultRequest request = new BleGattWriteAndGetResultRequest.Builder()
			.setRequestType("GetSettingsJson")
			.setUUIDs(BleConstants.BleServices.GoProCP.getUuid(), BleConstants.GoProCpChars.Command.getUuid(),
					  BleConstants.GoProCpChars.CommandResponse.getUuid())
			.setPacket(packet)
			.setResponseUsesFeatureAndCommandId(false, 0, 0)
			.setResponseUsesLegacyPacketCounter(true)
			.build();
		// Waits for the response packet; the result's success flag decides between logging the
		// error and taking the payload.
		BleGattResult<BlePacket> result = device.executeRequestAndWait(request);
		// A failed request and a null payload both yield the shared empty array, so callers never
		// get null. getSettingsJsonUncompressedStream treats that empty array as nothing to
		// decompress.
		byte[] resultData = GPByteUtils.EMPTY_BYTES;
		if (!result.isSuccess()) {
			Log.w(TAG, "getSettingsJson: error getting JSON settings: " + result.getErrorMessage());
		} else {
			resultData = result.getResultData().getData();
			if (resultData == null) {
				resultData = GPByteUtils.EMPTY_BYTES;
			}
		}
		return resultData;
	}

	/**
	 * Never returns null: any failure leaves a fresh CameraInfo with unset fields, and a parse
	 * failure part-way keeps the fields already read. Callers detect failure by an empty
	 * firmware_version, which stays unset whenever parsing stops before the firmware field.
	 */
	@NonNull
	GsonSettingModels.CameraInfo getCameraInfo(Wireless20Device device) {
		GsonSettingModels.CameraInfo info = new GsonSettingModels.CameraInfo();
		BlePacket packet = new BlePacket.Encoder(false)
			.setMaxPacketLength(BlePacket.Encoder.DEFAULT_MAX_PACKET_LENGTH_BYTES)
			.setData(GET_CAMERA_INFO_COMMAND_BYTES)
			.encode();
		BleGattWriteAndGetResultRequest request = new BleGattWriteAndGetResultRequest.Builder()
			.setRequestType("GetCameraInfo")
			.setUUIDs(BleConstants.BleServices.GoProCP.getUuid(), BleConstants.GoProCpChars.Command.getUuid(), BleConstants.GoProCpChars.CommandResponse.getUuid())
			.setPacket(packet)
			.setResponseUsesFeatureAndCommandId(false, 0, 0)
			.setResponseUsesLegacyPacketCounter(true)
			.build();
		BleGattResult<BlePacket> result = device.executeRequestAndWait(request);
		if (!result.isSuccess()) {
			Log.w(TAG, "getCameraInfo: error getting camera info");
		} else {
			BlePacket blePacket = result.getResultData();
			byte[] payload = blePacket.getData();
			// Rejects, before any field parsing, a payload that is empty, two bytes or shorter, or
			// has a nonzero second byte.
			if (GPByteUtils.isEmpty(payload) || payload.length <= 2 || payload[1] != 0) {
				Log.w(TAG, "getCameraInfo: invalid camera info result");
			} else {
				// Each parse() call advances to the next field and exposes its value offset and
				// length. Fields must be read in this fixed order: model number, model name, board
				// type, firmware version, serial number, AP SSID, AP MAC, default-credentials
				// flag.
				BlePacketParser blePacketParser = new BlePacketParser(payload, 0, false);
				if (!blePacketParser.parse()) {
					Log.w(TAG, "Unable to parse model number");
				} else {
					// Model number falls back to -1 if the bytes cannot be converted.
					info.model_number = GPByteUtils.getIntFromUnsignedBytes(payload, blePacketParser.getValueOffset(), blePacketParser.getValueLength(), -1, true);
					if (!blePacketParser.parse()) {
						Log.w(TAG, "Unable to parse model name");
					} else {
						// The model name value is skipped
						if (!blePacketParser.parse()) {
							Log.w(TAG, "Unable to parse board type");
						} else {
							info.board_type = GPByteUtils.getStringFromBytes(payload, blePacketParser.getValueOffset(), blePacketParser.getValueLength(), "");
							if (!blePacketParser.parse()) {
								Log.w(TAG, "Unable to parse firmware version");
							} else {
								info.firmware_version = GPByteUtils.getStringFromBytes(payload, blePacketParser.getValueOffset(), blePacketParser.getValueLength(), "");
								if (!blePacketParser.parse()) {
									Log.w(TAG, "Unable to parse serial number");
								} else {
									info.serial_number = GPByteUtils.getStringFromBytes(payload, blePacketParser.getValueOffset(), blePacketParser.getValueLength(), "");
									if (!blePacketParser.parse()) {
										Log.w(TAG, "Unable to parse ssid");
									} else {
										info.ap_ssid = GPByteUtils.getStringFromBytes(payload, blePacketParser.getValueOffset(), blePacketParser.getValueLength(), "");
										if (!blePacketParser.parse()) {
											Log.w(TAG, "Unable to parse ap mac");
										} else {
											info.ap_mac = GPByteUtils.getStringFromBytes(payload, blePacketParser.getValueOffset(), blePacketParser.getValueLength(), "");
											if (!blePacketParser.parse()) {
												Log.w(TAG, "Unable to parse ap has default credentials");
											} else {
												// This flag falls back to 0 and is stored as its
												// decimal string, so a one-byte value 1 becomes "1".
												info.ap_has_default_credentials = String.valueOf(GPByteUtils.getIntFromUnsignedBytes(payload, blePacketParser.getValueOffset(), blePacketParser.getValueLength(), 0, true));
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// For example, if the serial field fails to parse, the returned info has model, board type
		// and firmware set, but serial, SSID and MAC unset.
		return info;
	}

	/**
	 * Both loops below use this limit but count differently: camera info gets at most 3 attempts,
	 * while the settings download gets at most 4 (retry 0 through 3).
	 */
	private static final int JSON_FETCH_RETRIES = 3;

	CameraDefinition fetchCameraDefinition(Wireless20Device device) {
		CameraDefinition def = CameraDefinition.EMPTY;
		GsonSettingModels.CameraInfo info = null;
		// Try 3 times for this critical info
		int retry = 0;
		// There is no delay between attempts. A reply with an empty firmware version is discarded
		// and counts as a failed attempt, since the firmware version keys the cache.
		while (retry < JSON_FETCH_RETRIES && info == null) {
			retry++;
			info = getCameraInfo(device);
			if (TextUtils.isEmpty(info.firmware_version)) {
				info = null;
				// Try again
			}
		}
		if (info == null) {
			Log.w(TAG, "fetchCameraDefinition: unable to fetch camera info with BLE");
		} else {
			// The address comes from the device, because the parsed info record has no such field,
			// and createCameraDefinition receives this info.
			info.bluetooth_address = device.getBluetoothAddress();
			// The cache is keyed by firmware version, so a camera on different firmware misses and
			// downloads fresh settings.
			byte[] cached = mDefinitionHelper.getCachedSettingsProto(mContext, info.firmware_version);
			// If we have a cached settings proto, try to use that
			if (!GPByteUtils.isEmpty(cached)) {
				InputStream is = new ByteArrayInputStream(cached);
				try {
					Settings setting = Settings.ADAPTER.decode(is);
					def = mDefinitionHelper.createCameraDefinition(mContext, setting,  mLabelLookup, info);
				} catch (Throwable t) {
					Log.w(TAG, "fetchCameraDefinition: unable to parse cached camera definition", t);
					def = CameraDefinition.EMPTY;
				}
				GPStreamUtil.closeQuietly(is);
			}

			// Reached both when there was no cache entry and when the cached blob failed to
			// decode.
			if (def == CameraDefinition.EMPTY) {
				byte[] compressedBytesFromBle = null;
				// Retry to get a good JSON definition
				retry = 0;
				// Each pass sends the settings command again. A failed request gives an empty
				// array, hence a null stream, and that pass only uses up an attempt. The loop
				// stops as soon as createCameraDefinition returns anything other than EMPTY.
				while (def == CameraDefinition.EMPTY && retry <= JSON_FETCH_RETRIES) {
					compressedBytesFromBle = getJsonSettingsCompressedBytes(device);
					Log.d(TAG, "fetchCameraDefinition: Attempting to download settings.json: attempt #" + retry +
							", compressedBytes=" + (compressedBytesFromBle == null ? "null" : compressedBytesFromBle.length));
					GZIPInputStream jsonStream = getSettingsJsonUncompressedStream(compressedBytesFromBle);
					if (jsonStream != null) {
						try {
							def = mDefinitionHelper.createCameraDefinition(mContext, jsonStream,  mLabelLookup, info);
						} catch (Throwable t) {
							Log.w(TAG, "fetchCameraDefinition: Error loading and creating camera definition", t);
							def = CameraDefinition.EMPTY;
						}
					}
					// Runs on every pass, including when the stream is null.
					GPStreamUtil.closeQuietly(jsonStream);
					retry++;
				}
				if (!TextUtils.isEmpty(info.firmware_version)) {
					if (def != CameraDefinition.EMPTY) {
						// The earlier stream was consumed by parsing, so a fresh stream is
						// decompressed from the successful pass's bytes, which
						// compressedBytesFromBle still holds, and handed to the cache writer.
						GZIPInputStream is = getSettingsJsonUncompressedStream(compressedBytesFromBle);
						if (is != null) {
							mDefinitionHelper.saveCachedSettingsProto(mContext, info.firmware_version, is);
						}
						GPStreamUtil.closeQuietly(is);
					}
				}
			}
		}
		return def;
	}

	/**
	 * Returns null for null or empty input instead of passing it to the decompressor; both callers
	 * check for null before use.
	 */
	private GZIPInputStream getSettingsJsonUncompressedStream(byte[] compressedBytesFromBle) {
		GZIPInputStream stream = null;
		if (compressedBytesFromBle != null && compressedBytesFromBle.length != 0) {
			stream = mDefinitionHelper.getUncompressedStream(compressedBytesFromBle, 2);
		}
		return stream;
	}
}
