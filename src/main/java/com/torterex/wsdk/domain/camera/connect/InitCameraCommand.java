/*
 * Command that reads a camera's definition through whichever kind of sender runs it, with one
 * execute overload per sender type that hands the work to the matching init helper. A missing
 * result (null on the HTTP and legacy paths, the EMPTY definition on BLE) becomes the shared
 * failure result. Definitions from the HTTP and BLE paths are then adjusted: the firmware version
 * is parsed into a model string and version, and for the two named model strings with major
 * version 3 or higher a Wi-Fi command is added to the supported set.
 */
package com.torterex.wsdk.domain.camera.connect;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.torterex.wsdk.domain.camera.GpNetworkType;
import com.torterex.wsdk.domain.camera.GpVersion;
import com.torterex.wsdk.domain.camera.connect.model.CameraDefinition;
import com.torterex.wsdk.domain.camera.network.ble.BleCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.GpControlHttpCommandSender;
import com.torterex.wsdk.domain.camera.network.wifi.InitHelperLegacy;
import com.torterex.wsdk.domain.camera.network.wifi.LegacyCameraCommandSender;
import com.torterex.wsdk.domain.camera.operation.CameraCommandBase;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.setting.ILabelLookup;

import java.util.Set;

public class InitCameraCommand extends CameraCommandBase<CameraDefinition> {

    public static final String TAG = InitCameraCommand.class.getSimpleName();
    /**
     * Single failure instance carrying the EMPTY definition, returned by every execute path that
     * gets no definition.
     */
    private static final CameraCommandResult<CameraDefinition> FAIL = new CameraCommandResult<>(false, CameraDefinition.EMPTY);

    private final Context mContext;
    private final InitHelperGpControl mInitHelperGpControl;
    private final InitHelperLegacy mInitHelperLegacy;
    private final InitHelperBle mInitHelperBle;

    public InitCameraCommand(Context context, ILabelLookup labelLookup) {
        mContext = context;
        mInitHelperGpControl = new InitHelperGpControl(context, labelLookup);
        mInitHelperLegacy = new InitHelperLegacy(context);
        mInitHelperBle = new InitHelperBle(context, labelLookup);
    }

    @Override
    public String getCommandKey() {
        return "LOCAL_INIT_CAMERA";
    }

    @Override
    public CameraCommandResult<CameraDefinition> execute(GpControlHttpCommandSender sender) {
        Log.d(TAG, "fetching camera definition...");
        final CameraDefinition definition = mInitHelperGpControl.fetchCameraDefinition(sender);
        Log.d(TAG, "fetch camera definition success: " + (definition != null));
        final CameraCommandResult<CameraDefinition> result;
        if(definition == null) {
            result = FAIL;
        } else {
            // Overrides change the definition in place before it is wrapped in the success result.
            updateCameraDefinitionWithOverrides(definition);
            result = new CameraCommandResult<>(true, definition);
        }
        return result;
    }

    @Override
    public CameraCommandResult<CameraDefinition> execute(LegacyCameraCommandSender sender) {
        final CameraDefinition definition = mInitHelperLegacy.fetchCameraDefinition(sender);
        Log.d(TAG, "fetch camera definition: " + (definition != null));
        // Legacy definitions are returned without overrides.
        return definition == null ? FAIL : new CameraCommandResult<>(true, definition);
    }

    @Override
    public CameraCommandResult<CameraDefinition> execute(BleCommandSender sender) {
        CameraDefinition definition = mInitHelperBle.fetchCameraDefinition(sender);
        final CameraCommandResult<CameraDefinition> result;
        // BLE failure is detected by identity with the EMPTY definition, not by null.
        if (CameraDefinition.EMPTY == definition) {
            result = FAIL;
        } else {
            updateCameraDefinitionWithOverrides(definition);
            result = new CameraCommandResult<>(true, definition);
        }
        return result;
    }

    private void updateCameraDefinitionWithOverrides(CameraDefinition cameraDefinition) {
        //check to see if we need to override supported commands
        Pair<String, GpVersion> cameraModelStringAndVersion = getCameraModelStringAndVersion(cameraDefinition);
        final String cameraModelString = cameraModelStringAndVersion.first;
        final GpVersion cameraVersionGp = cameraModelStringAndVersion.second;

        Log.d(TAG, "updateCameraDefinitionWithOverrides camera is " + cameraModelString + "/" + cameraVersionGp);

        //HD4.01 and HD4.02 are the Hawaii platforms
        if (TextUtils.equals(cameraModelString, "HD4.02") || TextUtils.equals(cameraModelString, "HD4.01")) {
            updateHawaiiCameraDefinition(cameraModelString, cameraVersionGp, cameraDefinition);
        }
    }

    private Pair<String, GpVersion> getCameraModelStringAndVersion(CameraDefinition definition) {
        //query specifics on this version
        String cameraFirmwareVersion = definition.getCameraFirmwareVersion();
        // A null parse result gives an empty model string and version 0.0.0, which matches neither
        // model string, so no override applies.
        CameraDefinition.VersionParseResult versionParseResults = CameraDefinition.parseCameraVersion(cameraFirmwareVersion);
        if(versionParseResults != null) {
            return new Pair<>(versionParseResults.modelString, versionParseResults.gpVersion);
        } else {
            return new Pair<>("", new GpVersion(0,0,0));
        }
    }

    private void updateHawaiiCameraDefinition(String cameraModelString, GpVersion cameraVersion, CameraDefinition cameraDefinition) {
        // Example: major version 3 or 4 adds the command, while major version 2 only logs.
        boolean isCameraP4V3Orgreater = cameraVersion.getMajorVersion() >= 3;
        if (isCameraP4V3Orgreater) {
            //Hawaii with major version 3 or later gets the video playback moment command added over Wi-Fi
            Set<String> commandSet = cameraDefinition.getSupportedCommands(GpNetworkType.WIFI);
            if (!commandSet.contains("GPCAMERA_HILIGHT_ADD_VIDEO_PLAYBACK_MOMENT")) {
                Log.d(TAG, "updateHawaiiCameraDefinition: adding HILIGHT_ADD_VIDEO_PLAYBACK_MOMENT command support for Hawaii P4");
                commandSet.add("GPCAMERA_HILIGHT_ADD_VIDEO_PLAYBACK_MOMENT");
            } else {
                Log.d(TAG, "updateHawaiiCameraDefinition: HILIGHT_ADD_VIDEO_PLAYBACK_MOMENT already supported");
            }
        } else {
            Log.d(TAG, "updateHawaiiCameraDefinition: Not updating camera  definition for Hawaii " + cameraVersion);
        }
    }

}
