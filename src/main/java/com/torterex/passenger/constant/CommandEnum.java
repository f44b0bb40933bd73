package com.torterex.passenger.constant;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * This enum class is used to define possible Types of Commands.
 * Each Type defines a unique number.
 */
public enum CommandEnum {

    /**
     * Returned by forValue for any id without a constant; -1 lies outside all the other ids, which
     * run 0x00 to 0x0B plus 12.
     */
    UNRECOGNIZED(-1),
    /**
     * Type {@code KEEP_ALIVE_REQUEST},  is used to define the request for Keep Alive.
     */
    KEEP_ALIVE(0x00),

    /**
     * Type {@code ACKNOWLEDGE_RESPONSE}, is used to identify the acknowledgement.
     */
    ACKNOWLEDGE(0x01),

    /**
     * Type {@code DEVICE_INFORMATION_REQUEST} is used to get the device information.
     */
    DEVICE_INFO_REQUEST(0x02),

    /**
     * Type {@code DEVICE_INFORMATION_RESPONSE} is used to parse the response metadata received.
     */
    DEVICE_INFO_RESPONSE(0x03),

    /**
     * Type {@code SERVICE_ACCESS_REQUEST} is used to send a request in order to get a permission
     * to access different services like VIDEO, PITCH or Both from Camera
     */
    SERVICE_ACCESS_REQUEST(0x04),

    /**
     * Type {@code SERVICE_ACCESS_RESPONSE} is used to receive a kind of service and state in Success
     * or Failure for that service. This is callback for {@code SERVICE_ACCESS_REQUEST}
     */
    SERVICE_ACCESS_RESPONSE(0x05),

    /**
     * Type {@code SERVICE_ACCESS_UPDATE} is the asynchronous callback for each service received from the Camera.
     */
    SERVICE_ACCESS_UPDATE(0x06),

    /**
     * Type {@code PITCH_REQUEST} is the request that initiates the Pitch process.
     */
    PITCH_REQUEST(0x07),

    /**
     * Type {@code PITCH_RESPONSE} is used to receive the pitch related information.
     */
    PITCH_RESPONSE(0x08),

    /**
     * Type {@code SESSION_END}
     */
    SESSION_END(0x09),

    /**
     * Type {@code FC_PARAM_REQUEST} for Flight Control Parameters.
     */
    FC_PARAM_REQUEST(0x0A),

    /**
     * Type {@code FC_PARAM_RESPONSE} for Flight Control Parameters response.
     */
    FC_PARAM_RESPONSE(0x0B),

    /**
     * 12 is 0x0C, the next id after FC_PARAM_RESPONSE, written in decimal.
     */
    INVALID(12);

    /**
     * This map is used to hold
     * unique Commands Type And its respective Type Value.
     */
    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, CommandEnum> commandByValue = new HashMap<>();

    /**
     * Bind all commands type values with it's respective type.
     * This will helps in getting the value of respective type.
     */
    static {
        // Runs once when the enum class is initialised; ids must stay unique, or a later constant
        // silently replaces an earlier one in the map.
        CommandEnum[] ces = CommandEnum.values();
        for (CommandEnum type : ces) {
            commandByValue.put(type.getCommandID(), type);
        }
    }

    /**
     * This variable is used to hold the Type Value of the enum.
     */
    private final int commandId;

    /**
     * This is the default Type constructor used to create a {@linkplain CommandEnum} object.
     *
     * @param id Id of the define command.
     */
    CommandEnum(int id) {
        commandId = id;
    }

    public int getCommandID() {
        return commandId;
    }

    /**
     * Gets the respective Command Type for the value returned.
     *
     * @param value Type Value.
     * @return Respective Command Type.
     */
    @NonNull
    public static CommandEnum forValue(int value) {
        // Unknown ids such as 0x0D map to UNRECOGNIZED instead of null, so callers need no null
        // check; -1 also yields UNRECOGNIZED through the map itself.
        CommandEnum commandEnum = commandByValue.get(value);
        return commandEnum != null ? commandEnum : UNRECOGNIZED;
    }
}
