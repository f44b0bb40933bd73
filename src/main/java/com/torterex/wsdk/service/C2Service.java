/*
 * Runs camera control commands (settings, shutter, mode, power, locate) on a GoPro camera looked
 * up by guid, one request at a time on the IntentService worker thread. Callers build request
 * intents with the static factory methods, optionally attach a ResultReceiver with withResult, and
 * start the service with them. onHandleIntent reads the op code, calls the matching gateway or
 * command on the camera, then reports the outcome as a local ACTION_RESULT broadcast and, when a
 * receiver was attached, through that receiver as well.
 */
package com.torterex.wsdk.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.torterex.wsdk.domain.camera.CameraCollection;
import com.torterex.wsdk.domain.camera.CameraFacade;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.operation.CameraCommandResult;
import com.torterex.wsdk.domain.camera.operation.control.GpControlGateway;
import com.torterex.wsdk.domain.camera.operation.setting.ChangeSettingCommand;
import com.torterex.wsdk.domain.camera.setting.model.SettingOption;

public class C2Service extends IntentService {

    public static final String TAG = C2Service.class.getSimpleName();

    /**
     * Looked up in CameraCollection; a missing guid makes onHandleIntent throw
     * IllegalArgumentException.
     */
    public static final String EXTRA_CAMERA_GUID = "camera_guid";

    //OpCodes
    public static final int OP_CODE_SEND_COMMAND_WITH_INT = 1;
    public static final int OP_CODE_TOGGLE_SHUTTER = 2;
    public static final int OP_CODE_TOGGLE_MODE = 3;
    public static final int OP_CODE_SET_MODE = 4;
    public static final int OP_CODE_SET_MODE_GROUP = 5;
    public static final int OP_CODE_SET_POWER = 6;
    /**
     * Private, so callers get this op code only through newSetLocateOn.
     */
    private static final int OP_CODE_LOCATE = 7;
    /**
     * A missing op code reads as -1, matches no case, and the command result stays FAIL.
     */
    public static final String EXTRA_OP_CODE = "op_code";
    /**
     * Setting operation name for OP_CODE_SEND_COMMAND_WITH_INT; an empty or missing value yields
     * RESULT_INVALID_PARAMS.
     */
    public static final String EXTRA_OPERATION_NAME_STRING = "command_string";


    // Int value for setting commands; bool value for power and locate commands
    public static final String EXTRA_OPERATION_VALUE_INT = "command_value_int";
    public static final String EXTRA_OPERATION_VALUE_BOOL = "command_value_bool";

    /**
     * Extra expecting a Serializable extra of type {@link CameraModes}
     */
    public static final String EXTRA_CAMERA_MODE = "mode_enum";

    /**
     * Extra expecting a Serializable extra of type {@link CameraModes.ModeGroup}
     */
    public static final String EXTRA_CAMERA_MODE_GROUP = "mode_group_enum";

    /**
     * Extra expecting a Parcelable extra of type {@link android.os.ResultReceiver}
     */
    public static final String EXTRA_RESULT_RECEIVER = "result_receiver";


    /**
     * These codes go both into RESPONSE_EXTRA_RESULT_CODE and, as the result code, to an attached
     * ResultReceiver.
     */
    public static final int RESULT_OK = 1;
    public static final int RESULT_INVALID_PARAMS = 2;
    public static final int RESULT_FAIL = 3;

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in the same process get it.
     */
    public static final String ACTION_RESULT = "com.torterex.wsdk.action.c2.RESULT";
    /**
     * Carries the request's own extras, so a listener can match a response to the request it
     * answers.
     */
    public static final String RESPONSE_EXTRA_REQUEST_BUNDLE = "response_request_intent";

    public static final String RESPONSE_EXTRA_FAIL_MESSAGE = "response_result_message";
    public static final String RESPONSE_EXTRA_RESULT_CODE = "response_result";

    /**
     * Get the next mode in the sequence
     */
    private CameraModes getNextMode(final CameraModes currentMode) {
        CameraModes result;

        // Cycles Video -> Photo -> Burst -> TimeLapse; TimeLapse or any other mode falls to the
        // default and maps back to Video.
        switch (currentMode) {
            case Video:
                result = CameraModes.Photo;
                break;
            case Photo:
                result = CameraModes.Burst;
                break;
            case Burst:
                result = CameraModes.TimeLapse;
                break;
            default:
                result = CameraModes.Video;
                break;
        }

        return result;
    }

    /**
     * The setting value must be zero or more, or the service answers RESULT_INVALID_PARAMS.
     */
    public static Intent newSetSettingOptionCommand(final Context context, final String cameraGuid, final SettingOption settingOption) {
        Intent command = newIntent(context, OP_CODE_SEND_COMMAND_WITH_INT, cameraGuid);
        command.putExtra(EXTRA_OPERATION_NAME_STRING, settingOption.getOperation());
        command.putExtra(EXTRA_OPERATION_VALUE_INT, settingOption.getValue());
        return command;
    }

    public static Intent newToggleShutterCommand(final Context context, final String cameraGuid) {
        return newIntent(context, OP_CODE_TOGGLE_SHUTTER, cameraGuid);
    }

    public static Intent newSetModeCommand(final Context context, final String cameraGuid, final CameraModes mode) {
        Intent command = newIntent(context, OP_CODE_SET_MODE, cameraGuid);
        command.putExtra(EXTRA_CAMERA_MODE, mode);
        return command;
    }

    public static Intent newSetModeGroupCommand(final Context context, final String cameraGuid, final CameraModes.ModeGroup modeGroupEnum) {
        Intent command = newIntent(context, OP_CODE_SET_MODE_GROUP, cameraGuid);
        command.putExtra(EXTRA_CAMERA_MODE_GROUP, modeGroupEnum);
        return command;
    }

    public static Intent newSetPowerCommand(final Context context, final String cameraGuid, final boolean powerEnabled) {
        Intent command = newIntent(context, OP_CODE_SET_POWER, cameraGuid);
        command.putExtra(EXTRA_OPERATION_VALUE_BOOL, powerEnabled);
        return command;
    }

    public static Intent newSetLocateOn(final Context context, final String cameraGuid, final boolean locateEnabled) {
        Intent command = newIntent(context, OP_CODE_LOCATE, cameraGuid);
        command.putExtra(EXTRA_OPERATION_VALUE_BOOL, locateEnabled);
        return command;
    }

    /**
     * Explicit intent aimed at this service, carrying the guid and op code that every factory
     * method needs.
     */
    private static Intent newIntent(final Context context, final int operation, final String cameraGuid) {
        Intent command = new Intent(context, C2Service.class);
        command.putExtra(EXTRA_CAMERA_GUID, cameraGuid);
        command.putExtra(EXTRA_OP_CODE, operation);
        return command;
    }

    /**
     * Adds the extra to the given intent and returns that same intent, so it can wrap any factory
     * call.
     */
    public static Intent withResult(final Intent command, final ResultReceiver receiverCallback) {
        command.putExtra(EXTRA_RESULT_RECEIVER, receiverCallback);
        return command;
    }

    public C2Service() {
        super("C2 Service");
        // With redelivery on, an intent whose handling was cut short by the process dying is
        // delivered again when the service restarts.
        setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        final LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(this);
        final Intent responseIntent = new Intent(ACTION_RESULT);
        // The response starts with the request's extras attached, before any result is known.
        responseIntent.putExtra(RESPONSE_EXTRA_REQUEST_BUNDLE, intent.getExtras());

        final String cameraGuid = intent.getStringExtra(EXTRA_CAMERA_GUID);
        final GoProCamera camera = CameraCollection.getInstance().get(cameraGuid);
        final CameraFacade cameraFacade = new CameraFacade(this, camera);

        // An unknown guid gets a failure broadcast; the ResultReceiver is not called on this path.
        if (camera == null) {

            if (cameraGuid == null) {
                throw new IllegalArgumentException("You need to pass a camera guid to the C2 service");
            }

            responseIntent.putExtra(RESPONSE_EXTRA_RESULT_CODE, RESULT_FAIL);
            responseIntent.putExtra(RESPONSE_EXTRA_FAIL_MESSAGE, "CameraCollection does not contain a camera with guid: " + cameraGuid);

            broadcaster.sendBroadcast(responseIntent);

        } else {

            final GpControlGateway controlGateway = camera.getControlGateway();

            // Stays FAIL for any op code no case handles.
            CameraCommandResult<Void> commandResult = CameraCommandResult.FAIL;

            // Execute operation
            switch (intent.getIntExtra(EXTRA_OP_CODE, -1)) {

                case OP_CODE_SEND_COMMAND_WITH_INT:

                    final String commandName = intent.getStringExtra(EXTRA_OPERATION_NAME_STRING);
                    if (TextUtils.isEmpty(commandName)) {
                        responseIntent.putExtra(RESPONSE_EXTRA_RESULT_CODE, RESULT_INVALID_PARAMS);
                        broadcaster.sendBroadcast(responseIntent);
                        return;
                    }

                    final int commandValue = intent.getIntExtra(EXTRA_OPERATION_VALUE_INT, -1);
                    // A missing extra defaults to -1, so it is rejected here along with any other
                    // negative value.
                    if (commandValue < 0) {
                        responseIntent.putExtra(RESPONSE_EXTRA_RESULT_CODE, RESULT_INVALID_PARAMS);
                        broadcaster.sendBroadcast(responseIntent);
                        return;
                    }

                    // When controls are unavailable, the result stays FAIL and this debug reason
                    // becomes the failure message.
                    if (cameraFacade.isControlsAvailable()) {

                        // The operation name is passed as both the first and the third argument.
                        commandResult = camera.process(new ChangeSettingCommand(new SettingOption(commandName, commandValue, commandName)));

                    } else {
                        final String debugReason = "Camera unable to change settings right now. Check CameraFacade#isControlsAvailable before sending command.";
                        responseIntent.putExtra(RESPONSE_EXTRA_FAIL_MESSAGE, debugReason);
                    }

                    break;

                case OP_CODE_TOGGLE_SHUTTER:

                    // Toggle shutter value
                    final boolean shouldStartCapturing = !camera.isShutterOn();

                    Log.d(TAG, "Sent shutter: " + (shouldStartCapturing ? "on" : "off"));

                    commandResult = controlGateway.setShutter(shouldStartCapturing);

                    break;

                case OP_CODE_TOGGLE_MODE:

                    Log.d(TAG, "Sent mode");

                    // For example, a camera in Photo mode is sent Burst.
                    commandResult = controlGateway.changeCameraMode(getNextMode(camera.getMode()));

                    break;

                case OP_CODE_SET_MODE:

                    final CameraModes mode = (CameraModes) intent.getSerializableExtra(EXTRA_CAMERA_MODE);

                    commandResult = controlGateway.changeCameraMode(mode);

                    break;

                case OP_CODE_SET_MODE_GROUP: {

                    final CameraModes.ModeGroup modeGroup = (CameraModes.ModeGroup) intent.getSerializableExtra(EXTRA_CAMERA_MODE_GROUP);

                    commandResult = controlGateway.changeCameraModeGroup(modeGroup);

                    break;
                }

                case OP_CODE_SET_POWER: {

                    // The presence check means the default true passed to getBooleanExtra below is
                    // never used.
                    if (!intent.getExtras().containsKey(EXTRA_OPERATION_VALUE_BOOL)) {
                        throw new IllegalArgumentException("Set Power command requires a boolean value extra: " +
                                "EXTRA_OPERATION_VALUE_BOOL");
                    }

                    final boolean isOn = intent.getBooleanExtra(EXTRA_OPERATION_VALUE_BOOL, true);

                    commandResult = controlGateway.sendPower(isOn);

                    Log.d(TAG, "set power - " + isOn + ", result - " + commandResult.isSuccess());

                    break;
                }
                case OP_CODE_LOCATE: {

                    // With the extra missing, locate is turned off.
                    final boolean isLocateOn = intent.getBooleanExtra(EXTRA_OPERATION_VALUE_BOOL, false);

                    commandResult = camera.getSetupGateway().setLocate(isLocateOn);

                    break;
                }
            }

            // Update broadcast with success/fail result
            boolean commandSuccess = commandResult.isSuccess();

            // A message set earlier in the switch, such as the controls-unavailable reason, is
            // kept rather than replaced by the command's own error message.
            if (!commandSuccess && !responseIntent.hasExtra(RESPONSE_EXTRA_FAIL_MESSAGE)) {
                responseIntent.putExtra(RESPONSE_EXTRA_FAIL_MESSAGE, commandResult.getErrorMessage());
            }

            final int resultStatus = commandSuccess ? RESULT_OK : RESULT_FAIL;
            responseIntent.putExtra(RESPONSE_EXTRA_RESULT_CODE, resultStatus);

            Log.d(TAG, "command result: " + commandSuccess);

            // The broadcast always goes out before the ResultReceiver is called.
            broadcaster.sendBroadcast(responseIntent);

            // Broadcast to specified receiver
            if (intent.hasExtra(EXTRA_RESULT_RECEIVER)) {

                final Parcelable receiverParcel = intent.getParcelableExtra(EXTRA_RESULT_RECEIVER);

                // A receiver extra of the wrong type throws only after the broadcast has already
                // been sent.
                if (!(receiverParcel instanceof ResultReceiver)) {

                    throw new IllegalArgumentException("Expecting type " + ResultReceiver.class.getSimpleName() +
                            " for extra: EXTRA_RESULT_RECEIVER");
                }

                final ResultReceiver receiver = ((ResultReceiver) receiverParcel);
                // The receiver gets the status code and the original request extras, not the
                // response intent.
                receiver.send(resultStatus, intent.getExtras());
            }
        }
    }
}
