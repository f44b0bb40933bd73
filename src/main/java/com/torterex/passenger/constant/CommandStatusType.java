package com.torterex.passenger.constant;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * This enum class is used to define possible Types of Command Status.
 * Each Type defines a unique number.
 */
public enum CommandStatusType {
    /**
     * The Command Type for Failure
     */
    FAIL(0x00),
    /**
     * The Command Type for Success
     */
    OK(0x01),
    /**
     * The Command Type for Retry
     */
    RETRY(0x02),
    /**
     * The Command Type for Unknown type
     */
    UNKNOWN(0x03);
    /**
     * This map is used to hold
     * unique Command Status Type And its respective Type Value.
     */
    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, CommandStatusType> commandStatusTypeValue = new HashMap<>();
    /**
     * Bind all command status type values with it's respective type.
     * This will helps in getting the value of respective type.
     */

    static {
        // Ids 0x00 to 0x03 are unique, so each constant keeps its own map entry.
        CommandStatusType[] ces = CommandStatusType.values();
        for (CommandStatusType type : ces) {
            commandStatusTypeValue.put(type.commandStatusTypeId, type);
        }
    }

    /**
     * This variable is used to hold the Type Value of the enum.
     */
    private final int commandStatusTypeId;

    /**
     * This is the default Type constructor used to create a {@linkplain CommandStatusType} object.
     *
     * @param id Type Value
     */
    CommandStatusType(int id) {
        this.commandStatusTypeId = id;
    }

    /**
     * This method is used to get the Type Id.
     *
     * @return Type Value
     */
    public int getCommandStatusTypeId() {
        // Inverse of forValue: forValue(OK.getCommandStatusTypeId()) returns OK.
        return commandStatusTypeId;
    }

    /**
     * Gets the respective Command Status Type for the value returned.
     *
     * @param value Type Value.
     * @return Respective Command Status Type.
     */
    public static CommandStatusType forValue(int value) {
        // Returns null for any id outside 0x00 to 0x03, not UNKNOWN; UNKNOWN comes back only for
        // 0x03, so callers must handle null.
        return commandStatusTypeValue.get(value);
    }
}
