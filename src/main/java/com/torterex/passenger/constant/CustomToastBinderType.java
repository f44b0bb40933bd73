package com.torterex.passenger.constant;

/**
 * This enum defines the toast type.
 * <p>
 */
public enum CustomToastBinderType {

    /**
     * Defines that Toast is showed in Activity.
     */
    SHOW_IN_ACTIVITY,

    /**
     * Defines that Toast is show in Application.
     */
    SHOW_IN_APPLICATION
}
